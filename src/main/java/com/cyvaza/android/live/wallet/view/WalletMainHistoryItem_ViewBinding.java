/*
 * Connects the row's view fields to the views of an inflated layout and releases them again. The
 * constructor looks up each id under source, checks the view's type and stores it in the matching
 * field of target. unbind then clears the same fields and the target, so it may run only once per
 * binding.
 */
package com.cyvaza.android.live.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class WalletMainHistoryItem_ViewBinding<T extends WalletMainHistoryItem> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws an exception naming the field if the id is absent under source or the view
   * has another type, so the layout must contain all twelve views.
   */
  @UiThread
  public WalletMainHistoryItem_ViewBinding(T target, View source) {
    this.target = target;

    target.centerWalletMainListItemAvatar = Utils.findRequiredViewAsType(source, R.id.center_wallet_main_list_item_avatar, "field 'centerWalletMainListItemAvatar'", ImageView.class);
    target.centerWalletMainListItemTitleTv = Utils.findRequiredViewAsType(source, R.id.center_wallet_main_list_item_title_tv, "field 'centerWalletMainListItemTitleTv'", TextView.class);
    target.centerWalletMainListItemDetailTv = Utils.findRequiredViewAsType(source, R.id.center_wallet_main_list_item_detail_tv, "field 'centerWalletMainListItemDetailTv'", TextView.class);
    target.centerWalletMainListItemTips = Utils.findRequiredViewAsType(source, R.id.center_wallet_main_list_item_tips, "field 'centerWalletMainListItemTips'", ImageView.class);
    target.centerWalletMainListItemNeedPay = Utils.findRequiredViewAsType(source, R.id.center_wallet_main_list_item_needPay, "field 'centerWalletMainListItemNeedPay'", TextView.class);
    target.centerWalletMainListItemAmount = Utils.findRequiredViewAsType(source, R.id.center_wallet_main_list_item_amount, "field 'centerWalletMainListItemAmount'", TextView.class);
    target.walletLayout = Utils.findRequiredViewAsType(source, R.id.wallet_layout, "field 'walletLayout'", RelativeLayout.class);
    target.centerWalletMainListItemOriginMoney = Utils.findRequiredViewAsType(source, R.id.center_wallet_main_list_item_origin_money, "field 'centerWalletMainListItemOriginMoney'", TextView.class);
    target.centerWalletMainListItemAmount2 = Utils.findRequiredViewAsType(source, R.id.center_wallet_main_list_item_amount2, "field 'centerWalletMainListItemAmount2'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
    target.ivWalletDot = Utils.findRequiredViewAsType(source, R.id.iv_wallet_dot, "field 'ivWalletDot'", ImageView.class);
    target.ivVipStudentQualify = Utils.findRequiredViewAsType(source, R.id.iv_vip_student_qualify, "field 'ivVipStudentQualify'", ImageView.class);
  }

  /**
   * Nulls every bound field so the row holds no view references after unbinding; a second call
   * finds target already null and throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.centerWalletMainListItemAvatar = null;
    target.centerWalletMainListItemTitleTv = null;
    target.centerWalletMainListItemDetailTv = null;
    target.centerWalletMainListItemTips = null;
    target.centerWalletMainListItemNeedPay = null;
    target.centerWalletMainListItemAmount = null;
    target.walletLayout = null;
    target.centerWalletMainListItemOriginMoney = null;
    target.centerWalletMainListItemAmount2 = null;
    target.ivVip = null;
    target.ivWalletDot = null;
    target.ivVipStudentQualify = null;

    // Clearing target last is what makes the guard above fire on a repeated unbind.
    this.target = null;
  }
}
