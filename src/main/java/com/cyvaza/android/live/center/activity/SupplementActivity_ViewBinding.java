/*
 * Binds the twelve view fields of SupplementActivity from the inflated view. Seven of those views
 * also get a DebouncingOnClickListener that forwards to target.onClick, and each of the seven is
 * kept in a field of its own so its listener can be removed later. unbind nulls the target's
 * fields, removes those listeners and drops target, throwing if it is called a second time.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

/**
 * T lets the binding serve SupplementActivity and any subclass; the activity binds it through
 * ButterKnife.bind in onCreate.
 */
public class SupplementActivity_ViewBinding<T extends SupplementActivity> implements Unbinder {

    protected T target;

    /**
     * findRequiredView fails if an id is missing, and castView fails if the view is of the wrong
     * type. The description strings name the field and method for those failure messages.
     */
    @UiThread
    public SupplementActivity_ViewBinding(T target, View view) {
        this.target = target;

        target.mTb = Utils.findRequiredViewAsType(view, R.id.tb, "field 'mTb'", TitleBar.class);
        View view1 = Utils.findRequiredView(view, R.id.tdi, "field 'mTdi' and method 'onClick'");
        target.mTdi = Utils.castView(view1, R.id.tdi, "field 'mTdi'", TeachingDirectionItem.class);
        // The view is kept so unbind can clear its listener.
        tdiView = view1;
        // The listener captures target and calls its onClick with the clicked view, whose id
        // selects the branch in the activity's switch. DebouncingOnClickListener drops clicks that
        // arrive in quick succession.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Same find, cast, keep and listen sequence as the teaching-direction item; a click on the
        // self-introduction item reaches onClick as R.id.self_introduction.
        View view2 = Utils.findRequiredView(view, R.id.self_introduction, "field 'mSelfIntroduction' and method 'onClick'");
        target.mSelfIntroduction = Utils.castView(view2, R.id.self_introduction, "field 'mSelfIntroduction'", PersonalDataItem.class);
        selfIntroductionView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.pdi_job_title, "field 'mPdiJobTitle' and method 'onClick'");
        target.mPdiJobTitle = Utils.castView(view3, R.id.pdi_job_title, "field 'mPdiJobTitle'", PersonalDataItem.class);
        jobTitleView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.pdi_good_topic, "field 'mPdiGoodTopic' and method 'onClick'");
        target.mPdiGoodTopic = Utils.castView(view4, R.id.pdi_good_topic, "field 'mPdiGoodTopic'", PersonalDataItem.class);
        goodTopicView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // The record label and preview image are bound without click handling; only the
        // surrounding video frame reacts to taps.
        target.mTvRecord = Utils.findRequiredViewAsType(view, R.id.tv_record, "field 'mTvRecord'", TextView.class);
        target.mIvVideo = Utils.findRequiredViewAsType(view, R.id.iv_video, "field 'mIvVideo'", ImageView.class);
        // The video frame's click reaches onClick as R.id.fl_video, which asks the presenter to
        // play the video.
        View view5 = Utils.findRequiredView(view, R.id.fl_video, "field 'mFlVideo' and method 'onClick'");
        target.mFlVideo = Utils.castView(view5, R.id.fl_video, "field 'mFlVideo'", FrameLayout.class);
        videoFrameView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mRv = Utils.findRequiredViewAsType(view, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mLlRoot = Utils.findRequiredViewAsType(view, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
        // Both upload rows forward to onClick: the video row opens the bottom menu and the
        // certificate row opens the upload screen.
        View view6 = Utils.findRequiredView(view, R.id.rl_upload_video, "field 'mRlUploadVideo' and method 'onClick'");
        target.mRlUploadVideo = Utils.castView(view6, R.id.rl_upload_video, "field 'mRlUploadVideo'", RelativeLayout.class);
        uploadVideoView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        View view7 = Utils.findRequiredView(view, R.id.rl_upload_certification, "field 'mRlUploadCertification' and method 'onClick'");
        target.mRlUploadCertification = Utils.castView(view7, R.id.rl_upload_certification, "field 'mRlUploadCertification'", RelativeLayout.class);
        uploadCertificationView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Runs in three steps: clear the activity's fields, detach every stored click listener, then
     * drop target. A second call finds target null and throws.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTb = null;
        target.mTdi = null;
        target.mSelfIntroduction = null;
        target.mPdiJobTitle = null;
        target.mPdiGoodTopic = null;
        target.mTvRecord = null;
        target.mIvVideo = null;
        target.mFlVideo = null;
        target.mRv = null;
        target.mLlRoot = null;
        target.mRlUploadVideo = null;
        target.mRlUploadCertification = null;

        // Removing each listener stops its closure from calling into the activity after unbinding.
        tdiView.setOnClickListener(null);
        tdiView = null;
        selfIntroductionView.setOnClickListener(null);
        selfIntroductionView = null;
        jobTitleView.setOnClickListener(null);
        jobTitleView = null;
        goodTopicView.setOnClickListener(null);
        goodTopicView = null;
        videoFrameView.setOnClickListener(null);
        videoFrameView = null;
        uploadVideoView.setOnClickListener(null);
        uploadVideoView = null;
        uploadCertificationView.setOnClickListener(null);
        uploadCertificationView = null;

        this.target = null;
    }

    /**
     * Set in the constructor and cleared in unbind; they hold only the seven clickable views.
     */
    private View tdiView;
    private View selfIntroductionView;
    private View jobTitleView;
    private View goodTopicView;
    private View videoFrameView;
    private View uploadVideoView;
    private View uploadCertificationView;
}
