/*
 * A tip dialog where the user picks a preset amount from a radio group or types up to four digits,
 * and confirms with the determine button. The wallet balance is requested in onCreate. Until it
 * arrives, confirming does nothing, and a failed request turns the balance text into a
 * tap-to-retry control. On confirm, amounts of 0 or above 5000 are flagged on the input, amounts
 * above the balance dismiss the dialog and call onOverBalance, and all other amounts go to
 * onAmountConfirmed multiplied by 100.
 */
package com.cyvaza.android.live.av.multilive.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.MultiLinesRadioGroup;

import rx.functions.Action1;
import unnamed.Logger;
import unnamed.MoneyFormatUtil;
import unnamed.ToastUtil;
import unnamed.WalletApi;
import unnamed.WalletInfo;
import rx.android.schedulers.AndroidSchedulers;

public class TipDialog extends Dialog {
    private TipDialogListener listener;

    @BindView(R.id.tv_determine)
    TextView mTvDetermine;
    @BindView(R.id.et)
    EditText mEt;
    @BindView(R.id.mlrg)
    MultiLinesRadioGroup mMlrg;
    @BindView(R.id.tv_coin)
    TextView mTvCoin;

    /**
     * Tip in whole units, taken from the checked preset or the typed text. A value of 0 means
     * nothing has been chosen.
     */
    private long amount;
    /**
     * The checked preset. While it is set, an empty input field keeps the preset amount instead of
     * resetting it.
     */
    private RadioButton checkedRadio;
    private Context context;
    private WalletApi balanceApi;
    /**
     * -1 marks the balance as not loaded yet, and the confirm button is ignored while it holds
     * that value.
     */
    private double balance = -1;


    public TipDialog(Context context, int themeResId, TipDialogListener listener) {
        super(context, themeResId);
        this.listener = listener;
        this.context = context;
    }

    public TipDialog(Context context, TipDialogListener listener) {
        this(context, R.style.dialog, listener);
    }

    /**
     * 加载余额
     */
    private void loadBalance() {
        balanceApi.getBalance().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<WalletInfo>() {
            @Override
            public void call(WalletInfo walletInfo) {
                if (walletInfo != null) {
                    // available_money is divided by 100.0 to get whole units, so 12345 becomes
                    // 123.45, matching how amount is compared.
                    showBalance(walletInfo.available_money / 100.0);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtil.showToast(getContext().getString(R.string.live_get_balance_failed_getting));
                mTvCoin.setText(R.string.live_get_balance_again);
                // A failed request is retried when the user taps the balance text.
                mTvCoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry listener removes itself before calling again, so repeated taps
                        // do not start extra requests. Another failure installs a fresh listener.
                        mTvCoin.setOnClickListener(null);
                        loadBalance();
                    }
                });
            }
        });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }


    /**
     * 显示余额
     *
     * @param balance 余额
     */
    public void showBalance(double balance) {
        this.mTvCoin.setText(MoneyFormatUtil.formatNumber(balance));
        this.balance = balance;
    }

    @OnTextChanged(R.id.et)
    public void afterTextChanged(Editable s) {
        // An empty input field while a preset is checked comes from the mEt.setText(null) in
        // onCheckedChanged, so the preset amount is kept.
        if (s.length() == 0) {
            if (checkedRadio != null) {
                return;
            }
            amount = 0;
            mTvDetermine.setEnabled(false);
        } else {
            mTvDetermine.setEnabled(true);
            String string = s.toString();
            // Input is cut to four characters. setText runs this method again with the shorter
            // text, so "12345" becomes "1234" and amount becomes 1234.
            if (string.length() > 4) {
                mEt.setText(string.subSequence(0, 4));
                return;
            }
            int amount = Integer.valueOf(string);
            // The error state set on confirm is cleared once the typed amount is back within 5000.
            if (amount <= 5000 && mEt.isSelected()) {
                mEt.setSelected(false);
            }
            // Typing a value unchecks any preset, so the typed amount takes over.
            if (checkedRadio != null) {
                checkedRadio.setChecked(false);
                checkedRadio = null;
            }
            this.amount = amount;
        }
        Logger.debug(String.valueOf(amount));
    }

    @OnClick({R.id.tv_cancel, R.id.tv_determine})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                hideKeyboard();
                dismiss();
                break;
            case R.id.tv_determine:
                // Confirming is ignored until showBalance has replaced the -1 value.
                if (balance != -1) {
                    // An amount of 0 or above 5000 only marks the input as selected, which is its
                    // error state, and the dialog stays open. For example, 6000 is flagged.
                    if (amount > 5000 || amount == 0) {
                        mEt.setSelected(true);
                    } else {
                        // Both values are in whole units. With a balance of 12.5 and an amount of
                        // 20, the dialog closes and onOverBalance is called.
                        if (amount > balance) {
                            dismiss();
                            if (listener != null) {
                                listener.onOverBalance();
                            }
                        } else {
                            if (listener != null) {
                                // Multiplying by 100 converts back to hundredths, so a tip of 20
                                // is reported as 2000.
                                listener.onAmountConfirmed(amount * 100);
                            }
                            hideKeyboard();
                            dismiss();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_dialog_live_tip);
        ButterKnife.bind(this);
        // The API must exist before loadBalance runs on the next line.
        balanceApi=new WalletApi();
        mMlrg.setOnCheckedChangeListener(new MultiLinesRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLinesRadioGroup group, int checkedId) {
                mTvDetermine.setEnabled(true);
                // checkedRadio is set before the text is cleared. The resulting empty-text
                // callback then sees a checked preset and keeps this amount.
                checkedRadio = (RadioButton) group.findViewById(checkedId);
                // The preset's label text is parsed as its numeric amount.
                amount = Integer.valueOf(checkedRadio.getText().toString());
                mEt.setText(null);
                Logger.debug(checkedRadio.getText().toString());
            }
        });
        loadBalance();
    }

    public interface TipDialogListener {
        void onOverBalance();

        void onAmountConfirmed(long amount);
    }
}
