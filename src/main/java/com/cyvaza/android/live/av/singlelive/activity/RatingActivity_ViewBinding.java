package com.cyvaza.android.live.av.singlelive.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.LabelEditText;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.RatingBar;
import com.zhy.view.flowlayout.TagFlowLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds every annotated view field of RatingActivity by id and type, and routes clicks on tv_later
 * and tv_commit to target.onClick through debouncing listeners. The two clickable views are also
 * kept in private fields, so unbind can remove their listeners after the target's fields have been
 * nulled. unbind clears the fields, the listeners and the target, so a second call throws.
 */
public class RatingActivity_ViewBinding<T extends RatingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the target's own field is nulled by then.
   */
  private View tvLaterView;

  private View tvCommitView;

  /**
   * target is final because the anonymous click listeners capture it.
   */
  @UiThread
  public RatingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'mTvCost'", TextView.class);
    target.mTvUnpay = Utils.findRequiredViewAsType(source, R.id.tv_unpay, "field 'mTvUnpay'", TextView.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mRb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'mRb'", RatingBar.class);
    target.mTfl = Utils.findRequiredViewAsType(source, R.id.tfl, "field 'mTfl'", TagFlowLayout.class);
    View view;
    // The view is found untyped first because it is needed both as the typed field and as the
    // listener holder. The message names both the field and the onClick method for the error if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_later, "field 'mTvLater' and method 'onClick'");
    target.mTvLater = Utils.castView(view, R.id.tv_later, "field 'mTvLater'", TextView.class);
    tvLaterView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'mTvCommit' and method 'onClick'");
    target.mTvCommit = Utils.castView(view, R.id.tv_commit, "field 'mTvCommit'", TextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mLet = Utils.findRequiredViewAsType(source, R.id.let, "field 'mLet'", LabelEditText.class);
    target.mTvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'mTvRemind'", TextView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'mTvDiscount'", TextView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mIvVipStudentQualify = Utils.findRequiredViewAsType(source, R.id.iv_vip_student_qualify, "field 'mIvVipStudentQualify'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so repeating it fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mTb = null;
    target.mTvDuration = null;
    target.mIvAvatar = null;
    target.mTvCost = null;
    target.mTvUnpay = null;
    target.mTvGrade = null;
    target.mRb = null;
    target.mTfl = null;
    target.mTvLater = null;
    target.mTvCommit = null;
    target.mLet = null;
    target.mTvRemind = null;
    target.mTvDiscount = null;
    target.mIvVip = null;
    target.mIvVipStudentQualify = null;

    // Removing the listeners drops the views' references to the anonymous listeners that capture
    // the activity.
    tvLaterView.setOnClickListener(null);
    tvLaterView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;

    this.target = null;
  }
}
