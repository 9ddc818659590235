/*
 * Binds and unbinds the five views of a person row in the invite selection list. The constructor
 * finds avatar, vip badge, student-qualify badge, check icon and nickname by id and assigns them
 * to the target. unbind nulls them and forgets the target, so calling it twice throws.
 */
package com.cyvaza.android.live.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class InviteSelectAdapter$ViewHolder1_ViewBinding<T extends InviteSelectAdapter.ViewHolder1> implements Unbinder {
  protected T target;

  @UiThread
  public InviteSelectAdapter$ViewHolder1_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not found in source or the view has a different
    // class. The quoted field name is used in the error text.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mIvVipStudentQualify = Utils.findRequiredViewAsType(source, R.id.iv_vip_student_qualify, "field 'mIvVipStudentQualify'", ImageView.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mIvVip = null;
    target.mIvVipStudentQualify = null;
    target.mIvCheck = null;
    target.mTvNickname = null;

    this.target = null;
  }
}
