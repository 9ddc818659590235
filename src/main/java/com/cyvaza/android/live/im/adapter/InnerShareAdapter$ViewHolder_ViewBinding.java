/*
 * Binds and unbinds the five views of a share-target row holder. The constructor finds avatar,
 * authority badge, crown, sender name and check icon by id and assigns them to the target. unbind
 * nulls each field and clears the target, so only one unbind is allowed per binding.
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

public class InnerShareAdapter$ViewHolder_ViewBinding<T extends InnerShareAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public InnerShareAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type. The quoted name goes
    // into that message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivAuthority = Utils.findRequiredViewAsType(source, R.id.iv_authority, "field 'ivAuthority'", ImageView.class);
    target.crownIcon = Utils.findRequiredViewAsType(source, R.id.crown_icon, "field 'crownIcon'", ImageView.class);
    target.tvSender = Utils.findRequiredViewAsType(source, R.id.tv_sender, "field 'tvSender'", TextView.class);
    // tvCheck is bound as an ImageView, matching its declared type in the holder.
    target.tvCheck = Utils.findRequiredViewAsType(source, R.id.tv_check, "field 'tvCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard makes the binding single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.ivAuthority = null;
    target.crownIcon = null;
    target.tvSender = null;
    target.tvCheck = null;

    this.target = null;
  }
}
