/*
 * Binds WithdrawResultActivity's views to its fields and routes debounced clicks on the next
 * button to the activity's no-argument onClick. Only the next button holds a listener, so it alone
 * is kept for unbind, which detaches that listener and clears all fields. Calling unbind twice
 * throws.
 */
package com.cyvaza.android.live.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WithdrawResultActivity_ViewBinding<T extends WithdrawResultActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach its click listener.
     */
    private View nextView;

    @UiThread
    public WithdrawResultActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.withdrawResultTb = Utils.findRequiredViewAsType(source, R.id.withdraw_result_tb, "field 'withdrawResultTb'", TitleBar.class);
        target.centerWalletWithdrawResultBankNo = Utils.findRequiredViewAsType(source, R.id.center_wallet_withdraw_result_bankNo, "field 'centerWalletWithdrawResultBankNo'", TextView.class);
        target.centerWalletWithdrawResultMoney = Utils.findRequiredViewAsType(source, R.id.center_wallet_withdraw_result_money, "field 'centerWalletWithdrawResultMoney'", TextView.class);
        // The description string goes into the error raised when the id is missing or the view has
        // the wrong type.
        view = Utils.findRequiredView(source, R.id.withdraw_result_next, "field 'withdrawResultNext' and method 'onClick'");
        target.withdrawResultNext = Utils.castView(view, R.id.withdraw_result_next, "field 'withdrawResultNext'", Button.class);
        nextView = view;
        // Debouncing stops a fast double tap from posting the event and opening the wallet twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.centerWalletWithdrawResultBankName = Utils.findRequiredViewAsType(source, R.id.center_wallet_withdraw_result_bankName, "field 'centerWalletWithdrawResultBankName'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            // A null target means unbind already ran.
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.withdrawResultTb = null;
        target.centerWalletWithdrawResultBankNo = null;
        target.centerWalletWithdrawResultMoney = null;
        target.withdrawResultNext = null;
        target.centerWalletWithdrawResultBankName = null;

        nextView.setOnClickListener(null);
        nextView = null;

        this.target = null;
    }
}
