/*
 * Assigns RankDialog's four text view fields from a root view by id, and clears them again in
 * unbind. RankDialog's ButterKnife.bind call relies on it.
 */
package com.cyvaza.android.live.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class RankDialog_ViewBinding<T extends RankDialog> implements Unbinder {
  protected T target;

  @UiThread
  public RankDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view is not a TextView. The quoted
    // field name is used in that error message.
    target.mTvDuration = Utils.findRequiredViewAsType(source,R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mTvIncome = Utils.findRequiredViewAsType(source,R.id.tv_income, "field 'mTvIncome'", TextView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source,R.id.tv_discount, "field 'mTvDiscount'", TextView.class);
    target.mTvUnpay = Utils.findRequiredViewAsType(source,R.id.tv_unpay, "field 'mTvUnpay'", TextView.class);
  }
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvDuration = null;
    target.mTvIncome = null;
    target.mTvDiscount = null;
    target.mTvUnpay = null;

    // Dropping the target lets the dialog be collected and marks these bindings as cleared.
    this.target = null;
  }
}
