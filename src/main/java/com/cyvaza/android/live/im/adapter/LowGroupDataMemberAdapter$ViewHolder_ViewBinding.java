/*
 * Binds and unbinds the four views of a low-group member row. The constructor finds avatar,
 * authority badge, crown and nickname by id and stores them in the target. unbind nulls those
 * fields and clears the target, so it can succeed only once.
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

public class LowGroupDataMemberAdapter$ViewHolder_ViewBinding<T extends LowGroupDataMemberAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LowGroupDataMemberAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id cannot be found in source or has the wrong type. The
    // quoted name is used in that message.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.userAuthority = Utils.findRequiredViewAsType(source, R.id.user_authority, "field 'userAuthority'", ImageView.class);
    target.userCrown = Utils.findRequiredViewAsType(source, R.id.user_crown, "field 'userCrown'", ImageView.class);
    target.userNikeName = Utils.findRequiredViewAsType(source, R.id.user_nike_name, "field 'userNikeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After one unbind, target is null and a further call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userIcon = null;
    target.userAuthority = null;
    target.userCrown = null;
    target.userNikeName = null;

    this.target = null;
  }
}
