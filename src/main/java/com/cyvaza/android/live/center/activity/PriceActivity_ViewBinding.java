/*
 * Binds the price screen's title bar and price edit text by id into the activity's fields. unbind
 * sets both back to null and drops its hold on the activity.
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

public class PriceActivity_ViewBinding<T extends PriceActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PriceActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws if R.id.tb is missing or is not a TitleBar. The quoted field name appears
    // in the error message.
    target.mTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'mTb'", TitleBar.class);
    target.mEtPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'mEtPrice'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTb = null;
    target.mEtPrice = null;

    this.target = null;
  }
}
