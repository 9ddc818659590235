/*
 * Assigns a TeachingDirectionItemView's title and labels TextViews from source by id, failing if
 * either is missing or is not a TextView. unbind nulls both fields and the target, and throws if
 * called a second time; subclasses overriding unbind must call it.
 */
package com.cyvaza.android.live.center.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class TeachingDirectionItemView_ViewBinding<T extends TeachingDirectionItemView> implements Unbinder {
  protected T target;

  @UiThread
  public TeachingDirectionItemView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvLabels = Utils.findRequiredViewAsType(source, R.id.tv_labels, "field 'mTvLabels'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvLabels = null;

    this.target = null;
  }
}
