/*
 * Connects the eleven views of a favorites row to the fields of a MyFavoritesAdapter.ViewHolder,
 * and later clears them. The constructor finds each id inside the row view and stores it on the
 * holder. unbind nulls those fields and then the stored target, so it can succeed only once per
 * binding.
 */
package com.cyvaza.android.live.center.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

/**
 * T is bounded to the holder type so the constructor can write the holder's package-private fields
 * directly.
 */
public class MyFavoritesAdapter$ViewHolder_ViewBinding<T extends MyFavoritesAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyFavoritesAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source's subtree for the id and casts the view to the given class.
    // ButterKnife throws if the id is absent or the type differs, and the quoted field name
    // appears in that error.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", ImageView.class);
    target.userAuthority = Utils.findRequiredViewAsType(source, R.id.user_authority, "field 'userAuthority'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.recordType = Utils.findRequiredViewAsType(source, R.id.record_type, "field 'recordType'", TextView.class);
    target.contentTitle = Utils.findRequiredViewAsType(source, R.id.content_title, "field 'contentTitle'", TextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", RelativeLayout.class);
    target.contentImg = Utils.findRequiredViewAsType(source, R.id.content_img, "field 'contentImg'", ImageView.class);
    // line is a plain View, so only its presence is checked.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.userCrown = Utils.findRequiredViewAsType(source, R.id.user_crown, "field 'userCrown'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userIcon = null;
    target.userAuthority = null;
    target.time = null;
    target.nickName = null;
    target.recordType = null;
    target.contentTitle = null;
    target.topLayout = null;
    target.contentImg = null;
    target.line = null;
    target.content = null;
    target.userCrown = null;

    this.target = null;
  }
}
