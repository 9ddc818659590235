/*
 * Connects a product row's coin and price text views to its item view, and sends taps on the price
 * text to the item's onClick through a debouncing listener. unbind clears both fields and that
 * listener, and a second unbind throws.
 */
package com.cyvaza.android.live.av.multilive.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProductPop$ProductItemView_ViewBinding<T extends ProductPop.ProductItemView> implements Unbinder {
  protected T target;

  private View costView;

  @UiThread
  public ProductPop$ProductItemView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvCoins = Utils.findRequiredViewAsType(source, R.id.tv_coins, "field 'mTvCoins'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cost, "field 'mTvCost' and method 'onClick'");
    target.mTvCost = Utils.castView(view, R.id.tv_cost, "field 'mTvCost'", TextView.class);
    // Kept so that unbind can remove the click listener after the target's fields have been set to
    // null.
    costView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind has already run, so any repeat call fails here.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvCoins = null;
    target.mTvCost = null;

    costView.setOnClickListener(null);
    costView = null;

    this.target = null;
  }
}
