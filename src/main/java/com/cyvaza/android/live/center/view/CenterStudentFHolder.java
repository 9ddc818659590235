package com.cyvaza.android.live.center.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.MScrollView;
import com.cyvaza.android.live.common.view.MScrollableLayout;
import com.cyvaza.android.live.main.view.NetErrorView;

import unnamed.AppHelper;
import unnamed.DensityUtil;
import unnamed.ViewUtil;

/**
 * Inflates live_fragment_center_student, binds its views and sets the scrollable header offset.
 * Unlike CenterStudentAHolder, there is no first-layout guard.
 */
public class CenterStudentFHolder {
    @BindView
    public MScrollableLayout mMsl;
    @BindView
    public RelativeLayout mRlWallet;
    @BindView
    public RelativeLayout mRlLearningRecord;
    @BindView
    public RelativeLayout mRlLearningFavorite;
    @BindView
    public RelativeLayout mRlBecomeTeacher;
    @BindView
    public MScrollView mMsv;
    @BindView
    public RelativeLayout mRlTop;
    @BindView
    public ImageView mIvBg;
    @BindView
    public NetErrorView mNev;
    @BindView
    public ImageView mIvWalletDot;
    @BindView
    public TextView mTvId;
    @BindView
    public RelativeLayout mRlMyAppointments;
    @BindView
    public TextView mTvFollowers;
    @BindView
    public TextView mTvMoment;
    @BindView
    public TextView mTvMoments;
    @BindView
    public TextView mTvFollowing;
    @BindView
    public RelativeLayout mRlMyCache;
    @BindView
    public TextView mTvAttention;
    @BindView
    public TextView mTvFans;
    @BindView
    public RelativeLayout mRlFans;
    @BindView
    public LinearLayout mLlAttention;
    @BindView
    public TextView mTvNewFans;
    @BindView
    public LinearLayout mLlMoment;
    @BindView
    public ImageView mIvSetting;
    @BindView
    public ImageView mIvEdit;
    public final View rootView;
    private int offset;

    public CenterStudentFHolder(int offset) {
        rootView = ViewUtil.inflateView(R.layout.live_fragment_center_student);
        ButterKnife.bind(this, rootView);
        // ButterKnife.bind must run first, because it fills both mMsl and mMsv.
        mMsl.getHelper().setScrollableView(mMsv);
        this.offset = offset;

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The header offset needs measured bottoms, so it is recomputed after each layout.
                topBottom =
                        mRlTop.getBottom();
                scrollViewBottom =
                        mMsv.getBottom();
                bgBottom = mIvBg.getBottom();
                // Example: scrollViewBottom 1000, topBottom 120, 50dp as 100px at 2x density,
                // offset 1400 give v = -180, so the header offset becomes bgBottom.
                int v = scrollViewBottom + topBottom + DensityUtil.dip2px(AppHelper.getContext(), 50.0F) - offset;
                if (v > 0) {
                    // Example: with bgBottom 900 and v 500 the offset is max(400, 120) = 400. It
                    // never falls below the top bar's bottom.
                    int s = Math.max(bgBottom - v, topBottom);
                    mMsl.setHeaderOffset(s);
                }else {
                    // The case of v equal to 0 also lands here.
                    mMsl.setHeaderOffset(bgBottom);
                }
            }
        });
    }

    private int bgBottom;
    private int topBottom;
    private int scrollViewBottom;
}
