/*
 * Looks up the section TextView by id in source and stores it in the target, failing if it is
 * absent or is not a TextView. unbind nulls it and the target, and a second unbind throws.
 */
package com.cyvaza.android.live.center.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class TeachingDirectionSectionView_ViewBinding<T extends TeachingDirectionSectionView> implements Unbinder {
  protected T target;

  @UiThread
  public TeachingDirectionSectionView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvSection = Utils.findRequiredViewAsType(source, R.id.tv_section, "field 'mTvSection'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvSection = null;

    this.target = null;
  }
}
