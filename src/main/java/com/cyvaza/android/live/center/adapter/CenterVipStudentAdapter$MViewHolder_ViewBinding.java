/*
 * Fills the two image fields of a VIP student row holder from the inflated row and clears them
 * again. The constructor looks each view up by id. unbind nulls the fields and the target, and a
 * second call throws because the target is already null.
 */
package com.cyvaza.android.live.center.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class CenterVipStudentAdapter$MViewHolder_ViewBinding<T extends CenterVipStudentAdapter.MViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CenterVipStudentAdapter$MViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row has no view with this id or the view is not an
    // ImageView, so the row layout must contain both ids.
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvAvatar = null;
    target.mIvVip = null;

    this.target = null;
  }
}
