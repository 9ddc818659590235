/*
 * Binds the views of a withdrawal-code screen to fields on the activity, routes their events to
 * the activity, and undoes all of it in unbind. The constructor finds each required view by id in
 * source, casts it, and stores it on the target. Views that get listeners are also kept in private
 * fields so unbind can detach those listeners later. Edits to the card-type field reach the
 * activity on every text change, and both buttons share one debounced onClick. unbind clears
 * everything, and a second call throws.
 */
package com.cyvaza.android.live.wallet.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WithdrawSetAutoCodeActivity_ViewBinding<T extends WithdrawSetAutoCodeActivity> implements Unbinder {
    protected T target;
    /**
     * The watcher and these three views are kept only so unbind can remove the listeners attached
     * to them.
     */
    private TextWatcher cardTypeWatcher;
    private View cardTypeView;
    private View getCodeView;
    private View nextView;

    @UiThread
    public WithdrawSetAutoCodeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.withdrawSetAutoCodeTb = Utils.findRequiredViewAsType(source, R.id.withdraw_set_auto_code_tb, "field 'withdrawSetAutoCodeTb'", TitleBar.class);
        View view = Utils.findRequiredView(source, R.id.withdraw_set_auto_code_cardType, "field 'withdrawSetAutoCodeCardType' and method 'afterNumberTextChanged'");
        target.withdrawSetAutoCodeCardType = Utils.castView(view, R.id.withdraw_set_auto_code_cardType, "field 'withdrawSetAutoCodeCardType'", EditText.class);
        cardTypeView = view;
        // The activity's method is called from onTextChanged, not afterTextChanged, so it runs on
        // each change while the edit is being applied. The text is passed after being cast to
        // Editable.
        cardTypeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.afterNumberTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterNumberTextChanged", 0, Editable.class));
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };
        ((TextView) view).addTextChangedListener(cardTypeWatcher);
        view = Utils.findRequiredView(source, R.id.wallet_set_auto_code_get, "field 'walletSetAutoCodeGet' and method 'onClick'");
        target.walletSetAutoCodeGet = Utils.castView(view, R.id.wallet_set_auto_code_get, "field 'walletSetAutoCodeGet'", Button.class);
        getCodeView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so a
        // double tap does not fire onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The next button shares the same onClick as the get-code button, so the activity must
        // tell the two apart by the view it receives.
        view = Utils.findRequiredView(source, R.id.withdraw_set_auto_code_next, "field 'withdrawSetAutoCodeNext' and method 'onClick'");
        target.withdrawSetAutoCodeNext = Utils.castView(view, R.id.withdraw_set_auto_code_next, "field 'withdrawSetAutoCodeNext'", Button.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.withdrawSetAutoCodeTx = Utils.findRequiredViewAsType(source, R.id.withdraw_set_auto_code_tx, "field 'withdrawSetAutoCodeTx'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after a previous unbind, so binding cannot be cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.withdrawSetAutoCodeTb = null;
        target.withdrawSetAutoCodeCardType = null;
        target.walletSetAutoCodeGet = null;
        target.withdrawSetAutoCodeNext = null;
        target.withdrawSetAutoCodeTx = null;

        ((TextView) cardTypeView).removeTextChangedListener(cardTypeWatcher);
        // The watcher is removed just above, before the reference is dropped, so the field stops
        // calling into an activity that is going away.
        cardTypeWatcher = null;
        cardTypeView = null;

        // Clearing the click listeners drops the anonymous listeners that capture target.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        // Nulling target makes any later unbind call hit the guard above.
        this.target = null;
    }
}
