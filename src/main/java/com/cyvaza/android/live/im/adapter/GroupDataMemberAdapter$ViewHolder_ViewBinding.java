/*
 * Binds and unbinds the four views of a group member row holder. The constructor looks up avatar,
 * two badge images and nickname by id in the source view and stores them in the target's fields.
 * unbind nulls those fields and drops the target, so a binding can be released only once.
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

public class GroupDataMemberAdapter$ViewHolder_ViewBinding<T extends GroupDataMemberAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GroupDataMemberAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted field name is used in that error message.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.userAuthority = Utils.findRequiredViewAsType(source, R.id.user_authority, "field 'userAuthority'", ImageView.class);
    target.userCrown = Utils.findRequiredViewAsType(source, R.id.user_crown, "field 'userCrown'", ImageView.class);
    target.userNikeName = Utils.findRequiredViewAsType(source, R.id.user_nike_name, "field 'userNikeName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing this.target at the end makes a second unbind fail here instead of nulling fields of
    // a holder it no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userIcon = null;
    target.userAuthority = null;
    target.userCrown = null;
    target.userNikeName = null;

    this.target = null;
  }
}
