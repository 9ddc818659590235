/*
 * Connects the feedback screen's title bar, text field and tip label to the activity's fields and
 * routes the field's text changes to its afterTextChanged method. The field and its watcher are
 * kept here so unbind can detach exactly that watcher and null all three fields.
 */
package com.cyvaza.android.live.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.Utils;

public class WalletFeekbackActivity_ViewBinding<T extends WalletFeekbackActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the watcher from the same view it was added to.
   */
  private View editView;
  private TextWatcher textWatcher;

  @UiThread
  public WalletFeekbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.walletFeekBackTb = Utils.findRequiredViewAsType(source, R.id.wallet_feek_back_tb, "field 'walletFeekBackTb'", TitleBar.class);
    View editView = Utils.findRequiredView(source, R.id.wallet_feek_back_ed, "field 'walletFeekBackEd' and method 'afterTextChanged'");
    target.walletFeekBackEd = Utils.castView(editView, R.id.wallet_feek_back_ed, "field 'walletFeekBackEd'", EditText.class);
    this.editView = editView;
    // Only onTextChanged forwards; the other two callbacks are empty, so the activity's
    // afterTextChanged runs from onTextChanged, once per edit.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // The changed text is cast to Editable to match the activity method's parameter type.
        target.afterTextChanged(
            Utils.castParam(p0, "onTextChanged", 0, "afterTextChanged", 0, Editable.class));
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) editView).addTextChangedListener(textWatcher);
    target.walletFeekBackTips = Utils.findRequiredViewAsType(source, R.id.wallet_feek_back_tips, "field 'walletFeekBackTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.walletFeekBackTb = null;
    target.walletFeekBackEd = null;
    target.walletFeekBackTips = null;

    ((TextView) editView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    editView = null;

    this.target = null;
  }
}
