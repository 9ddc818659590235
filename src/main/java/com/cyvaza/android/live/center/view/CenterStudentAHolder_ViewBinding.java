/*
 * Assigns every @BindView field of a CenterStudentAHolder from views found by id under the source
 * view, and nulls the same fields in unbind. ButterKnife.bind in the holder's constructor reaches
 * this class by its name. Because of that, all of these fields are set before that constructor
 * touches mMsl and mMsv. No listeners are attached, so unbind only clears references.
 */
package com.cyvaza.android.live.center.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.MScrollView;
import com.cyvaza.android.live.common.view.MScrollableLayout;
import com.cyvaza.android.live.main.view.NetErrorView;

import butterknife.internal.Utils;

public class CenterStudentAHolder_ViewBinding<T extends CenterStudentAHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CenterStudentAHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each call throws if the id is absent or the view is of another class, and the error text
    // names the field. Fields assigned before a failure stay set.
    target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    target.mTvAttention = Utils.findRequiredViewAsType(source, R.id.tv_attention, "field 'mTvAttention'", TextView.class);
    target.mTvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'mTvFans'", TextView.class);
    target.mTvNewFans = Utils.findRequiredViewAsType(source, R.id.tv_new_fans, "field 'mTvNewFans'", TextView.class);
    // mMsv and mMsl must resolve to the custom scroll types, because the holder hands mMsv to
    // mMsl's helper right after binding.
    target.mMsv = Utils.findRequiredViewAsType(source, R.id.msv, "field 'mMsv'", MScrollView.class);
    target.mMsl = Utils.findRequiredViewAsType(source, R.id.msl, "field 'mMsl'", MScrollableLayout.class);
    target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
    // mIvReturn and mIvPoint are bound only for this holder's layout, not for the other center
    // student holder.
    target.mIvPoint = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'mIvPoint'", ImageView.class);
    target.mRlWallet = Utils.findRequiredViewAsType(source, R.id.rl_wallet, "field 'mRlWallet'", RelativeLayout.class);
    target.mRlLearningRecord = Utils.findRequiredViewAsType(source, R.id.rl_learning_record, "field 'mRlLearningRecord'", RelativeLayout.class);
    target.mRlLearningFavorite = Utils.findRequiredViewAsType(source, R.id.rl_learning_favorite, "field 'mRlLearningFavorite'", RelativeLayout.class);
    target.mRlBecomeTeacher = Utils.findRequiredViewAsType(source, R.id.rl_become_teacher, "field 'mRlBecomeTeacher'", RelativeLayout.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    // Typed as NetErrorView, so a view of another class under R.id.nev fails the cast check.
    target.mNev = Utils.findRequiredViewAsType(source, R.id.nev, "field 'mNev'", NetErrorView.class);
    target.mIvWalletDot = Utils.findRequiredViewAsType(source, R.id.iv_wallet_dot, "field 'mIvWalletDot'", ImageView.class);
    target.mTvFollowers = Utils.findRequiredViewAsType(source, R.id.tv_followers, "field 'mTvFollowers'", TextView.class);
    target.mTvMoment = Utils.findRequiredViewAsType(source, R.id.tv_moment, "field 'mTvMoment'", TextView.class);
    target.mTvMoments = Utils.findRequiredViewAsType(source, R.id.tv_moments, "field 'mTvMoments'", TextView.class);
    target.mTvFollowing = Utils.findRequiredViewAsType(source, R.id.tv_following, "field 'mTvFollowing'", TextView.class);
    target.mLlAttention = Utils.findRequiredViewAsType(source, R.id.ll_attention, "field 'mLlAttention'", LinearLayout.class);
    target.mRlFans = Utils.findRequiredViewAsType(source, R.id.rl_fans, "field 'mRlFans'", RelativeLayout.class);
    target.mLlMoment = Utils.findRequiredViewAsType(source, R.id.ll_moment, "field 'mLlMoment'", LinearLayout.class);
    // Lookup order does not matter; each call only reads source and writes one field.
    target.mRlMyCache = Utils.findRequiredViewAsType(source, R.id.rl_my_cache, "field 'mRlMyCache'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since this.target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Mirrors the constructor field for field, so the holder keeps no view references afterwards.
    // A field added above needs a matching line here.
    target.mIvBg = null;
    target.mTvId = null;
    target.mTvAttention = null;
    target.mTvFans = null;
    target.mTvNewFans = null;
    target.mMsv = null;
    target.mMsl = null;
    target.mIvReturn = null;
    target.mIvPoint = null;
    target.mRlWallet = null;
    target.mRlLearningRecord = null;
    target.mRlLearningFavorite = null;
    target.mRlBecomeTeacher = null;
    target.mRlTop = null;
    target.mNev = null;
    target.mIvWalletDot = null;
    target.mTvFollowers = null;
    target.mTvMoment = null;
    target.mTvMoments = null;
    target.mTvFollowing = null;
    target.mLlAttention = null;
    target.mRlFans = null;
    target.mLlMoment = null;
    target.mRlMyCache = null;

    // Also releases the binding's own reference to the holder.
    this.target = null;
  }
}
