/*
 * Wires an AVInfoView's four view fields to children of a source view by id, and clears them again
 * on unbind. Utils.findRequiredViewAsType throws when a required child is absent or of the wrong
 * type. unbind nulls the fields and the target, so a second call throws.
 */
package com.cyvaza.android.live.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class AVInfoView_ViewBinding<T extends AVInfoView> implements Unbinder {
  protected T target;

  @UiThread
  public AVInfoView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mTvWatchNumber = Utils.findRequiredViewAsType(source, R.id.tv_watch_number, "field 'mTvWatchNumber'", TextView.class);
    target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    target.mIvVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'mIvVip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks an already-unbound instance, so calling unbind twice throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvNickname = null;
    target.mTvWatchNumber = null;
    target.mIvAvatar = null;
    target.mIvVip = null;

    this.target = null;
  }
}
