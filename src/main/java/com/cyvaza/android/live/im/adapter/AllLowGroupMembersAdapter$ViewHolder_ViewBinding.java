/*
 * Fills the avatar, two badge icons and nickname fields of an AllLowGroupMembersAdapter row
 * holder, and nulls them on unbind. A missing id or a wrong view type makes the lookup fail. After
 * the first unbind, target is null and a second call throws.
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

public class AllLowGroupMembersAdapter$ViewHolder_ViewBinding<T extends AllLowGroupMembersAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AllLowGroupMembersAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
    target.mIvVipStudentQualify = Utils.findRequiredViewAsType(source, R.id.iv_vip_student_qualify, "field 'mIvVipStudentQualify'", ImageView.class);
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mIvVip = null;
    target.mIvVipStudentQualify = null;
    target.mTvNickname = null;

    this.target = null;
  }
}
