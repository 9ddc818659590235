/*
 * Wires BecomeVipStudentPop to its inflated layout: the constructor looks up each bound id, stores
 * the views in the popup's fields and routes clicks on pay and no to its onClick. unbind reverses
 * this by nulling the fields and removing both click listeners, and it may run only once.
 */
package com.cyvaza.android.live.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BecomeVipStudentPop_ViewBinding<T extends BecomeVipStudentPop> implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings are already gone.
   */
  protected T target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View payView;

  private View noView;

  @UiThread
  public BecomeVipStudentPop_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the description string names the
    // field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvFreeCoin = Utils.findRequiredViewAsType(source, R.id.tv_free_coin, "field 'mTvFreeCoin'", TextView.class);
    target.mTv10mCoupon = Utils.findRequiredViewAsType(source, R.id.tv_10m_coupon, "field 'mTv10mCoupon'", TextView.class);
    target.mTv30mCoupon = Utils.findRequiredViewAsType(source, R.id.tv_30m_coupon, "field 'mTv30mCoupon'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onClick'");
    target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", TextView.class);
    payView = view;
    // The debouncing listener drops repeat clicks that arrive before it resets, so a double tap
    // does not start two purchases.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no, "field 'mTvNo' and method 'onClick'");
    target.mTvNo = Utils.castView(view, R.id.tv_no, "field 'mTvNo'", TextView.class);
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvValid = Utils.findRequiredViewAsType(source, R.id.tv_valid, "field 'mTvValid'", TextView.class);
    target.mLlFreeCoin = Utils.findRequiredViewAsType(source, R.id.ll_free_coin, "field 'mLlFreeCoin'", LinearLayout.class);
    target.mLl10mCoupon = Utils.findRequiredViewAsType(source, R.id.ll_10m_coupon, "field 'mLl10mCoupon'", LinearLayout.class);
    target.mLl30mCoupon = Utils.findRequiredViewAsType(source, R.id.ll_30m_coupon, "field 'mLl30mCoupon'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvTitle = null;
    target.mTvFreeCoin = null;
    target.mTv10mCoupon = null;
    target.mTv30mCoupon = null;
    target.mTvPay = null;
    target.mTvNo = null;
    target.mTvValid = null;
    target.mLlFreeCoin = null;
    target.mLl10mCoupon = null;
    target.mLl30mCoupon = null;

    // Removing the listeners stops the views from keeping the popup reachable through the click
    // callbacks.
    payView.setOnClickListener(null);
    payView = null;
    noView.setOnClickListener(null);
    noView = null;

    this.target = null;
  }
}
