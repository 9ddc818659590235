/*
 * Connects a SingleLiveItem to the views of an inflated layout. The constructor looks up each id
 * in source and stores the typed view in the matching public field of target; unbind later clears
 * those fields and the target reference. The two calls pair up: bind once, then unbind once, and a
 * second unbind throws.
 */
package com.cyvaza.android.live.center.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class SingleLiveItem_ViewBinding<T extends SingleLiveItem> implements Unbinder {
  protected T target;

  /**
   * Runs on the UI thread. findRequiredViewAsType fails with an exception naming the quoted field
   * if an id is missing from source or the view is not of the requested class, so a layout change
   * that drops or retypes a view breaks here rather than later at first use.
   */
  @UiThread
  public SingleLiveItem_ViewBinding(T target, View source) {
    this.target = target;

    target.mRlRoot = Utils.findRequiredViewAsType(source, R.id.singlelive_rl_root, "field 'mRlRoot'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.singlelive_tv_time, "field 'mTvTime'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.singlelive_tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.singlelive_tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvEvaluate = Utils.findRequiredViewAsType(source, R.id.singlelive_tv_evaluate, "field 'mTvEvaluate'", TextView.class);
    target.mTvCourseware = Utils.findRequiredViewAsType(source, R.id.singlelive_tv_courseware, "field 'mTvCourseware'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.singlelive_tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvUnpay = Utils.findRequiredViewAsType(source, R.id.singlelive_tv_unpay, "field 'mTvUnpay'", TextView.class);
    target.mTvPay = Utils.findRequiredViewAsType(source, R.id.singlelive_tv_pay, "field 'mTvPay'", TextView.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.singlelive_iv_check, "field 'mIvCheck'", ImageView.class);
    target.mRlBody = Utils.findRequiredViewAsType(source, R.id.singlelive_rl_body, "field 'mRlBody'", RelativeLayout.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.singlelive_tv_discount, "field 'mTvDiscount'", TextView.class);
    target.mIvVipStudentQualify = Utils.findRequiredViewAsType(source, R.id.iv_vip_student_qualify, "field 'mIvVipStudentQualify'", ImageView.class);
  }

  /**
   * Subclasses overriding unbind must call this version. It nulls every field so the item stops
   * referencing the views, then clears target so that a repeated call is caught by the check
   * below.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRlRoot = null;
    target.mTvTime = null;
    target.mIvAvatar = null;
    target.mTvNickname = null;
    target.mTvDuration = null;
    target.mTvEvaluate = null;
    target.mTvCourseware = null;
    target.mTvPrice = null;
    target.mTvUnpay = null;
    target.mTvPay = null;
    target.mIvCheck = null;
    target.mRlBody = null;
    target.mIvVip = null;
    target.mTvDiscount = null;
    target.mIvVipStudentQualify = null;

    this.target = null;
  }
}
