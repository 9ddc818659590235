/*
 * Binds the eight view fields of a star-comment ViewHolder to views found by id under a source
 * view, and clears them again on unbind. Construction must happen on the UI thread before the
 * holder's fields are read, and unbind can run only once per binding.
 */
package com.cyvaza.android.live.im.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.view.RatingBar;

import butterknife.internal.Utils;

public class StarCommentAdapter$ViewHolder_ViewBinding<T extends StarCommentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public StarCommentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has the wrong type, and the
    // quoted field name appears in that error.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.ivAuthority = Utils.findRequiredViewAsType(source, R.id.iv_authority, "field 'ivAuthority'", ImageView.class);
    target.userCrown = Utils.findRequiredViewAsType(source, R.id.user_crown, "field 'userCrown'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.messageLikeIcon = Utils.findRequiredViewAsType(source, R.id.message_like_icon, "field 'messageLikeIcon'", ImageView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the holder's references to the row views.
    target.avatar = null;
    target.ivAuthority = null;
    target.userCrown = null;
    target.nickname = null;
    target.ratingBar = null;
    target.content = null;
    target.messageLikeIcon = null;
    target.createTime = null;

    // Clearing target is what makes a later unbind call fail.
    this.target = null;
  }
}
