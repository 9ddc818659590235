/*
 * Wires WalletHistoryFooter's feedback button, found by id in the source view, to the footer's
 * no-argument onClick, and removes that listener on unbind.
 */
package com.cyvaza.android.live.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WalletHistoryFooter_ViewBinding<T extends WalletHistoryFooter> implements Unbinder {
    protected T target;

    private View feedbackView;

    @UiThread
    public WalletHistoryFooter_ViewBinding(final T target, View source) {
        this.target = target;

        // No field receives this button, so the view is held only so unbind can detach its
        // listener. A missing id throws here.
        feedbackView = Utils.findRequiredView(source, R.id.wallet_feek_back_btn, "method 'onClick'");
        // The click View is dropped, because onClick takes no arguments and reads tradeHistory
        // from the footer instead.
        feedbackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Throws on a repeated unbind, because target is set to null after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        feedbackView.setOnClickListener(null);
        feedbackView = null;

        this.target = null;
    }
}
