/*
 * Butter Knife view binding for WithdrawSetPwdDialog. The constructor finds the password EditText
 * and the dot LinearLayout in the source view and assigns them to the target's fields. unbind sets
 * those fields to null and drops the target.
 */
package com.cyvaza.android.live.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class WithdrawSetPwdDialog_ViewBinding<T extends WithdrawSetPwdDialog> implements Unbinder {
  protected T target;

  @UiThread
  public WithdrawSetPwdDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.centerWalletWithdrawSetPwdEt = Utils.findRequiredViewAsType(source, R.id.center_wallet_withdraw_set_pwd_et, "field 'centerWalletWithdrawSetPwdEt'", EditText.class);
    target.llDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'llDot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.centerWalletWithdrawSetPwdEt = null;
    target.llDot = null;

    this.target = null;
  }
}
