/*
 * Inflates R.layout.live_fragment_center_student, binds its views into public fields, and keeps
 * mMsl's header offset in step with measured view positions. The constructor inflates, binds
 * through ButterKnife, registers mMsv with mMsl's helper and attaches a global layout listener.
 * That listener has no first-pass guard. It recomputes the offset on every layout from the bottoms
 * of mRlTop, mMsv and mIvBg and the constructor's offset, so later size changes reach mMsl.
 */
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

public class CenterStudentFHolder {
    @BindView(R.id.msl)
    public MScrollableLayout mMsl;
    @BindView(R.id.rl_wallet)
    public RelativeLayout mRlWallet;
    @BindView(R.id.rl_learning_record)
    public RelativeLayout mRlLearningRecord;
    @BindView(R.id.rl_learning_favorite)
    public RelativeLayout mRlLearningFavorite;
    @BindView(R.id.rl_become_teacher)
    public RelativeLayout mRlBecomeTeacher;
    @BindView(R.id.msv)
    public MScrollView mMsv;
    @BindView(R.id.rl_top)
    public RelativeLayout mRlTop;
    @BindView(R.id.iv_bg)
    public ImageView mIvBg;
    @BindView(R.id.nev)
    public NetErrorView mNev;
    @BindView(R.id.iv_wallet_dot)
    public ImageView mIvWalletDot;
    @BindView(R.id.tv_id)
    public TextView mTvId;
    @BindView(R.id.rl_my_appointments)
    public RelativeLayout mRlMyAppointments;
    @BindView(R.id.tv_followers)
    public TextView mTvFollowers;
    @BindView(R.id.tv_moment)
    public TextView mTvMoment;
    @BindView(R.id.tv_moments)
    public TextView mTvMoments;
    @BindView(R.id.tv_following)
    public TextView mTvFollowing;
    @BindView(R.id.rl_my_cache)
    public RelativeLayout mRlMyCache;
    @BindView(R.id.tv_attention)
    public TextView mTvAttention;
    @BindView(R.id.tv_fans)
    public TextView mTvFans;
    @BindView(R.id.rl_fans)
    public RelativeLayout mRlFans;
    @BindView(R.id.ll_attention)
    public LinearLayout mLlAttention;
    @BindView(R.id.tv_new_fans)
    public TextView mTvNewFans;
    @BindView(R.id.ll_moment)
    public LinearLayout mLlMoment;
    @BindView(R.id.iv_setting)
    public ImageView mIvSetting;
    @BindView(R.id.iv_edit)
    public ImageView mIvEdit;
    public final View rootView;
    private int offset;

    public CenterStudentFHolder(int offset) {
        rootView = ViewUtil.inflateView(R.layout.live_fragment_center_student);
        // Must precede the next line, which needs mMsl and mMsv already filled in.
        ButterKnife.bind(this, rootView);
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
                // Example with a 50dp term of 150 px: scrollViewBottom 900, topBottom 120 and
                // offset 700 give v = 470. With bgBottom 800 the header offset is max(330, 120) =
                // 330, and topBottom is the floor. When v is zero or below, as with offset 1500,
                // bgBottom is used unchanged.
                int v = scrollViewBottom + topBottom + DensityUtil.dip2px(AppHelper.getContext(), 50.0F) - offset;
                if (v > 0) {
                    int s = Math.max(bgBottom - v, topBottom);
                    mMsl.setHeaderOffset(s);
                }else {
                    mMsl.setHeaderOffset(bgBottom);
                }
            }
        });
    }

    /**
     * Overwritten on each layout pass and read only inside the listener.
     */
    private int bgBottom;
    private int topBottom;
    private int scrollViewBottom;
}
