/*
 * Binds the single tips TextView of WalletBalanceFooter by id from the source view, and sets it
 * back to null on unbind.
 */
package com.cyvaza.android.live.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class WalletBalanceFooter_ViewBinding<T extends WalletBalanceFooter> implements Unbinder {
    protected T target;

    @UiThread
    public WalletBalanceFooter_ViewBinding(T target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view found is not a TextView.
        target.liveCenterWalletListFooterTipsTv = Utils.findRequiredViewAsType(source, R.id.live_center_wallet_list_footer_tips_tv, "field 'liveCenterWalletListFooterTipsTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Blocks a second unbind, because target is null after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.liveCenterWalletListFooterTipsTv = null;

        this.target = null;
    }
}
