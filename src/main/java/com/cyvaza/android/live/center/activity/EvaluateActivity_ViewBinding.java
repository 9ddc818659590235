/*
 * Assigns the ten views of the lesson evaluation screen to the matching fields of an
 * EvaluateActivity and clears them again on unbind. Each lookup throws IllegalStateException
 * naming the field when the id is missing from the source tree or the view has another type. No
 * listeners are set, so unlike the click-bound screens no extra view references are kept.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.RatingBar;
import com.zhy.view.flowlayout.TagFlowLayout;

import butterknife.internal.Utils;

public class EvaluateActivity_ViewBinding<T extends EvaluateActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EvaluateActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The target's fields are package-private, which lets this class, in the same package, assign
    // them directly.
    target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvCost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'mTvCost'", TextView.class);
    target.mTvUnpay = Utils.findRequiredViewAsType(source, R.id.tv_unpay, "field 'mTvUnpay'", TextView.class);
    target.mTvTeacher = Utils.findRequiredViewAsType(source, R.id.tv_teacher, "field 'mTvTeacher'", TextView.class);
    target.mRb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'mRb'", RatingBar.class);
    target.mTfl = Utils.findRequiredViewAsType(source, R.id.tfl, "field 'mTfl'", TagFlowLayout.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mIvVipStudentQualify = Utils.findRequiredViewAsType(source, R.id.iv_vip_student_qualify, "field 'mIvVipStudentQualify'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; the target is set to null at the end of the first, so a
    // repeated call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTb = null;
    target.mTvDuration = null;
    target.mIvAvatar = null;
    target.mTvCost = null;
    target.mTvUnpay = null;
    target.mTvTeacher = null;
    target.mRb = null;
    target.mTfl = null;
    target.mIvVip = null;
    target.mIvVipStudentQualify = null;

    this.target = null;
  }
}
