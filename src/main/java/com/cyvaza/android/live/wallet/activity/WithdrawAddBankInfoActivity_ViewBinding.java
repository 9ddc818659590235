/*
 * Connects WithdrawAddBankInfoActivity to its layout and its callbacks. The constructor finds each
 * view by id and stores it in the activity's field. Each of the four input fields gets a
 * TextWatcher whose onTextChanged calls afterNumberTextChanged, and the next button gets a click
 * listener that calls onClick. The views and watchers are also kept in this object's own fields,
 * so unbind can remove exactly the listeners it added before nulling the activity's fields and its
 * target.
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
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WithdrawAddBankInfoActivity_ViewBinding<T extends WithdrawAddBankInfoActivity> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each input view is kept with its own watcher, because removeTextChangedListener in unbind
   * needs the same watcher instance that was added.
   */
  private View userNameView;
  private TextWatcher userNameWatcher;
  private View cardNoView;
  private TextWatcher cardNoWatcher;
  private View bankNameView;
  private TextWatcher bankNameWatcher;
  private View subBankNameView;
  private TextWatcher subBankNameWatcher;
  /**
   * Kept so unbind can clear its click listener.
   */
  private View nextView;

  @UiThread
  public WithdrawAddBankInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.withdrawAddBankInfoTb = Utils.findRequiredViewAsType(source, R.id.withdraw_add_bank_info_tb, "field 'withdrawAddBankInfoTb'", TitleBar.class);
    View view;
    // findRequiredView throws if the id is absent, and the text names both the field and the
    // method in that error. castView then checks that the view is an EditText.
    view = Utils.findRequiredView(source, R.id.withdraw_add_bank_info_username, "field 'withdrawAddBankInfoUserName' and method 'afterNumberTextChanged'");
    target.withdrawAddBankInfoUserName = Utils.castView(view, R.id.withdraw_add_bank_info_username, "field 'withdrawAddBankInfoUserName'", EditText.class);
    userNameView = view;
    // The handler runs from onTextChanged, which fires once the new text is in place, so
    // isInputValid sees the updated value. castParam casts the CharSequence to Editable, which an
    // EditText's text is, and the two empty callbacks are required by TextWatcher.
    userNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterNumberTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterNumberTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(userNameWatcher);
    target.withdrawAddBankInfoItem1 = Utils.findRequiredViewAsType(source, R.id.withdraw_add_bank_info_item1, "field 'withdrawAddBankInfoItem1'", LinearLayout.class);
    // Same pattern as the holder name field: assign the field, keep the view and attach a
    // forwarding watcher.
    view = Utils.findRequiredView(source, R.id.withdraw_add_bank_info_cardNo, "field 'withdrawAddBankInfoCardNo' and method 'afterNumberTextChanged'");
    target.withdrawAddBankInfoCardNo = Utils.castView(view, R.id.withdraw_add_bank_info_cardNo, "field 'withdrawAddBankInfoCardNo'", EditText.class);
    cardNoView = view;
    cardNoWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterNumberTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterNumberTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(cardNoWatcher);
    target.withdrawAddBankInfoItem2 = Utils.findRequiredViewAsType(source, R.id.withdraw_add_bank_info_item2, "field 'withdrawAddBankInfoItem2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.withdraw_add_bank_info_bankName, "field 'withdrawAddBankInfoBankName' and method 'afterNumberTextChanged'");
    target.withdrawAddBankInfoBankName = Utils.castView(view, R.id.withdraw_add_bank_info_bankName, "field 'withdrawAddBankInfoBankName'", EditText.class);
    bankNameView = view;
    bankNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterNumberTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterNumberTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(bankNameWatcher);
    target.withdrawAddBankInfoItem3 = Utils.findRequiredViewAsType(source, R.id.withdraw_add_bank_info_item3, "field 'withdrawAddBankInfoItem3'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.withdraw_add_bank_info_sub_bankName, "field 'withdrawAddBankInfoSubBankName' and method 'afterNumberTextChanged'");
    target.withdrawAddBankInfoSubBankName = Utils.castView(view, R.id.withdraw_add_bank_info_sub_bankName, "field 'withdrawAddBankInfoSubBankName'", EditText.class);
    subBankNameView = view;
    subBankNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.afterNumberTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterNumberTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(subBankNameWatcher);
    target.withdrawAddBankInfoItem4 = Utils.findRequiredViewAsType(source, R.id.withdraw_add_bank_info_item4, "field 'withdrawAddBankInfoItem4'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.withdraw_add_bank_info_next, "field 'withdrawAddBankInfoNext' and method 'onClick'");
    target.withdrawAddBankInfoNext = Utils.castView(view, R.id.withdraw_add_bank_info_next, "field 'withdrawAddBankInfoNext'", Button.class);
    nextView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.withdrawAddBankInfo = Utils.findRequiredViewAsType(source, R.id.withdraw_add_bank_info, "field 'withdrawAddBankInfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's fields are cleared first. The views kept in this object are still available
    // afterwards for removing the listeners.
    target.withdrawAddBankInfoTb = null;
    target.withdrawAddBankInfoUserName = null;
    target.withdrawAddBankInfoItem1 = null;
    target.withdrawAddBankInfoCardNo = null;
    target.withdrawAddBankInfoItem2 = null;
    target.withdrawAddBankInfoBankName = null;
    target.withdrawAddBankInfoItem3 = null;
    target.withdrawAddBankInfoSubBankName = null;
    target.withdrawAddBankInfoItem4 = null;
    target.withdrawAddBankInfoNext = null;
    target.withdrawAddBankInfo = null;

    ((TextView) userNameView).removeTextChangedListener(userNameWatcher);
    userNameWatcher = null;
    userNameView = null;
    ((TextView) cardNoView).removeTextChangedListener(cardNoWatcher);
    cardNoWatcher = null;
    cardNoView = null;
    ((TextView) bankNameView).removeTextChangedListener(bankNameWatcher);
    bankNameWatcher = null;
    bankNameView = null;
    ((TextView) subBankNameView).removeTextChangedListener(subBankNameWatcher);
    subBankNameWatcher = null;
    subBankNameView = null;
    // Removing the click listener drops the anonymous listener that holds a reference to target.
    nextView.setOnClickListener(null);
    nextView = null;

    // Marks this binding as used, so a later unbind fails at the check above.
    this.target = null;
  }
}
