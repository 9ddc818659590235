/*
 * Finds the title bar and edit text of CertificateNameActivity in the source view and assigns them
 * to mTb and mEt, requiring each id to exist with the matching type. unbind clears both fields and
 * the target, and a second unbind throws.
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

public class CertificateNameActivity_ViewBinding<T extends CertificateNameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CertificateNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name identifies which binding failed when the view is missing or has
    // another type.
    target.mTb = Utils.findRequiredViewAsType(source, R.id.certificate_name_tb, "field 'mTb'", TitleBar.class);
    target.mEt = Utils.findRequiredViewAsType(source, R.id.certificate_name_et, "field 'mEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTb = null;
    target.mEt = null;

    this.target = null;
  }
}
