/*
 * Connects WalletSetPwdActivity to its layout: the constructor finds the tip text, the password
 * input, the six cell views and the dot container by id and assigns them to the activity's fields,
 * and unbind nulls the same fields. The findRequired lookups throw when an id is absent from the
 * source view, and the quoted text names the field in that error.
 */
package com.cyvaza.android.live.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class WalletSetPwdActivity_ViewBinding<T extends WalletSetPwdActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WalletSetPwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.walletSetPwdTvTips = Utils.findRequiredViewAsType(source, R.id.wallet_set_pwd_tv_tips, "field 'walletSetPwdTvTips'", TextView.class);
    target.centerWalletWithdrawSetPwdEt = Utils.findRequiredViewAsType(source, R.id.center_wallet_withdraw_set_pwd_et, "field 'centerWalletWithdrawSetPwdEt'", EditText.class);
    // The six cells are bound as plain Views, with no type check, unlike the typed lookups above.
    target.walletTopUpPwdCell1 = Utils.findRequiredView(source, R.id.wallet_top_up_pwd_cell_1, "field 'walletTopUpPwdCell1'");
    target.walletTopUpPwdCell2 = Utils.findRequiredView(source, R.id.wallet_top_up_pwd_cell_2, "field 'walletTopUpPwdCell2'");
    target.walletTopUpPwdCell3 = Utils.findRequiredView(source, R.id.wallet_top_up_pwd_cell_3, "field 'walletTopUpPwdCell3'");
    target.walletTopUpPwdCell4 = Utils.findRequiredView(source, R.id.wallet_top_up_pwd_cell_4, "field 'walletTopUpPwdCell4'");
    target.walletTopUpPwdCell5 = Utils.findRequiredView(source, R.id.wallet_top_up_pwd_cell_5, "field 'walletTopUpPwdCell5'");
    target.walletTopUpPwdCell6 = Utils.findRequiredView(source, R.id.wallet_top_up_pwd_cell_6, "field 'walletTopUpPwdCell6'");
    target.llDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'llDot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.walletSetPwdTvTips = null;
    target.centerWalletWithdrawSetPwdEt = null;
    target.walletTopUpPwdCell1 = null;
    target.walletTopUpPwdCell2 = null;
    target.walletTopUpPwdCell3 = null;
    target.walletTopUpPwdCell4 = null;
    target.walletTopUpPwdCell5 = null;
    target.walletTopUpPwdCell6 = null;
    target.llDot = null;

    this.target = null;
  }
}
