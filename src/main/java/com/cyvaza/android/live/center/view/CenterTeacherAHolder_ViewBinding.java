/*
 * Implements ButterKnife's Unbinder for CenterTeacherAHolder. The constructor looks up each view
 * by its resource id in the given source view and stores it in the matching public field of the
 * target holder, and unbind later clears those same fields. ButterKnife.bind(this, rootView) in
 * the holder finds this class by its name and its (target, View) constructor, so both must keep
 * their current form. Every @BindView field of the holder has one lookup line and one clearing
 * line here, and both lists must stay in step with the annotations and the layout ids whenever
 * views are added or removed.
 */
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

import butterknife.internal.Utils;

/**
 * Generic over T, so the same binding also fills the fields of a CenterTeacherAHolder subclass; it
 * keeps a reference to the target until unbind.
 */
public class CenterTeacherAHolder_ViewBinding<T extends CenterTeacherAHolder> implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Must run on the UI thread, as the annotation requires. The source must contain every listed
   * id, because findRequiredViewAsType throws IllegalStateException when a view is missing or is
   * not of the requested class, and the description string names the field in that message.
   */
  @UiThread
  public CenterTeacherAHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each line pairs an id with a field and the class the view is cast to; the lookups are
    // independent, so their order does not matter, but the first failure ends the constructor.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    target.mRb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'mRb'", RatingBar.class);
    target.mTvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'mTvFans'", TextView.class);
    target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    target.mIvAuthority = Utils.findRequiredViewAsType(source, R.id.iv_authority, "field 'mIvAuthority'", ImageView.class);
    // mRlCenter and mTvJobTitle are read by the holder's scroll listener and layout callback; a
    // failed lookup here throws out of the holder's constructor before those callbacks are
    // registered.
    target.mRlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'mRlCenter'", RelativeLayout.class);
    target.mTvNewFans = Utils.findRequiredViewAsType(source, R.id.tv_new_fans, "field 'mTvNewFans'", TextView.class);
    target.mTvJobTitle = Utils.findRequiredViewAsType(source, R.id.tv_job_title, "field 'mTvJobTitle'", TextView.class);
    target.mIvVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'mIvVideo'", ImageView.class);
    target.mRlVideoImage = Utils.findRequiredViewAsType(source, R.id.rl_video_image, "field 'mRlVideoImage'", FrameLayout.class);
    target.mTvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'mTvRating'", TextView.class);
    target.mTvTeachingDirection = Utils.findRequiredViewAsType(source, R.id.tv_teaching_direction, "field 'mTvTeachingDirection'", TextView.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mTvGoodTopic = Utils.findRequiredViewAsType(source, R.id.tv_good_topic, "field 'mTvGoodTopic'", TextView.class);
    target.mTvAboutTeacher = Utils.findRequiredViewAsType(source, R.id.tv_about_teacher, "field 'mTvAboutTeacher'", TextView.class);
    // Both must be found, because the holder calls mMsl.getHelper().bindScrollView(mMsv) right
    // after binding.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MScrollView.class);
    target.mMsl = Utils.findRequiredViewAsType(source, R.id.msl, "field 'mMsl'", MScrollableLayout.class);
    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
    target.mIvPoint = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'mIvPoint'", ImageView.class);
    target.mRlWallet = Utils.findRequiredViewAsType(source, R.id.rl_wallet, "field 'mRlWallet'", RelativeLayout.class);
    target.mRlLearningRecord = Utils.findRequiredViewAsType(source, R.id.rl_learning_record, "field 'mRlLearningRecord'", RelativeLayout.class);
    target.mRlLearningFavorite = Utils.findRequiredViewAsType(source, R.id.rl_learning_favorite, "field 'mRlLearningFavorite'", RelativeLayout.class);
    // mRlTop's bottom becomes the header bottom behind every threshold and header offset the
    // holder computes.
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    target.mRlGrade = Utils.findRequiredViewAsType(source, R.id.rl_grade, "field 'mRlGrade'", RelativeLayout.class);
    target.mNev = Utils.findRequiredViewAsType(source, R.id.nev, "field 'mNev'", NetErrorView.class);
    target.mIvWalletDot = Utils.findRequiredViewAsType(source, R.id.iv_wallet_dot, "field 'mIvWalletDot'", ImageView.class);
    target.mLlVipStudent = Utils.findRequiredViewAsType(source, R.id.ll_vip_student, "field 'mLlVipStudent'", LinearLayout.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mTvNoVipStudent = Utils.findRequiredViewAsType(source, R.id.tv_no_vip_student, "field 'mTvNoVipStudent'", TextView.class);
    target.mRvVipStudent = Utils.findRequiredViewAsType(source, R.id.rv_vip_student, "field 'mRvVipStudent'", RecyclerView.class);
    target.mTvFollowers = Utils.findRequiredViewAsType(source, R.id.tv_followers, "field 'mTvFollowers'", TextView.class);
    target.mTvMoment = Utils.findRequiredViewAsType(source, R.id.tv_moment, "field 'mTvMoment'", TextView.class);
    target.mTvMoments = Utils.findRequiredViewAsType(source, R.id.tv_moments, "field 'mTvMoments'", TextView.class);
    target.mTvFollowing = Utils.findRequiredViewAsType(source, R.id.tv_following, "field 'mTvFollowing'", TextView.class);
    target.mLlAttention = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'mLlAttention'", LinearLayout.class);
    target.mRlFans = Utils.findRequiredViewAsType(source, R.id.rl_fans, "field 'mRlFans'", RelativeLayout.class);
    target.mLlMoment = Utils.findRequiredViewAsType(source, R.id.ll_moment, "field 'mLlMoment'", LinearLayout.class);
    target.mRlMyCache = Utils.findRequiredViewAsType(source, R.id.rl_my_cache, "field 'mRlMyCache'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the clearing below act on the same reference.
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the holder's view fields are null, while its scroll and layout callbacks still
    // read them, so those callbacks must not fire once unbind has run.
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

    // Cleared last so that any later unbind call hits the check above.
    this.target = null;
  }
}
