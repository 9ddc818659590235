/*
 * Binds the image, divider and text views of a MyFavoritesListAdapter row into its ViewHolder, and
 * releases them again. The constructor fails if any id is missing under source. unbind clears the
 * fields and the target, and throws if it is called a second time.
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

public class MyFavoritesListAdapter$ViewHolder_ViewBinding<T extends MyFavoritesListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyFavoritesListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.contentImg = Utils.findRequiredViewAsType(source, R.id.content_img, "field 'contentImg'", ImageView.class);
    // line stays a plain View, so no type cast is checked.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentImg = null;
    target.line = null;
    target.content = null;

    this.target = null;
  }
}
