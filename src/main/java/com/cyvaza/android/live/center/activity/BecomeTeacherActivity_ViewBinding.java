/*
 * Binds BecomeTeacherActivity's views with ButterKnife: the constructor assigns all fifteen view
 * fields from source and gives ten of those views a debouncing click listener. Each of those
 * listeners forwards to the target's single onClick, which switches on the view id. Every
 * clickable view is kept in its own field, so that unbind can null the target's fields, detach the
 * ten listeners and drop target. Lookups throw if an id is missing or has the wrong type, so the
 * layout must contain every id used here.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.view.TeachingDirectionItem;
import com.cyvaza.android.live.common.view.PersonalDataItem;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BecomeTeacherActivity_ViewBinding<T extends BecomeTeacherActivity> implements Unbinder {
	protected T target;

	/**
	 * One field per view with a click listener. These exist only so that unbind can call
	 * setOnClickListener(null) on each of them.
	 */
	private View flVideoView;
	private View realNameView;
	private View selfIntroductionView;
	private View tdiView;
	private View contactNumberView;
	private View agreementView;
	private View uploadVideoView;
	private View jobTitleView;
	private View goodTopicView;
	private View applyVView;

	@UiThread
	public BecomeTeacherActivity_ViewBinding(final T target, View source) {
		this.target = target;

		// Views without click handlers are found and cast in one step. A missing id throws, and
		// its message contains the quoted field description.
		target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
		target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);
		target.mTvRecord = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'mTvRecord'", TextView.class);

		View view;
		// Clickable views take two steps: find the raw view, then cast it into the field. The raw
		// view is stored for unbind, and it receives the listener.
		view = Utils.findRequiredView(source, R.id.fl_video, "field 'mFlVideo' and method 'onClick'");
		target.mFlVideo = Utils.castView(view, R.id.fl_video, "field 'mFlVideo'", FrameLayout.class);
		flVideoView = view;
		// Every listener calls the same target.onClick, so adding a clickable id needs a matching
		// case in the activity's switch, or the click does nothing.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		target.mIvVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'mIvVideo'", ImageView.class);

		view = Utils.findRequiredView(source, R.id.real_name, "field 'mRealName' and method 'onClick'");
		target.mRealName = Utils.castView(view, R.id.real_name, "field 'mRealName'", PersonalDataItem.class);
		realNameView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.self_introduction, "field 'mSelfIntroduction' and method 'onClick'");
		target.mSelfIntroduction = Utils.castView(view, R.id.self_introduction, "field 'mSelfIntroduction'", PersonalDataItem.class);
		selfIntroductionView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.tdi, "field 'mTdi' and method 'onClick'");
		target.mTdi = Utils.castView(view, R.id.tdi, "field 'mTdi'", TeachingDirectionItem.class);
		tdiView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.contact_number, "field 'mContactNumber' and method 'onClick'");
		target.mContactNumber = Utils.castView(view, R.id.contact_number, "field 'mContactNumber'", PersonalDataItem.class);
		contactNumberView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.agreement, "field 'mAgreement' and method 'onClick'");
		target.mAgreement = Utils.castView(view, R.id.agreement, "field 'mAgreement'", TextView.class);
		agreementView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		// The upload row's click opens the bottom menu in the activity, not a presenter action.
		view = Utils.findRequiredView(source, R.id.rl_upload_video, "field 'mRlUploadVideo' and method 'onClick'");
		target.mRlUploadVideo = Utils.castView(view, R.id.rl_upload_video, "field 'mRlUploadVideo'", RelativeLayout.class);
		uploadVideoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.pdi_job_title, "field 'mJobTitle' and method 'onClick'");
		target.mJobTitle = Utils.castView(view, R.id.pdi_job_title, "field 'mJobTitle'", PersonalDataItem.class);
		jobTitleView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.pdi_good_topic, "field 'mGoodTopic' and method 'onClick'");
		target.mGoodTopic = Utils.castView(view, R.id.pdi_good_topic, "field 'mGoodTopic'", PersonalDataItem.class);
		goodTopicView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.pdi_apply_v, "field 'mApplyV' and method 'onClick'");
		target.mApplyV = Utils.castView(view, R.id.pdi_apply_v, "field 'mApplyV'", PersonalDataItem.class);
		applyVView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		// mTvIfWeiboV gets no listener; the activity only changes its visibility.
		target.mTvIfWeiboV = Utils.findRequiredViewAsType(source, R.id.tv_if_weibo_v, "field 'mTvIfWeiboV'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws, because target was set to null by the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// All fifteen bound fields are nulled, so the activity holds no views after unbind.
		target.mLlRoot = null;
		target.mTb = null;
		target.mTvRecord = null;
		target.mFlVideo = null;
		target.mIvVideo = null;
		target.mRealName = null;
		target.mSelfIntroduction = null;
		target.mTdi = null;
		target.mContactNumber = null;
		target.mAgreement = null;
		target.mRlUploadVideo = null;
		target.mJobTitle = null;
		target.mGoodTopic = null;
		target.mApplyV = null;
		target.mTvIfWeiboV = null;

		// Each of the ten stored views loses its listener and is then dropped. Doing both breaks
		// the chain from view to listener to target.
		flVideoView.setOnClickListener(null);
		flVideoView = null;
		realNameView.setOnClickListener(null);
		realNameView = null;
		selfIntroductionView.setOnClickListener(null);
		selfIntroductionView = null;
		tdiView.setOnClickListener(null);
		tdiView = null;
		contactNumberView.setOnClickListener(null);
		contactNumberView = null;
		agreementView.setOnClickListener(null);
		agreementView = null;
		uploadVideoView.setOnClickListener(null);
		uploadVideoView = null;
		jobTitleView.setOnClickListener(null);
		jobTitleView = null;
		goodTopicView.setOnClickListener(null);
		goodTopicView = null;
		applyVView.setOnClickListener(null);
		applyVView = null;

		// Clearing target last makes any later unbind call fail at the check at the top.
		this.target = null;
	}
}
