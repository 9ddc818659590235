/*
 * Builds the teacher center fragment view from the live_fragment_center_teacher layout and drives
 * its collapsing header. After inflation and ButterKnife binding, the MScrollableLayout is linked
 * to its MScrollView. A scroll listener then hides or shows four header views as the scroll
 * position passes their thresholds, and a global layout callback supplies those thresholds. The
 * header offset is recomputed on every layout pass from the current bottoms of the top bar, scroll
 * view and background image, while the thresholds and the video image size are fixed on the first
 * pass only.
 */
package com.cyvaza.android.live.center.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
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
import com.cyvaza.android.live.main.view.RatingBar;

import unnamed.AppHelper;
import unnamed.DensityUtil;
import unnamed.ViewUtil;

/**
 * Exposes its bound views as public fields; the private fields hold layout measurements shared
 * between the scroll listener and the layout callback.
 */
public class CenterTeacherFHolder {
    @BindView(R.id.iv_bg)
    public ImageView mIvBg;
    @BindView(R.id.tv_id)
    public TextView mTvId;
    /**
     * Hidden and shown by the scroll listener along with the job title, the rating bar and the
     * rl_center block.
     */
    @BindView(R.id.ll_id)
    public LinearLayout mLlId;
    @BindView(R.id.rb)
    public RatingBar mRb;
    @BindView(R.id.tv_fans)
    public TextView mTvFans;
    @BindView(R.id.tv_attention)
    public TextView mTvAttention;
    @BindView(R.id.iv_authority)
    public ImageView mIvAuthority;
    @BindView(R.id.rl_center)
    public RelativeLayout mRlCenter;
    @BindView(R.id.tv_new_fans)
    public TextView mTvNewFans;
    @BindView(R.id.tv_job_title)
    public TextView mTvJobTitle;
    @BindView(R.id.iv_video)
    public ImageView mIvVideo;
    @BindView(R.id.rl_video_image)
    public FrameLayout mRlVideoImage;
    @BindView(R.id.tv_rating)
    public TextView mTvRating;
    @BindView(R.id.tv_teaching_direction)
    public TextView mTvTeachingDirection;
    @BindView(R.id.tv_grade)
    public TextView mTvGrade;
    @BindView(R.id.tv_good_topic)
    public TextView mTvGoodTopic;
    @BindView(R.id.tv_about_teacher)
    public TextView mTvAboutTeacher;
    @BindView(R.id.msv)
    public MScrollView mMsv;
    @BindView(R.id.msl)
    public MScrollableLayout mMsl;
    @BindView(R.id.iv_setting)
    public ImageView mIvSetting;
    @BindView(R.id.iv_edit)
    public ImageView mIvEdit;
    @BindView(R.id.rl_top)
    public RelativeLayout mRlTop;
    @BindView(R.id.nev)
    public NetErrorView mNev;

    @BindView(R.id.iv_wallet_dot)
    public ImageView mIvWalletDot;
    @BindView(R.id.ll_vip_student)
    public LinearLayout mLlVipStudent;
    @BindView(R.id.tv_number)
    public TextView mTvNumber;
    @BindView(R.id.tv_no_vip_student)
    public TextView mTvNoVipStudent;
    @BindView(R.id.rv_vip_student)
    public RecyclerView mRvVipStudent;

    @BindView(R.id.tv_followers)
    public TextView mTvFollowers;
    @BindView(R.id.tv_moment)
    public TextView mTvMoment;
    @BindView(R.id.tv_moments)
    public TextView mTvMoments;
    @BindView(R.id.tv_following)
    public TextView mTvFollowing;
    @BindView(R.id.ll_attention)
    public LinearLayout mLlAttention;
    @BindView(R.id.rl_fans)
    public RelativeLayout mRlFans;
    @BindView(R.id.ll_moment)
    public LinearLayout mLlMoment;

    @BindView(R.id.rl_grade)
    public RelativeLayout mRlGrade;
    @BindView(R.id.rl_my_appointments)
    public RelativeLayout mRlMyAppointments;
    @BindView(R.id.rl_wallet)
    public RelativeLayout mRlWallet;
    @BindView(R.id.rl_learning_favorite)
    public RelativeLayout mRlLearningFavorite;
    @BindView(R.id.rl_learning_record)
    public RelativeLayout mRlLearningRecord;
    @BindView(R.id.rl_my_cache)
    public RelativeLayout mRlMyCache;

    public final View rootView;

    /**
     * Limits threshold capture and the video resize to the first layout pass; the header offset
     * code placed before the flag check ignores it.
     */
    private boolean firstLayout = true;
    private int screenOffset;
    /**
     * Refreshed on every layout pass, but the thresholds subtract only the value read on the first
     * pass.
     */
    private int headerBottom;
    private int scrollViewBottom;
    private int backgroundBottom;
    private int jobTitleThreshold;
    private int centerThreshold;
    /**
     * Like the other thresholds, these stay 0 until the first layout pass, so earlier scroll
     * events compare y against 0.
     */
    private int llIdThreshold;
    private int ratingThreshold;

    /**
     * screenOffset feeds the header offset formula; binding comes first because every later
     * statement dereferences bound fields.
     */
    public CenterTeacherFHolder(int screenOffset) {
        rootView = ViewUtil.inflateView(R.layout.live_fragment_center_teacher);
        ButterKnife.bind(this, rootView);
        mMsl.getHelper().bindScrollView(mMsv);
        this.screenOffset = screenOffset;

        // maxY is unused. Each block below changes a view's visibility only when y crosses that
        // view's threshold in the matching direction, and a view that is INVISIBLE is left
        // untouched.
        mMsl.setOnScrollListener((y, maxY) -> {
            if (y >= jobTitleThreshold && mTvJobTitle.getVisibility() == View.VISIBLE) {
                mTvJobTitle.setVisibility(View.GONE);
            } else if (y < jobTitleThreshold && mTvJobTitle.getVisibility() == View.GONE) {
                mTvJobTitle.setVisibility(View.VISIBLE);
            }

            // Example: with llIdThreshold 240, y 250 hides mLlId if it is visible, and y 239 shows
            // it again if it is gone.
            if (y >= llIdThreshold && mLlId.getVisibility() == View.VISIBLE) {
                mLlId.setVisibility(View.GONE);
            } else if (y < llIdThreshold && mLlId.getVisibility() == View.GONE) {
                mLlId.setVisibility(View.VISIBLE);
            }

            if (y >= ratingThreshold && mRb.getVisibility() == View.VISIBLE) {
                mRb.setVisibility(View.GONE);
            } else if (y < ratingThreshold && mRb.getVisibility() == View.GONE) {
                mRb.setVisibility(View.VISIBLE);
            }

            if (y >= centerThreshold && mRlCenter.getVisibility() == View.VISIBLE) {
                mRlCenter.setVisibility(View.GONE);
            } else if (y < centerThreshold && mRlCenter.getVisibility() == View.GONE) {
                mRlCenter.setVisibility(View.VISIBLE);
            }
        });

        // Never removed, so it runs on every global layout of the root view for as long as the
        // view tree lives.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Read on every pass, so the header offset follows any change in these views'
                // positions.
                headerBottom = mRlTop.getBottom();
                scrollViewBottom = mMsv.getBottom();
                backgroundBottom = mIvBg.getBottom();
                // Example: scrollViewBottom 1700, headerBottom 120, dp2px returning 150 and
                // screenOffset 2000 give an offset of -30, so the header offset is
                // backgroundBottom itself. With screenOffset 1800 the offset is 170, and
                // backgroundBottom 500 gives max(330, 120) = 330.
                int offset = scrollViewBottom + headerBottom + DensityUtil.dp2px(AppHelper.getContext(), 50f) - screenOffset;
                if (offset > 0) {
                    mMsl.setHeaderOffset(Math.max(backgroundBottom - offset, headerBottom));
                } else {
                    mMsl.setHeaderOffset(backgroundBottom);
                }

                if (firstLayout) {
                    int jobTitleTop = mTvJobTitle.getTop();
                    int centerTop = mRlCenter.getTop();
                    int llIdTop = mLlId.getTop();
                    int rbTop = mRb.getTop();
                    jobTitleThreshold = jobTitleTop - headerBottom;
                    centerThreshold = centerTop - headerBottom;
                    // Each threshold is the view's top minus the header bottom read on this pass;
                    // for example, an mRb top of 380 with headerBottom 120 gives ratingThreshold
                    // 260, so the rating bar hides once y reaches 260.
                    llIdThreshold = llIdTop - headerBottom;
                    ratingThreshold = rbTop - headerBottom;

                    int width = mIvVideo.getWidth();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvVideo.getLayoutParams();
                    layoutParams.width = width;
                    // Width 480 gives (int)(0.654166667f * 480) = 314, because the cast truncates.
                    // The pass that requestLayout schedules recomputes the header offset but skips
                    // this block.
                    layoutParams.height = (int) (0.654166667f * width);
                    mIvVideo.requestLayout();

                    // Cleared after the resize request; the scheduled pass runs later and finds
                    // the flag false.
                    firstLayout = false;
                }
            }
        });
    }
}
