/*
 * Looks up the top-up ListView and assigns it to the activity's field on construction, and clears
 * the field in unbind. A missing view or one of a different type makes the lookup throw.
 */
package com.cyvaza.android.live.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class TopUpActivity_ViewBinding<T extends TopUpActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TopUpActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.walletTopUpListview = Utils.findRequiredViewAsType(source, R.id.wallet_top_up_listview, "field 'walletTopUpListview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.walletTopUpListview = null;

    this.target = null;
  }
}
