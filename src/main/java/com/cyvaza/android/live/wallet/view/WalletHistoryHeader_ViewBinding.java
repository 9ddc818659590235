/*
 * Binds the eight TextViews of WalletHistoryHeader, four rows of two, by id from the source view,
 * and sets them all back to null on unbind. No click listeners are involved.
 */
package com.cyvaza.android.live.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.Utils;

public class WalletHistoryHeader_ViewBinding<T extends WalletHistoryHeader> implements Unbinder {
    protected T target;

    @UiThread
    public WalletHistoryHeader_ViewBinding(T target, View source) {
        // target is the only state this binding keeps, and it is held so unbind can reach the
        // fields.
        this.target = target;

        // Each lookup throws if its id is missing from the layout or the view found is not a
        // TextView, and the message names the field.
        target.walletHistoryListHeaderLine1Tv1 = Utils.findRequiredViewAsType(source, R.id.wallet_history_list_header_line1_tv1, "field 'walletHistoryListHeaderLine1Tv1'", TextView.class);
        target.walletHistoryListHeaderLine1Tv2 = Utils.findRequiredViewAsType(source, R.id.wallet_history_list_header_line1_tv2, "field 'walletHistoryListHeaderLine1Tv2'", TextView.class);
        target.walletHistoryListHeaderLine2Tv1 = Utils.findRequiredViewAsType(source, R.id.wallet_history_list_header_line2_tv1, "field 'walletHistoryListHeaderLine2Tv1'", TextView.class);
        target.walletHistoryListHeaderLine2Tv2 = Utils.findRequiredViewAsType(source, R.id.wallet_history_list_header_line2_tv2, "field 'walletHistoryListHeaderLine2Tv2'", TextView.class);
        target.walletHistoryListHeaderLine3Tv1 = Utils.findRequiredViewAsType(source, R.id.wallet_history_list_header_line3_tv1, "field 'walletHistoryListHeaderLine3Tv1'", TextView.class);
        target.walletHistoryListHeaderLine3Tv2 = Utils.findRequiredViewAsType(source, R.id.wallet_history_list_header_line3_tv2, "field 'walletHistoryListHeaderLine3Tv2'", TextView.class);
        target.walletHistoryListHeaderLine4Tv1 = Utils.findRequiredViewAsType(source, R.id.wallet_history_list_header_line4_tv1, "field 'walletHistoryListHeaderLine4Tv1'", TextView.class);
        target.walletHistoryListHeaderLine4Tv2 = Utils.findRequiredViewAsType(source, R.id.wallet_history_list_header_line4_tv2, "field 'walletHistoryListHeaderLine4Tv2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After these fields are cleared, a call to bindData on the header throws
        // NullPointerException, because bindData writes to these views.
        target.walletHistoryListHeaderLine1Tv1 = null;
        target.walletHistoryListHeaderLine1Tv2 = null;
        target.walletHistoryListHeaderLine2Tv1 = null;
        target.walletHistoryListHeaderLine2Tv2 = null;
        target.walletHistoryListHeaderLine3Tv1 = null;
        target.walletHistoryListHeaderLine3Tv2 = null;
        target.walletHistoryListHeaderLine4Tv1 = null;
        target.walletHistoryListHeaderLine4Tv2 = null;

        this.target = null;
    }
}
