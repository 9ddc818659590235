package com.cyvaza.android.live.center.view;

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
import com.cyvaza.android.live.common.view.MScrollView;
import com.cyvaza.android.live.common.view.MScrollableLayout;
import com.cyvaza.android.live.main.view.NetErrorView;
import com.cyvaza.android.live.main.view.RatingBar;

import unnamed.ViewFinder;

public class CenterTeacherAHolder_ViewBinding<T extends CenterTeacherAHolder> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread. Each lookup takes the id, a quoted field name and the expected view
   * class, and the fields are public so they can be assigned directly from here. A field added to
   * the holder needs a line here and a matching one in unbind.
   */
  @UiThread
  public CenterTeacherAHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvBg = ViewFinder.findView(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.mTvId = ViewFinder.findView(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    target.mRb = ViewFinder.findView(source, R.id.rb, "field 'mRb'", RatingBar.class);
    target.mTvFans = ViewFinder.findView(source, R.id.tv_fans, "field 'mTvFans'", TextView.class);
    target.mTvAttention = ViewFinder.findView(source, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    target.mIvAuthority = ViewFinder.findView(source, R.id.iv_authority, "field 'mIvAuthority'", ImageView.class);
    target.mRlCenter = ViewFinder.findView(source, R.id.rl_center, "field 'mRlCenter'", RelativeLayout.class);
    target.mTvNewFans = ViewFinder.findView(source, R.id.tv_new_fans, "field 'mTvNewFans'", TextView.class);
    target.mTvJobTitle = ViewFinder.findView(source, R.id.tv_job_title, "field 'mTvJobTitle'", TextView.class);
    target.mIvVideo = ViewFinder.findView(source, R.id.iv_video, "field 'mIvVideo'", ImageView.class);
    target.mRlVideoImage = ViewFinder.findView(source, R.id.rl_video_image, "field 'mRlVideoImage'", FrameLayout.class);
    target.mTvRating = ViewFinder.findView(source, R.id.tv_rating, "field 'mTvRating'", TextView.class);
    target.mTvTeachingDirection = ViewFinder.findView(source, R.id.tv_teaching_direction, "field 'mTvTeachingDirection'", TextView.class);
    target.mTvGrade = ViewFinder.findView(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mTvGoodTopic = ViewFinder.findView(source, R.id.tv_good_topic, "field 'mTvGoodTopic'", TextView.class);
    target.mTvAboutTeacher = ViewFinder.findView(source, R.id.tv_about_teacher, "field 'mTvAboutTeacher'", TextView.class);
    target.mMsv = ViewFinder.findView(source, R.id.msv, "field 'mMsv'", MScrollView.class);
    target.mMsl = ViewFinder.findView(source, R.id.msl, "field 'mMsl'", MScrollableLayout.class);
    target.mIvReturn = ViewFinder.findView(source, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
    target.mIvPoint = ViewFinder.findView(source, R.id.iv_point, "field 'mIvPoint'", ImageView.class);
    target.mRlWallet = ViewFinder.findView(source, R.id.rl_wallet, "field 'mRlWallet'", RelativeLayout.class);
    target.mRlLearningRecord = ViewFinder.findView(source, R.id.rl_learning_record, "field 'mRlLearningRecord'", RelativeLayout.class);
    target.mRlLearningFavorite = ViewFinder.findView(source, R.id.rl_learning_favorite, "field 'mRlLearningFavorite'", RelativeLayout.class);
    target.mRlTop = ViewFinder.findView(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mRlGrade = ViewFinder.findView(source, R.id.rl_grade, "field 'mRlGrade'", RelativeLayout.class);
    target.mNev = ViewFinder.findView(source, R.id.nev, "field 'mNev'", NetErrorView.class);
    target.mIvWalletDot = ViewFinder.findView(source, R.id.iv_wallet_dot, "field 'mIvWalletDot'", ImageView.class);
    target.mLlVipStudent = ViewFinder.findView(source, R.id.ll_vip_student, "field 'mLlVipStudent'", LinearLayout.class);
    target.mTvNumber = ViewFinder.findView(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvNoVipStudent = ViewFinder.findView(source, R.id.tv_no_vip_student, "field 'mTvNoVipStudent'", TextView.class);
    target.mRvVipStudent = ViewFinder.findView(source, R.id.rv_vip_student, "field 'mRvVipStudent'", RecyclerView.class);
    target.mTvFollowers = ViewFinder.findView(source, R.id.tv_followers, "field 'mTvFollowers'", TextView.class);
    target.mTvMoment = ViewFinder.findView(source, R.id.tv_moment, "field 'mTvMoment'", TextView.class);
    target.mTvMoments = ViewFinder.findView(source, R.id.tv_moments, "field 'mTvMoments'", TextView.class);
    target.mTvFollowing = ViewFinder.findView(source, R.id.tv_following, "field 'mTvFollowing'", TextView.class);
    target.mLlAttention = ViewFinder.findView(source, R.id.ll_attention, "field 'mLlAttention'", LinearLayout.class);
    target.mRlFans = ViewFinder.findView(source, R.id.rl_fans, "field 'mRlFans'", RelativeLayout.class);
    target.mLlMoment = ViewFinder.findView(source, R.id.ll_moment, "field 'mLlMoment'", LinearLayout.class);
    target.mRlMyCache = ViewFinder.findView(source, R.id.rl_my_cache, "field 'mRlMyCache'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the check and every clearing below act on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references lets the inflated views be collected once nothing else holds them.
    // rootView is final and is not cleared here.
    target.mIvBg = null;
    target.mTvId = null;
    target.mRb = null;
    target.mTvFans = null;
    target.mTvAttention = null;
    target.mIvAuthority = null;
    target.mRlCenter = null;
    target.mTvNewFans = null;
    target.mTvJobTitle = null;
    target.mIvVideo = null;
    target.mRlVideoImage = null;
    target.mTvRating = null;
    target.mTvTeachingDirection = null;
    target.mTvGrade = null;
    target.mTvGoodTopic = null;
    target.mTvAboutTeacher = null;
    target.mMsv = null;
    target.mMsl = null;
    target.mIvReturn = null;
    target.mIvPoint = null;
    target.mRlWallet = null;
    target.mRlLearningRecord = null;
    target.mRlLearningFavorite = null;
    target.mRlTop = null;
    target.mRlGrade = null;
    target.mNev = null;
    target.mIvWalletDot = null;
    target.mLlVipStudent = null;
    target.mTvNumber = null;
    target.mTvNoVipStudent = null;
    target.mRvVipStudent = null;
    target.mTvFollowers = null;
    target.mTvMoment = null;
    target.mTvMoments = null;
    target.mTvFollowing = null;
    target.mLlAttention = null;
    target.mRlFans = null;
    target.mLlMoment = null;
    target.mRlMyCache = null;

    // Cleared last, after the fields, so the null check above means all bindings are gone.
    this.target = null;
  }
}
