/*
 * Shows a password entry dialog in which an EditText takes the input and six dot placeholders
 * inside llDot mirror how many characters have been typed. Once the text reaches six characters,
 * the full string is passed to completeListener if one is set. The views are bound in onCreate,
 * which runs during the first show, so show and onStart depend on that order.
 */
package com.cyvaza.android.live.wallet.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.live.R;

import unnamed.Logger;

public class WithdrawSetPwdDialog extends Dialog {
    @BindView(R.id.center_wallet_withdraw_set_pwd_et)
    EditText centerWalletWithdrawSetPwdEt;
    @BindView(R.id.ll_dot)
    LinearLayout llDot;
    /**
     * Set by the caller; while it is null, a completed entry is ignored.
     */
    public PasswordListener completeListener;
    public WithdrawSetPwdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wallet_withdraw);
        ButterKnife.bind(this);
        if (centerWalletWithdrawSetPwdEt != null) {
            centerWalletWithdrawSetPwdEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Dot i is visible while the text has more than i characters, e.g. length 3
                    // shows dots 0 to 2. Each of llDot's first six children must be a
                    // RelativeLayout whose first child is the dot, or the cast or the lookup
                    // fails.
                    final int length = s.length();
                    for (int i = 0; i < 6; i++) {
                        RelativeLayout layout = (RelativeLayout) llDot.getChildAt(i);
                        View child = layout.getChildAt(0);
                        if (length > i) {
                            child.setVisibility(View.VISIBLE);
                        } else {
                            child.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Fires on every change that leaves six or more characters, not only on the
                    // sixth.
                    if (length >= 6) {
                        if (completeListener != null)
                            completeListener.onPasswordComplete(s.toString());
                    }

                }
            });
        } else {
            Logger.log("centerWalletWithdrawSetPwdEt==null");
        }

        // All six dots start hidden before any input.
        for (int i = 0; i < 6; i++) {
            RelativeLayout layout = (RelativeLayout) llDot.getChildAt(i);
            View child = layout.getChildAt(0);
            child.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        centerWalletWithdrawSetPwdEt.requestFocusFromTouch();
    }

    @Override
    public void show() {
        // Clearing after super.show means the field is already bound on the first show, and lets
        // the watcher hide the dots again.
        super.show();
        centerWalletWithdrawSetPwdEt.setText("");
    }

    public interface PasswordListener {
        void onPasswordComplete(String password);
    }
}
