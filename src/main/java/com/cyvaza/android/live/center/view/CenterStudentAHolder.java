/*
 * Inflates R.layout.live_activity_center_student, binds its views into public fields, and sets
 * mMsl's header offset from measured view positions. The constructor inflates the root, binds
 * through ButterKnife, registers mMsv with mMsl's helper, then attaches a global layout listener.
 * The listener reads the bottoms of mRlTop, mMsv and mIvBg and combines them with the
 * constructor's offset. The firstLayout flag limits that work to one pass, and later passes return
 * at once while the listener stays attached.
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

public class CenterStudentAHolder {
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
    @BindView(R.id.iv_return)
    public ImageView mIvReturn;
    @BindView(R.id.msv)
    public MScrollView mMsv;
    @BindView(R.id.iv_point)
    public ImageView mIvPoint;
    @BindView(R.id.rl_top)
    public RelativeLayout mRlTop;
    @BindView(R.id.iv_bg)
    public ImageView mIvBg;
    @BindView(R.id.nev)
    public NetErrorView mNev;
    @BindView(R.id.iv_wallet_dot)
    public ImageView mIvWalletDot;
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
    @BindView(R.id.tv_id)
    public TextView mTvId;
    @BindView(R.id.ll_moment)
    public LinearLayout mLlMoment;
    public final View rootView;
    private int offset;
    private boolean firstLayout = true;

    public CenterStudentAHolder(int offset) {
        rootView = ViewUtil.inflateView(R.layout.live_activity_center_student);
        // Must run before the next line, which reads mMsl and mMsv from the bound fields.
        ButterKnife.bind(this, rootView);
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
                // v adds the scroll view bottom, the top bar bottom and 50dp, then subtracts
                // offset. Example with a 50dp term of 150 px: scrollViewBottom 1200, topBottom 150
                // and offset 1000 give v = 500. With bgBottom 600 the header offset is max(100,
                // 150) = 150, so it never drops below topBottom. With offset 1800, v = -300 and
                // the full bgBottom is used.
                int v = scrollViewBottom + topBottom + DensityUtil.dip2px(AppHelper.getContext(), 50.0F) - offset;
                if (v > 0) {
                    int s = Math.max(bgBottom - v, topBottom);
                    mMsl.setHeaderOffset(s);
                }else {
                    mMsl.setHeaderOffset(bgBottom);
                }
                // Set only after the offset is applied, so a pass that throws earlier would be
                // retried on the next layout.
                firstLayout = false;
            }
        });
    }

    /**
     * Cached bottoms from the first pass; zero until the listener has run.
     */
    private int bgBottom;
    private int topBottom;
    private int scrollViewBottom;
}
