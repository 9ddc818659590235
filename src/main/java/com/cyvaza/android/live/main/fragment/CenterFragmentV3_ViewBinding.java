/*
 * Binds a fragment's root FrameLayout from a source view into its mFlRoot field and clears it on
 * unbind. The constructor fails if fl_root is missing or is not a FrameLayout.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class CenterFragmentV3_ViewBinding<T extends CenterFragmentV3> implements Unbinder {
  protected T target;

  @UiThread
  public CenterFragmentV3_ViewBinding(T target, View source) {
    this.target = target;

    target.mFlRoot = Utils.findRequiredViewAsType(source, R.id.fl_root, "field 'mFlRoot'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFlRoot = null;

    this.target = null;
  }
}
