/*
 * Assigns ChooseCountryItemView's country and code TextViews from the given source view and clears
 * them again in unbind.
 */
package com.cyvaza.android.live.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class ChooseCountryItemView_ViewBinding<T extends ChooseCountryItemView> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseCountryItemView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, so a
    // layout mismatch fails at bind time.
    target.mTvCountry = Utils.findRequiredViewAsType(source, R.id.choose_country_tv_country, "field 'mTvCountry'", TextView.class);
    target.mTvCode = Utils.findRequiredViewAsType(source, R.id.choose_country_tv_code, "field 'mTvCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check makes a repeated unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCountry = null;
    target.mTvCode = null;

    this.target = null;
  }
}
