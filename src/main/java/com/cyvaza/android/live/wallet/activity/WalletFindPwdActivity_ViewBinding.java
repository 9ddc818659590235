/*
 * Binds the password-recovery form's fields, rows and button into the activity and wires its
 * listeners. Each of the four text fields gets its own watcher that forwards onTextChanged to
 * afterNumberTextChanged. The ID-type row and the next button both send clicks to the activity's
 * onClick through debounced listeners. Every view with a listener and each watcher is kept in a
 * field so unbind can detach exactly what was attached.
 */
package com.cyvaza.android.live.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WalletFindPwdActivity_ViewBinding<T extends WalletFindPwdActivity> implements Unbinder {
  protected T target;

  /**
   * Pairs of view and watcher are kept together because removeTextChangedListener needs the same
   * watcher instance that was added.
   */
  private View cardNoView;
  private TextWatcher cardNoWatcher;
  private View usernameView;
  private TextWatcher usernameWatcher;
  private View idTypeItemView;
  private View idNoView;
  private TextWatcher idNoWatcher;
  private View phoneView;
  private TextWatcher phoneWatcher;
  private View nextView;

  @UiThread
  public WalletFindPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View cardNoEditView = Utils.findRequiredView(source, R.id.withdraw_find_pwd_cardNo, "field 'withdrawFindPwdCardNo' and method 'afterNumberTextChanged'");
    target.withdrawFindPwdCardNo = Utils.castView(cardNoEditView, R.id.withdraw_find_pwd_cardNo, "field 'withdrawFindPwdCardNo'", EditText.class);
    this.cardNoView = cardNoEditView;
    // Forwards only onTextChanged; with the other callbacks empty, the activity's check runs once
    // per edit of this field.
    cardNoWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterNumberTextChanged(
            Utils.castParam(p0, "onTextChanged", 0, "afterNumberTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) cardNoEditView).addTextChangedListener(cardNoWatcher);
    // Plain layout rows with no listener are only stored in the activity.
    target.withdrawFindPwdItem2 = Utils.findRequiredViewAsType(source, R.id.withdraw_find_pwd_item2, "field 'withdrawFindPwdItem2'", LinearLayout.class);
    View usernameEditView = Utils.findRequiredView(source, R.id.withdraw_find_pwd_username, "field 'withdrawFindPwdUsername' and method 'afterNumberTextChanged'");
    target.withdrawFindPwdUsername = Utils.castView(usernameEditView, R.id.withdraw_find_pwd_username, "field 'withdrawFindPwdUsername'", EditText.class);
    this.usernameView = usernameEditView;
    // Same forwarding as the card-number watcher, so editing the name also rechecks the form.
    usernameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterNumberTextChanged(
            Utils.castParam(p0, "onTextChanged", 0, "afterNumberTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) usernameEditView).addTextChangedListener(usernameWatcher);
    target.withdrawFindPwdItem4 = Utils.findRequiredViewAsType(source, R.id.withdraw_find_pwd_item4, "field 'withdrawFindPwdItem4'", LinearLayout.class);
    target.withdrawFindPwdIdType = Utils.findRequiredViewAsType(source, R.id.withdraw_find_pwd_id_type, "field 'withdrawFindPwdIdType'", TextView.class);
    View idTypeClickView = Utils.findRequiredView(source, R.id.withdraw_find_pwd_item5, "field 'withdrawFindPwdItem5' and method 'onClick'");
    target.withdrawFindPwdItem5 = Utils.castView(idTypeClickView, R.id.withdraw_find_pwd_item5, "field 'withdrawFindPwdItem5'", LinearLayout.class);
    this.idTypeItemView = idTypeClickView;
    // DebouncingOnClickListener drops clicks that arrive too fast after an earlier one, so a
    // double tap opens one popup.
    idTypeClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(
            p0);
      }
    });
    View idNoEditView = Utils.findRequiredView(source, R.id.withdraw_find_pwd_id_no, "field 'withdrawFindPwdIdNo' and method 'afterNumberTextChanged'");
    target.withdrawFindPwdIdNo = Utils.castView(idNoEditView, R.id.withdraw_find_pwd_id_no, "field 'withdrawFindPwdIdNo'", EditText.class);
    this.idNoView = idNoEditView;
    // Same forwarding as the other watchers, for the ID-number field.
    idNoWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterNumberTextChanged(
            Utils.castParam(p0, "onTextChanged", 0, "afterNumberTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) idNoEditView).addTextChangedListener(idNoWatcher);
    target.withdrawFindPwdItem6 = Utils.findRequiredViewAsType(source, R.id.withdraw_find_pwd_item6, "field 'withdrawFindPwdItem6'", LinearLayout.class);
    View phoneEditView = Utils.findRequiredView(source, R.id.withdraw_find_pwd_phone_no, "field 'withdrawFindPwdPhoneNo' and method 'afterNumberTextChanged'");
    target.withdrawFindPwdPhoneNo = Utils.castView(phoneEditView, R.id.withdraw_find_pwd_phone_no, "field 'withdrawFindPwdPhoneNo'", EditText.class);
    this.phoneView = phoneEditView;
    // Same forwarding again, for the phone field; all four text fields share the activity's
    // afterNumberTextChanged.
    phoneWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterNumberTextChanged(
            Utils.castParam(p0, "onTextChanged", 0, "afterNumberTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) phoneEditView).addTextChangedListener(phoneWatcher);
    target.withdrawAddBankInfoItem4 = Utils.findRequiredViewAsType(source, R.id.withdraw_add_bank_info_item4, "field 'withdrawAddBankInfoItem4'", LinearLayout.class);
    View nextClickView = Utils.findRequiredView(source, R.id.withdraw_find_pwd_next, "field 'withdrawFindPwdInfoNext' and method 'onClick'");
    target.withdrawFindPwdInfoNext = Utils.castView(nextClickView, R.id.withdraw_find_pwd_next, "field 'withdrawFindPwdInfoNext'", Button.class);
    this.nextView = nextClickView;
    // Debounced like the ID-type row, which stops a double tap on next from sending two card
    // checks.
    nextClickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(
            p0);
      }
    });
    // Bound last, but the activity uses it only as the popup anchor, long after binding finishes.
    target.walletFindPwd = Utils.findRequiredViewAsType(source, R.id.wallet_find_pwd, "field 'walletFindPwd'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails on a second call because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.withdrawFindPwdCardNo = null;
    target.withdrawFindPwdItem2 = null;
    target.withdrawFindPwdUsername = null;
    target.withdrawFindPwdItem4 = null;
    target.withdrawFindPwdIdType = null;
    target.withdrawFindPwdItem5 = null;
    target.withdrawFindPwdIdNo = null;
    target.withdrawFindPwdItem6 = null;
    target.withdrawFindPwdPhoneNo = null;
    target.withdrawAddBankInfoItem4 = null;
    target.withdrawFindPwdInfoNext = null;
    target.walletFindPwd = null;

    ((TextView) cardNoView).removeTextChangedListener(cardNoWatcher);
    cardNoWatcher = null;
    cardNoView = null;
    ((TextView) usernameView).removeTextChangedListener(usernameWatcher);
    usernameWatcher = null;
    usernameView = null;
    // Click listeners are cleared by setting null on the stored views, since a view holds only one
    // click listener.
    idTypeItemView.setOnClickListener(null);
    idTypeItemView = null;
    ((TextView) idNoView).removeTextChangedListener(idNoWatcher);
    idNoWatcher = null;
    idNoView = null;
    ((TextView) phoneView).removeTextChangedListener(phoneWatcher);
    phoneWatcher = null;
    phoneView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
