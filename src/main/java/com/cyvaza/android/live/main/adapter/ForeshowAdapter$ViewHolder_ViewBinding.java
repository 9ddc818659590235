/*
 * Binds the fourteen views of a course-preview row to the matching fields of a
 * ForeshowAdapter.ViewHolder, looking each one up by resource id in the row view, and clears those
 * fields again on unbind. ButterKnife.bind in the holder's constructor finds this class by name
 * and calls the constructor below. The target field doubles as the "still bound" flag that unbind
 * checks.
 */
package com.cyvaza.android.live.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

/**
 * The type bound lets the same binding fill fields on ViewHolder or any subclass of it.
 */
public class ForeshowAdapter$ViewHolder_ViewBinding<T extends ForeshowAdapter.ViewHolder> implements Unbinder {
	/**
	 * Holds the bound holder until unbind; null afterwards, and unbind uses that null to refuse a
	 * second call.
	 */
	protected T target;

	@UiThread
	public ForeshowAdapter$ViewHolder_ViewBinding(T target, View view) {
		this.target = target;
		// findRequiredViewAsType throws if the id is absent from the row or the view is not of the
		// given class; the quoted field name only labels that error.
		target.mIvCover = Utils.findRequiredViewAsType(view, R.id.iv_cover, "field 'mIvCover'", ImageView.class);
		target.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mIvAvatar = Utils.findRequiredViewAsType(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
		target.mIvVip = Utils.findRequiredViewAsType(view, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
		target.mIvVipStudentQualify = Utils.findRequiredViewAsType(view, R.id.iv_vip_student_qualify, "field 'mIvVipStudentQualify'", ImageView.class);
		target.mTvNickname = Utils.findRequiredViewAsType(view, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
		target.mTvLabel = Utils.findRequiredViewAsType(view, R.id.tv_label, "field 'mTvLabel'", TextView.class);
		target.mTvStatus = Utils.findRequiredViewAsType(view, R.id.tv_status, "field 'mTvStatus'", TextView.class);
		target.mTvDate = Utils.findRequiredViewAsType(view, R.id.tv_date, "field 'mTvDate'", TextView.class);
		target.mTvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
		target.mTvRemind = Utils.findRequiredViewAsType(view, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
		target.mFlRemind = Utils.findRequiredViewAsType(view, R.id.fl_remind, "field 'mFlRemind'", FrameLayout.class);
		target.mTvLiveStatus = Utils.findRequiredViewAsType(view, R.id.tv_live_status, "field 'mTvLiveStatus'", TextView.class);
		target.mFlLiveStatus = Utils.findRequiredViewAsType(view, R.id.fl_live_status, "field 'mFlLiveStatus'", FrameLayout.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind throws instead of silently doing nothing, so double release shows up at
		// once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		// Dropping every view reference lets the row's views be collected even if the holder
		// object lives on.
		target.mIvCover = null;
		target.mTvTitle = null;
		target.mIvAvatar = null;
		target.mIvVip = null;
		target.mIvVipStudentQualify = null;
		target.mTvNickname = null;
		target.mTvLabel = null;
		target.mTvStatus = null;
		target.mTvDate = null;
		target.mTvTime = null;
		target.mTvRemind = null;
		target.mFlRemind = null;
		target.mTvLiveStatus = null;
		target.mFlLiveStatus = null;

		// Clearing target last makes any later unbind hit the check above.
		this.target = null;
	}
}
