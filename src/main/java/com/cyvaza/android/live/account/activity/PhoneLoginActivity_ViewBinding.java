/*
 * Links PhoneLoginActivity's annotated fields and handlers to the views in a source hierarchy, and
 * removes those links in unbind. The constructor finds each required view and casts it into its
 * field. Five views get a DebouncingOnClickListener that calls target.onClick, the number field
 * also gets a focus listener, and the number and code fields each get a TextWatcher. Every view
 * that has a listener is stored, and each TextWatcher is stored beside its view, so unbind can
 * detach the exact instances it added. unbind nulls the target's fields, removes the listeners and
 * then clears target, so calling it again throws IllegalStateException.
 */
package com.cyvaza.android.live.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhoneLoginActivity_ViewBinding<T extends PhoneLoginActivity> implements Unbinder {

    /**
     * Non-null between construction and unbind; unbind uses a null value to detect a second call.
     */
    protected T target;

    private View view2131231382;
    private View view2131231298;
    private View view2131231299;
    /**
     * The same TextWatcher instance must be kept, because removeTextChangedListener only removes
     * the object that was added.
     */
    private TextWatcher view2131231299TextWatcher;
    private View view2131231297;
    private TextWatcher view2131231297TextWatcher;
    private View view2131231308;
    private View view2131231296;
    private View view2131231306;
    private View view2131231375;

    @UiThread
    public PhoneLoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The back icon gets no listener here because its clicks come through the Rx stream set up
        // in the activity, so it is not stored for unbind.
        target.mIvReturn = Utils.findRequiredViewAsType(source, R.id.iv_return, "field 'mIvReturn'", ImageView.class);
        // findRequiredView fails with this description when the id is absent; the description
        // names both the field and the handler that depend on the view.
        view = Utils.findRequiredView(source, R.id.phone_login_tv_country, "field 'mTvCountry' and method 'onClick'");
        target.mTvCountry = Utils.castView(view, R.id.phone_login_tv_country, "field 'mTvCountry'", TextView.class);
        view2131231382 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.phone_login_rl_choose_country, "field 'mRlChooseCountry' and method 'onClick'");
        target.mRlChooseCountry = Utils.castView(view, R.id.phone_login_rl_choose_country, "field 'mRlChooseCountry'", RelativeLayout.class);
        view2131231298 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        target.mTvCode = Utils.findRequiredViewAsType(source, R.id.phone_login_tv_code, "field 'mTvCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.phone_login_et_phone_number, "field 'mEtPhoneNumber', method 'onFocusChange', and method 'afterNumberTextChanged'");
        target.mEtPhoneNumber = Utils.castView(view, R.id.phone_login_et_phone_number, "field 'mEtPhoneNumber'", EditText.class);
        view2131231299 = view;
        // Focus changes go straight to target.onFocusChange, which controls the clear icon.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View clickedView, boolean hasFocus) {
                target.onFocusChange(clickedView, hasFocus);
            }
        });
        view2131231299TextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The other two callbacks are empty and only this one forwards. castParam converts s
            // to the Editable the handler declares, failing with the given names if s is not an
            // Editable.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.afterNumberTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterNumberTextChanged", 0, Editable.class));
            }
        };
        ((TextView) view).addTextChangedListener(view2131231299TextWatcher);

        // The code field has only a text watcher, with no click or focus listener.
        view = Utils.findRequiredView(source, R.id.phone_login_et_code, "field 'mEtCode' and method 'afterCodeTextChanged'");
        target.mEtCode = Utils.castView(view, R.id.phone_login_et_code, "field 'mEtCode'", EditText.class);
        view2131231297 = view;
        view2131231297TextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.afterCodeTextChanged(Utils.castParam(s, "onTextChanged", 0, "afterCodeTextChanged", 0, Editable.class));
            }
        };
        ((TextView) view).addTextChangedListener(view2131231297TextWatcher);

        view = Utils.findRequiredView(source, R.id.phone_login_tv_send, "field 'mTvSend' and method 'onClick'");
        target.mTvSend = Utils.castView(view, R.id.phone_login_tv_send, "field 'mTvSend'", TextView.class);
        view2131231308 = view;
        // Send, login, agreement and the clear icon all route to the same onClick, which branches
        // on view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.phone_login_tv_login, "field 'mTvLogin' and method 'onClick'");
        target.mTvLogin = Utils.castView(view, R.id.phone_login_tv_login, "field 'mTvLogin'", TextView.class);
        view2131231296 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.phone_login_tv_argreement, "field 'mTvArgreement' and method 'onClick'");
        target.mTvArgreement = Utils.castView(view, R.id.phone_login_tv_argreement, "field 'mTvArgreement'", TextView.class);
        view2131231306 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_remove, "field 'mIvRemove' and method 'onClick'");
        target.mIvRemove = Utils.castView(view, R.id.iv_remove, "field 'mIvRemove'", ImageView.class);
        view2131231375 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mIvReturn = null;
        target.mTvCountry = null;
        target.mRlChooseCountry = null;
        target.mTvCode = null;
        target.mEtPhoneNumber = null;
        target.mEtCode = null;
        target.mTvSend = null;
        target.mTvLogin = null;
        target.mTvArgreement = null;
        target.mIvRemove = null;

        view2131231382.setOnClickListener(null);
        view2131231382 = null;
        view2131231298.setOnClickListener(null);
        view2131231298 = null;
        // The number field carries both a focus listener and a text watcher, so both are removed
        // before its reference is dropped.
        view2131231299.setOnFocusChangeListener(null);
        ((TextView) view2131231299).removeTextChangedListener(view2131231299TextWatcher);
        view2131231299TextWatcher = null;
        view2131231299 = null;
        ((TextView) view2131231297).removeTextChangedListener(view2131231297TextWatcher);
        view2131231297TextWatcher = null;
        view2131231297 = null;
        view2131231308.setOnClickListener(null);
        view2131231308 = null;
        view2131231296.setOnClickListener(null);
        view2131231296 = null;
        view2131231306.setOnClickListener(null);
        view2131231306 = null;
        view2131231375.setOnClickListener(null);
        view2131231375 = null;

        // This is cleared last, so a later unbind call hits the IllegalStateException guard.
        this.target = null;
    }
}
