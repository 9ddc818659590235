/*
 * Binds LowGroupCategoryItemView's title TextView and check ImageView to the views found by id
 * under a source view, and nulls them on unbind. Each lookup throws if its id is missing or the
 * view has the wrong type.
 */
package com.cyvaza.android.live.im.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class LowGroupCategoryItemView_ViewBinding<T extends LowGroupCategoryItemView> implements Unbinder {
  protected T target;

  @UiThread
  public LowGroupCategoryItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mIvCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'mIvCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time finds target null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mIvCheck = null;

    this.target = null;
  }
}
