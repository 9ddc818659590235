/*
 * Binds the root FrameLayout of CenterActivityV3 into its mFlRoot field from the given source
 * view, requiring R.id.fl_root to exist as a FrameLayout. unbind sets the field back to null.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class CenterActivityV3_ViewBinding<T extends CenterActivityV3> implements Unbinder {
  protected T target;

  @UiThread
  public CenterActivityV3_ViewBinding(T target, View source) {
    this.target = target;

    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'mFlRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFlRoot = null;

    this.target = null;
  }
}
