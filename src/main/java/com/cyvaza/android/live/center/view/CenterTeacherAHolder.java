/*
 * Builds the teacher center screen from the live_activity_center_teacher layout and drives its
 * collapsing header. The constructor inflates the root view, binds the annotated view fields
 * through ButterKnife, and links the MScrollableLayout to its MScrollView. A one-time global
 * layout callback then measures the laid-out views to set the header offset, compute scroll
 * thresholds and resize the video image. A scroll listener compares each scroll position with
 * those thresholds to hide or show the job title and the rl_center block. The thresholds are
 * private fields shared by the two callbacks, so they only hold measured values after the first
 * layout pass.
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
 * Holds the bound views as public fields, plus measurements taken on first layout that the scroll
 * listener reads.
 */
public class CenterTeacherAHolder {
    @BindView(R.id.iv_bg)
    public ImageView mIvBg;
    @BindView(R.id.tv_id)
    public TextView mTvId;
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
    @BindView(R.id.iv_return)
    public ImageView mIvReturn;
    @BindView(R.id.iv_point)
    public ImageView mIvPoint;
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
    @BindView(R.id.rl_wallet)
    public RelativeLayout mRlWallet;
    @BindView(R.id.rl_learning_favorite)
    public RelativeLayout mRlLearningFavorite;
    @BindView(R.id.rl_learning_record)
    public RelativeLayout mRlLearningRecord;
    @BindView(R.id.rl_my_cache)
    public RelativeLayout mRlMyCache;


    /**
     * Inflated layout; every bound field is found inside it, and the layout listener is registered
     * on its tree observer.
     */
    public final View rootView;

    /**
     * Limits the measurements and the video resize to the first global layout pass; the listener
     * stays registered, and later passes do nothing.
     */
    private boolean firstLayout = true;
    /**
     * Pixel value from the caller, subtracted in the header offset formula; a larger value makes a
     * non-positive offset more likely, and then the full background bottom is used.
     */
    private int screenOffset;
    private int headerBottom;
    private int scrollViewBottom;
    private int backgroundBottom;
    /**
     * Scroll positions at which the job title and the rl_center block reach the header bottom;
     * both are 0 until the first layout sets them, so a scroll event before then compares y
     * against 0.
     */
    private int jobTitleThreshold;
    private int centerThreshold;

    /**
     * Binding has to come before bindScrollView and the listeners, because they dereference the
     * bound fields, which stay null until ButterKnife.bind assigns them.
     */
    public CenterTeacherAHolder(int screenOffset) {
        rootView = ViewUtil.inflateView(R.layout.live_activity_center_teacher);
        ButterKnife.bind(this, rootView);
        mMsl.getHelper().bindScrollView(mMsv);
        this.screenOffset = screenOffset;

        // maxY is ignored; only the current scroll position y decides visibility.
        mMsl.setOnScrollListener((y, maxY) -> {
            // Visibility changes only on a crossing: a VISIBLE view is hidden once y reaches its
            // threshold, and a GONE view is restored once y drops below it, so repeated scroll
            // events make no repeated setVisibility calls; a view that is INVISIBLE matches
            // neither branch and is left alone.
            if (y >= jobTitleThreshold && mTvJobTitle.getVisibility() == View.VISIBLE) {
                mTvJobTitle.setVisibility(View.GONE);
            } else if (y < jobTitleThreshold && mTvJobTitle.getVisibility() == View.GONE) {
                mTvJobTitle.setVisibility(View.VISIBLE);
            }

            if (y >= centerThreshold && mRlCenter.getVisibility() == View.VISIBLE) {
                mRlCenter.setVisibility(View.GONE);
            } else if (y < centerThreshold && mRlCenter.getVisibility() == View.GONE) {
                mRlCenter.setVisibility(View.VISIBLE);
            }
        });

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Bottoms and tops are valid only after the views have been laid out, which is why
                // they are read here rather than in the constructor.
                if (firstLayout) {
                    headerBottom = mRlTop.getBottom();
                    scrollViewBottom = mMsv.getBottom();
                    backgroundBottom = mIvBg.getBottom();
                    // Example: scrollViewBottom 1800, headerBottom 150, dp2px returning 150 and
                    // screenOffset 1920 give an offset of 180; with backgroundBottom 600 the
                    // header offset becomes max(600 - 180, 150) = 420. Math.max keeps it from
                    // dropping below the header bottom, and an offset of 0 or less uses
                    // backgroundBottom unchanged.
                    int offset = scrollViewBottom + headerBottom + DensityUtil.dp2px(AppHelper.getContext(), 50f) - screenOffset;
                    if (offset > 0) {
                        mMsl.setHeaderOffset(Math.max(backgroundBottom - offset, headerBottom));
                    } else {
                        mMsl.setHeaderOffset(backgroundBottom);
                    }

                    int jobTitleTop = mTvJobTitle.getTop();
                    int centerTop = mRlCenter.getTop();
                    // Each threshold is the view's top minus the header bottom; for example, a job
                    // title top of 450 with headerBottom 150 hides the title once y reaches 300.
                    jobTitleThreshold = jobTitleTop - headerBottom;
                    centerThreshold = centerTop - headerBottom;

                    // Pins the measured width and derives the height from it; for example, width
                    // 480 gives (int)(0.654166667f * 480) = 314, because the cast truncates toward
                    // zero.
                    int width = mIvVideo.getWidth();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIvVideo.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = (int) (0.654166667f * width);
                    mIvVideo.requestLayout();

                    // Cleared last; the layout pass that requestLayout schedules runs later and
                    // finds the flag false, so the measurements are not repeated.
                    firstLayout = false;
                }
            }
        });
    }
}
