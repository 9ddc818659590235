/*
 * Fills the image, divider and text fields of a courseware row holder from the row view, and
 * clears them all on unbind. A second unbind throws because the target is already null.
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

public class CoursewareListAdapter$ViewHolder_ViewBinding<T extends CoursewareListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CoursewareListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.contentImg = Utils.findRequiredViewAsType(source, R.id.content_img, "field 'contentImg'", ImageView.class);
    // line is looked up without a type cast, so any kind of view with this id fits.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentImg = null;
    target.line = null;
    target.content = null;

    this.target = null;
  }
}
