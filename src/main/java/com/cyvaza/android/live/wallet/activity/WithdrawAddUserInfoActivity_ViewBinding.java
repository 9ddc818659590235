/*
 * Connects WithdrawAddUserInfoActivity to its layout. The constructor looks up each required view
 * by id, stores it in the activity's fields, and attaches listeners that forward clicks to onClick
 * and text edits to afterNumberTextChanged. The views carrying listeners are also kept here, so
 * unbind can detach those listeners and then clear every field. findRequiredView fails when an id
 * is absent, so the layout must contain all of these views. unbind may run once, and a second call
 * throws.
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

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the bound activity until unbind clears it. The generic bound lets subclasses of the
 * activity share this binding.
 */
public class WithdrawAddUserInfoActivity_ViewBinding<T extends WithdrawAddUserInfoActivity> implements Unbinder {
    protected T target;

    /**
     * Each view reference here is kept only so unbind can remove the listener attached to it.
     */
    private View nextView;

    private View tvCodeView;

    private View cardNoView;

    /**
     * The exact watcher instance is stored because removeTextChangedListener needs that same
     * object.
     */
    private TextWatcher cardNoTextWatcher;

    private View item1View;

    private View phoneNumberView;

    private TextWatcher phoneNumberTextWatcher;

    @UiThread
    public WithdrawAddUserInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.withdrawAddUserInfoCardType = Utils.findRequiredViewAsType(source, R.id.withdraw_add_user_info_cardType, "field 'withdrawAddUserInfoCardType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.withdraw_add_user_info_cardNo, "field 'withdrawAddUserInfoCardNo' and method 'afterNumberTextChanged'");
        target.withdrawAddUserInfoCardNo = Utils.castView(view, R.id.withdraw_add_user_info_cardNo, "field 'withdrawAddUserInfoCardNo'", EditText.class);
        cardNoView = view;
        // Only onTextChanged forwards, so the activity reacts while the text changes. castParam
        // casts the changed text to Editable for the activity method.
        cardNoTextWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(cardNoTextWatcher);
        view = Utils.findRequiredView(source, R.id.withdraw_add_user_info_next, "field 'withdrawAddUserInfoNext' and method 'onClick'");
        target.withdrawAddUserInfoNext = Utils.castView(view, R.id.withdraw_add_user_info_next, "field 'withdrawAddUserInfoNext'", Button.class);
        nextView = view;
        // DebouncingOnClickListener drops a click that arrives right after another, so a double
        // tap on next starts the verification screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.withdrawAddUserInfo = Utils.findRequiredViewAsType(source, R.id.withdraw_add_user_info, "field 'withdrawAddUserInfo'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.withdraw_add_user_info_tv_code, "field 'withdrawAddUserInfoTvCode' and method 'onClick'");
        target.withdrawAddUserInfoTvCode = Utils.castView(view, R.id.withdraw_add_user_info_tv_code, "field 'withdrawAddUserInfoTvCode'", TextView.class);
        tvCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.withdraw_add_user_info_phone_number, "field 'withdrawAddUserInfoPhoneNumber' and method 'afterNumberTextChanged'");
        target.withdrawAddUserInfoPhoneNumber = Utils.castView(view, R.id.withdraw_add_user_info_phone_number, "field 'withdrawAddUserInfoPhoneNumber'", EditText.class);
        phoneNumberView = view;
        phoneNumberTextWatcher = new TextWatcher() {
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
        ((TextView) view).addTextChangedListener(phoneNumberTextWatcher);
        // This row has no field. It is looked up only to attach the click that opens the type
        // popup.
        view = Utils.findRequiredView(source, R.id.withdraw_add_user_info_item1, "method 'onClick'");
        item1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so repeating it throws instead of touching
        // cleared views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.withdrawAddUserInfoCardType = null;
        target.withdrawAddUserInfoCardNo = null;
        target.withdrawAddUserInfoNext = null;
        target.withdrawAddUserInfo = null;
        target.withdrawAddUserInfoTvCode = null;
        target.withdrawAddUserInfoPhoneNumber = null;

        ((TextView) cardNoView).removeTextChangedListener(cardNoTextWatcher);
        cardNoTextWatcher = null;

        cardNoView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        tvCodeView.setOnClickListener(null);
        tvCodeView = null;
        ((TextView) phoneNumberView).removeTextChangedListener(phoneNumberTextWatcher);
        phoneNumberTextWatcher = null;

        phoneNumberView = null;
        item1View.setOnClickListener(null);
        item1View = null;

        this.target = null;
    }
}
