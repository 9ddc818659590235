/*
 * Runs a two-entry, six-character password screen for withdrawals. A watcher on the input mirrors
 * the typed length onto six dots, keeps the first complete entry and compares it with the second.
 * On a match, the password passed twice through Md5Util.md5 is written into the shared withdraw
 * form held by RechargeManager. The interType extra then picks the request chain: 1 sends addCard
 * and then withdraw, and 2 sends resetPassword and then withdraw. Each request is subscribed on
 * the io scheduler, and failures are logged and turned into toasts.
 */
package com.cyvaza.android.live.wallet.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;

import java.io.IOException;

import rx.functions.Action1;
import unnamed.BankCard;
import unnamed.Logger;
import unnamed.Md5Util;
import unnamed.RechargeManager;
import unnamed.RxSchedulers;
import unnamed.ToastUtil;
import unnamed.WalletApi;
import unnamed.WithdrawErrorHandler;
import unnamed.WithdrawForm;

/**
 * 设置和重置密码
 */
public class WalletSetPwdActivity extends CoreActivity {

    @BindView(R.id.wallet_set_pwd_tv_tips)
    TextView walletSetPwdTvTips;
    @BindView(R.id.center_wallet_withdraw_set_pwd_et)
    EditText centerWalletWithdrawSetPwdEt;
    @BindView(R.id.wallet_top_up_pwd_cell_1)
    View walletTopUpPwdCell1;
    @BindView(R.id.wallet_top_up_pwd_cell_2)
    View walletTopUpPwdCell2;
    @BindView(R.id.wallet_top_up_pwd_cell_3)
    View walletTopUpPwdCell3;
    @BindView(R.id.wallet_top_up_pwd_cell_4)
    View walletTopUpPwdCell4;
    @BindView(R.id.wallet_top_up_pwd_cell_5)
    View walletTopUpPwdCell5;
    @BindView(R.id.wallet_top_up_pwd_cell_6)
    View walletTopUpPwdCell6;
    @BindView(R.id.ll_dot)
    LinearLayout llDot;

    /**
     * Counts completed six-character entries: it is 0 while waiting for the first entry and 1
     * while waiting for the confirmation, and it goes back to 0 after every second entry, whether
     * the two match or not.
     */
    private int inputRound = 0;
    private String firstInput = "";
    private String secondInput = "";
    private WalletApi walletRequest;

    /**
     * Read from the intent extra in onCreate and defaults to 1. With 1 the bank card is saved
     * before withdrawing, with 2 the password is reset before withdrawing, and with any other
     * value nothing is sent after a match.
     */
    public int interType;

    /**
     * Sends addCard. On success it copies the bank card fields of the shared withdraw form into
     * RechargeManager's accountInfo and only then calls withdraw, so the account info already
     * holds the card when the withdrawal is requested.
     */
    private void hideLoadingDialog() {

        walletRequest.addCard()
                .subscribeOn(RxSchedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aDouble) {
                        // 将提现表单中的银行卡信息保存到账户信息
                        WithdrawForm form = RechargeManager.getInstance().getWithdrawForm();
                        if (form != null) {
                            // A null accountInfo is replaced by a new BankCard, so the copy below
                            // has a target.
                            if(RechargeManager.getInstance().accountInfo==null){
                                RechargeManager.getInstance().accountInfo = new BankCard();
                            }
                            RechargeManager.getInstance().accountInfo.card_no = form.card_no;
                            RechargeManager.getInstance().accountInfo.bank_name = form.bank_name;
                            RechargeManager.getInstance().accountInfo.branch_bank_name = form.branch_bank_name;
                            RechargeManager.getInstance().accountInfo.certificate_type = form.certificate_type;
                            RechargeManager.getInstance().accountInfo.certificate_no = form.certificate_no;
                            RechargeManager.getInstance().accountInfo.phone_number = form.phone_number;
                            RechargeManager.getInstance().accountInfo.nation_code = form.nation_code;
                        }
                        withdraw();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error("设置提现银行卡失败：" + throwable.toString());
                        // HTTP errors are mapped by code: 101 and 102 get their own messages and
                        // any other code gets the generic failure. IOException gets the network
                        // message, and any other throwable is only logged.
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            switch (exception.code) {
                                case 101:
                                    showToast(R.string.live_wrong_code);
                                    break;
                                case 102:
                                    showToast(R.string.live_disabled_code);
                                    break;
                                default:
                                    showToast(R.string.live_failure_operate);
                                    break;
                            }
                        }
                        if (throwable instanceof IOException) {
                            showToast(R.string.live_network_error_check);
                        }
                    }
                });

    }

    /**
     * Sends the reset-password request. On success it goes straight on to withdraw, using the
     * password already stored in the form, and on failure it shows WithdrawErrorHandler's message
     * or the network message.
     */
    private void resetPassword() {

        walletRequest.resetPassword()
                .subscribeOn(RxSchedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aDouble) {
                        withdraw();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error("重置密码失败：" + throwable.toString());
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            WithdrawErrorHandler.showErrorToast(exception.code);
                        }
                        if (throwable instanceof IOException) {
                            showToast(R.string.live_network_error_check);
                        }
                    }
                });

    }

    /**
     * Last request of both chains: it sends the amount and the password held in the shared
     * withdraw form, so it depends on the hashed password having been stored after the confirmed
     * entry. Success opens WithdrawResultActivity.
     */
    private void withdraw() {

        WithdrawForm form = RechargeManager.getInstance().getWithdrawForm();
        walletRequest.requestWithdraw(form.withdrawMoney, form.password)
                .subscribeOn(RxSchedulers.io())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {

                        // 跳转至提现结果页面
                        launchActivity(WithdrawResultActivity.class);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error("提现失败：" + throwable.toString());
                        if (throwable instanceof HttpException) {
                            HttpException exception = (HttpException) throwable;
                            WithdrawErrorHandler.showErrorToast(exception.code);
                        }
                        if (throwable instanceof IOException) {
                            showToast(R.string.live_network_error_check);
                        }

                    }
                });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_set_pwd);
        ButterKnife.bind(this);

        walletRequest = new WalletApi();

        interType = getIntent().getIntExtra("interType", 1);

        if (centerWalletWithdrawSetPwdEt != null)
            centerWalletWithdrawSetPwdEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Dot i is shown once more than i characters are typed: with 3 characters,
                    // dots 0 to 2 are visible and dots 3 to 5 are hidden. Each of the first six
                    // children of llDot must be a RelativeLayout whose first child is the dot.
                    int len = s.length();

                    for (int i = 0; i < 6; i++) {
                        View dotView = ((RelativeLayout) llDot.getChildAt(i)).getChildAt(0);
                        if (len > i) {
                            dotView.setVisibility(View.VISIBLE);
                        } else {
                            dotView.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Six or more characters count as one complete entry. The setText("") below
                    // runs this watcher again with length 0, which hides every dot without
                    // counting another round.
                    if (s.length() >= 6) {

                        inputRound += 1;

                        // First entry: keep it, show the confirmation tip and hide the dots, so
                        // the second entry starts from an empty row.
                        if (inputRound == 1) {

                            for (int i = 0; i < 6; i++) {
                                View dotView = ((RelativeLayout) llDot.getChildAt(i)).getChildAt(0);
                                dotView.setVisibility(View.INVISIBLE);
                            }
                            walletSetPwdTvTips.setText(getString(R.string.live_wallet_set_tips));

                            firstInput = s.toString();

                        } else if (inputRound == 2) {

                            secondInput = s.toString();

                            // Example: 123456 followed by 123456 matches and sends the request.
                            // 123456 followed by 654321 shows the mismatch toast and clears both
                            // entries, so the user starts again from the first entry.
                            if (firstInput.equals(secondInput)) {
                                // The form receives the hash, not the typed text, so withdraw
                                // never sends the digits themselves.
                                RechargeManager.getInstance().getWithdrawForm().password = Md5Util.md5(Md5Util.md5(firstInput));
                                if (interType == 1) {
                                    hideLoadingDialog();
                                } else if (interType == 2) {
                                    resetPassword();
                                }
                            } else {
                                ToastUtil.showToast(getString(R.string.live_wallet_set_tips_no_ok));
                                firstInput = "";
                                secondInput = "";
                            }
                            // Reset on both match and mismatch, so the next six characters count
                            // as a new first entry.
                            inputRound = 0;
                        }

                        centerWalletWithdrawSetPwdEt.setText("");
                    }
                }
            });
        else
            Logger.log("centerWalletWithdrawSetPwdEt==null");


        // All six dots start hidden, since nothing has been typed yet.
        for (int i = 0; i < 6; i++) {
            View dotView = ((RelativeLayout) llDot.getChildAt(i)).getChildAt(0);
            dotView.setVisibility(View.INVISIBLE);
        }

    }
}
