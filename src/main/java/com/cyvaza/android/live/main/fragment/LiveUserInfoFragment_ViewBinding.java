/*
 * Binds LiveUserInfoFragment's list view from the inflated layout with ButterKnife and clears it
 * again. The constructor throws when the required view is missing or of another type, and unbind
 * nulls the field but throws if the bindings were already cleared.
 */
package com.cyvaza.android.live.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.AutoLoadListView;

import butterknife.internal.Utils;

public class LiveUserInfoFragment_ViewBinding<T extends LiveUserInfoFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LiveUserInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mListView'", AutoLoadListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;

    this.target = null;
  }
}
