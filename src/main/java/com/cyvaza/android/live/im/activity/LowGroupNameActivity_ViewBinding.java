/*
 * Fills LowGroupNameActivity's title bar and text field from the layout, throwing if either id is
 * missing or has the wrong type. unbind clears both fields and may run only once.
 */
package com.cyvaza.android.live.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.Utils;

public class LowGroupNameActivity_ViewBinding<T extends LowGroupNameActivity> implements Unbinder {

  protected T target;

  @UiThread
  public LowGroupNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);
    target.mEt = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, so a second unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTb = null;
    target.mEt = null;

    this.target = null;
  }
}
