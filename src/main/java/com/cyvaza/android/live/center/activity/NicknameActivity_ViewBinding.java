/*
 * Binds the nickname screen's title bar and edit text by id from the inflated source view into the
 * activity's package-visible fields. unbind later sets both fields back to null and drops its hold
 * on the activity.
 */
package com.cyvaza.android.live.center.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.Utils;

public class NicknameActivity_ViewBinding<T extends NicknameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NicknameActivity_ViewBinding(T target, View source) {
    this.target = target;

    // If the id is missing from the layout, or its view is not of the given class,
    // findRequiredViewAsType throws. The quoted description names the field in that error.
    target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);
    target.mEt = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind clears target at its end, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTb = null;
    target.mEt = null;

    this.target = null;
  }
}
