/*
 * Looks up each of the popup's twelve bound views by id in the inflated layout and assigns them to
 * the popup's fields, failing immediately if a required view is missing or has the wrong type. The
 * share, return and invite views also get debouncing click listeners that all call the popup's
 * single onClick, which tells them apart by view id. unbind sets every field to null, detaches the
 * three listeners, and throws if it is called a second time.
 */
package com.cyvaza.android.live.av.multilive.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.MProgressBar;
import com.cyvaza.android.live.common.view.NoScrollListView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProductPop_ViewBinding<T extends ProductPop> implements Unbinder {
  protected T target;

  /**
   * The three click targets are kept here so that unbind can still reach and detach their
   * listeners after the target's fields are cleared.
   */
  private View shareView;

  private View inviteView;

  private View returnView;

  @UiThread
  public ProductPop_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvShareCoins = Utils.findRequiredViewAsType(source, R.id.tv_share_coins, "field 'mTvShareCoins'", TextView.class);
    target.mPb = Utils.findRequiredViewAsType(source, R.id.mpb, "field 'mPb'", MProgressBar.class);
    // The view is found once as a plain View and then cast, because it serves both as a field and
    // as a click target.
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'mTvShare' and method 'onClick'");
    target.mTvShare = Utils.castView(view, R.id.tv_share, "field 'mTvShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_return, "field 'mIvReturn' and method 'onClick'");
    target.mIvReturn = Utils.castView(view, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvInviteCoins = Utils.findRequiredViewAsType(source, R.id.tv_invite_coins, "field 'mTvInviteCoins'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'mTvInvite' and method 'onClick'");
    target.mTvInvite = Utils.castView(view, R.id.tv_invite, "field 'mTvInvite'", TextView.class);
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mLv'", NoScrollListView.class);
    // Both dividers are bound as plain Views because the popup only toggles their visibility.
    target.mDivider1 = Utils.findRequiredView(source, R.id.divider_1, "field 'mDivider1'");
    target.mDivider2 = Utils.findRequiredView(source, R.id.divider_2, "field 'mDivider2'");
    target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
    target.mRlShare = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'mRlShare'", RelativeLayout.class);
    target.mLlInvite = Utils.findRequiredViewAsType(source, R.id.ll_invite, "field 'mLlInvite'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeat call fails here instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvShareCoins = null;
    target.mPb = null;
    target.mTvShare = null;
    target.mIvReturn = null;
    target.mTvInviteCoins = null;
    target.mTvInvite = null;
    target.mLv = null;
    target.mDivider1 = null;
    target.mDivider2 = null;
    target.mTvFinish = null;
    target.mRlShare = null;
    target.mLlInvite = null;

    // Each listener is detached before its reference is dropped, so the views no longer call into
    // the popup after unbinding.
    shareView.setOnClickListener(null);
    shareView = null;
    returnView.setOnClickListener(null);
    returnView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;

    this.target = null;
  }
}
