/*
 * Looks up WithdrawMainActivity's views by id and stores them in the activity's fields. Edits of
 * the remainder field are forwarded to afterNumberTextChanged, and clicks on next go to the
 * activity's no-argument onClick. Only those two views carry listeners, so only they are kept for
 * unbind, which detaches the listeners before clearing every field. A second unbind throws.
 */
package com.cyvaza.android.live.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WithdrawMainActivity_ViewBinding<T extends WithdrawMainActivity> implements Unbinder {
    protected T target;

    private View remainderView;

    private View nextView;

    private TextWatcher remainderTextWatcher;

    @UiThread
    public WithdrawMainActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.withdrawMainTb = Utils.findRequiredViewAsType(source, R.id.withdraw_main_tb, "field 'withdrawMainTb'", TitleBar.class);
        target.cardNo = Utils.findRequiredViewAsType(source, R.id.cardNo, "field 'cardNo'", TextView.class);
        target.withdrawMainItem1 = Utils.findRequiredViewAsType(source, R.id.withdraw_main_item1, "field 'withdrawMainItem1'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.remainder, "field 'remainder' and method 'afterNumberTextChanged'");
        target.remainder = Utils.castView(view, R.id.remainder, "field 'remainder'", EditText.class);
        remainderView = view;
        // Forwards from onTextChanged while afterTextChanged stays empty, so the handler sees each
        // edit as it happens.
        remainderTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.afterNumberTextChanged(Utils.castParam(p0, "onTextChanged", 0, "afterNumberTextChanged", 0, Editable.class));
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(remainderTextWatcher);
        target.withdrawMainItem2 = Utils.findRequiredViewAsType(source, R.id.withdraw_main_item2, "field 'withdrawMainItem2'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
        target.next = Utils.castView(view, R.id.next, "field 'next'", Button.class);
        nextView = view;
        // Debounced so that rapid repeat taps reach onClick only once. The clicked view is not
        // passed on, because the target method takes no argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.centerWalletMainBtnWithdrawLayout = Utils.findRequiredViewAsType(source, R.id.center_wallet_main_btn_withdraw_layout, "field 'centerWalletMainBtnWithdrawLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.withdrawMainTb = null;
        target.cardNo = null;
        target.withdrawMainItem1 = null;
        target.remainder = null;
        target.withdrawMainItem2 = null;
        target.next = null;
        target.centerWalletMainBtnWithdrawLayout = null;

        ((TextView) remainderView).removeTextChangedListener(remainderTextWatcher);
        remainderTextWatcher = null;

        remainderView = null;
        nextView.setOnClickListener(null);
        nextView = null;

        this.target = null;
    }
}
