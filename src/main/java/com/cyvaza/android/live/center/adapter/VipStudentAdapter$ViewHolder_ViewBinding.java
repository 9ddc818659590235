/*
 * Connects the five views of a VipStudentAdapter row to its ViewHolder fields, and clears them
 * later. The constructor looks up each id under source and casts it, failing if one is missing or
 * has the wrong type. unbind nulls the fields and the target, so a second call throws
 * IllegalStateException.
 */
package com.cyvaza.android.live.center.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class VipStudentAdapter$ViewHolder_ViewBinding<T extends VipStudentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public VipStudentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mIvDot = Utils.findRequiredViewAsType(source, R.id.iv_dot, "field 'mIvDot'", ImageView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mIvVipStudentQualify = Utils.findRequiredViewAsType(source, R.id.iv_vip_student_qualify, "field 'mIvVipStudentQualify'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
  }

  /**
   * CallSuper requires any override to call this method, so the fields still get cleared.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mIvDot = null;
    target.mIvVip = null;
    target.mIvVipStudentQualify = null;
    target.mTvNickname = null;

    this.target = null;
  }
}
