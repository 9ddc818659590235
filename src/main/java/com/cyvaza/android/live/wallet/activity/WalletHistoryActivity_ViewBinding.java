/*
 * Connects WalletHistoryActivity to its layout: the constructor finds the title bar and the list
 * view by id in the given root view and stores them in the activity's fields, and unbind later
 * nulls those fields so the activity no longer holds the views.
 */
package com.cyvaza.android.live.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.Utils;

public class WalletHistoryActivity_ViewBinding<T extends WalletHistoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WalletHistoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.walletHistoryTb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'walletHistoryTb'", TitleBar.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.walletHistoryTb = null;
    target.mLv = null;

    this.target = null;
  }
}
