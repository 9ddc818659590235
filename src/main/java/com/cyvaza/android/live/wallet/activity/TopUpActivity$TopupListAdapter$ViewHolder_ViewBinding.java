/*
 * Looks up the two text views of a top-up list row and assigns them to a ViewHolder's fields on
 * construction, and clears them in unbind. The lookup throws if the row layout lacks a view or
 * holds a view of another type.
 */
package com.cyvaza.android.live.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class TopUpActivity$TopupListAdapter$ViewHolder_ViewBinding<T extends TopUpActivity.TopupListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TopUpActivity$TopupListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mCoinTv = Utils.findRequiredViewAsType(source, R.id.center_wallet_top_up_money_tv, "field 'mCoinTv'", TextView.class);
    target.mRmbTv = Utils.findRequiredViewAsType(source, R.id.center_wallet_top_up_rmb_tv, "field 'mRmbTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of the first unbind, so a second call throws instead of
    // silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCoinTv = null;
    target.mRmbTv = null;

    this.target = null;
  }
}
