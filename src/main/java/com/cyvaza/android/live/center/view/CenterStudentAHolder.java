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
 * Inflates live_activity_center_student, binds its views and sets the scrollable header offset
 * from measured view bottoms.
 */
public class CenterStudentAHolder {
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
    public ImageView mIvReturn;
    @BindView
    public MScrollView mMsv;
    @BindView
    public ImageView mIvPoint;
    @BindView
    public RelativeLayout mRlTop;
    @BindView
    public ImageView mIvBg;
    @BindView
    public NetErrorView mNev;
    @BindView
    public ImageView mIvWalletDot;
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
    public TextView mTvId;
    @BindView
    public LinearLayout mLlMoment;
    public final View rootView;
    private int offset;
    private boolean firstLayout = true;

    public CenterStudentAHolder(int offset) {
        rootView = ViewUtil.inflateView(R.layout.live_activity_center_student);
        ButterKnife.bind(this, rootView);
        // ButterKnife.bind must run first, because it fills both mMsl and mMsv.
        mMsl.getHelper().setScrollableView(mMsv);
        this.offset = offset;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The header offset needs measured bottoms, so it is computed once after the first layout.
                if (!firstLayout) return;
                topBottom =
                        mRlTop.getBottom();
                scrollViewBottom =
                        mMsv.getBottom();
                bgBottom = mIvBg.getBottom();
                // Example: scrollViewBottom 800, topBottom 150, 50dp as 150px at 3x density,
                // offset 600 give v = 800 + 150 + 150 - 600 = 500.
                int v = scrollViewBottom + topBottom + DensityUtil.dip2px(AppHelper.getContext(), 50.0F) - offset;
                if (v > 0) {
                    // Example: with bgBottom 700 and v 500 the offset is max(200, 150) = 200. The
                    // header offset never drops below the top bar's bottom.
                    int s = Math.max(bgBottom - v, topBottom);
                    mMsl.setHeaderOffset(s);
                }else {
                    // Any v of zero or less uses the full background bottom.
                    mMsl.setHeaderOffset(bgBottom);
                }
                // The listener stays registered and returns early on every later layout pass.
                firstLayout = false;
            }
        });
    }

    private int bgBottom;
    private int topBottom;
    private int scrollViewBottom;
}
