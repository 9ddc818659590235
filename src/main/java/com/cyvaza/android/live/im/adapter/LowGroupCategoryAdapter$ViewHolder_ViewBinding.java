/*
 * Binds and unbinds the three views of a category label row: picture, name and selection marker.
 * The constructor finds each by id in source and assigns it to the target. unbind nulls them and
 * clears the target, allowing one unbind only.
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

public class LowGroupCategoryAdapter$ViewHolder_ViewBinding<T extends LowGroupCategoryAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LowGroupCategoryAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another class. The quoted name
    // appears in the message.
    target.mLableImageView = Utils.findRequiredViewAsType(source, R.id.lable_image_view, "field 'mLableImageView'", ImageView.class);
    target.mLableNameView = Utils.findRequiredViewAsType(source, R.id.lable_name_view, "field 'mLableNameView'", TextView.class);
    target.mSelectedLableView = Utils.findRequiredViewAsType(source, R.id.selected_lable_view, "field 'mSelectedLableView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard stops unbind from running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLableImageView = null;
    target.mLableNameView = null;
    target.mSelectedLableView = null;

    this.target = null;
  }
}
