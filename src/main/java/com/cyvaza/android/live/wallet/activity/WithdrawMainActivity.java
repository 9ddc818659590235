/*
 * Lets the user withdraw a whole-yuan amount from the wallet balance held in RechargeManager.
 * onCreate runs initData, which puts the floored balance in the amount hint, and then
 * loadBankCard, which takes the card from the cache or fetches it and sets hasBankCard. Tapping
 * next checks the amount and then either opens the password dialog or goes to the add-bank-info
 * screen. The dialog calls onPasswordComplete, which submits the withdrawal, and a non-network
 * failure offers a retry through showPasswordErrorDialog. EventBus registration and both
 * subscriptions last until onDestroy, and an ApiStatus event closes the screen.
 */
package com.cyvaza.android.live.wallet.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.main.view.CancelConfirmDialog;
import com.cyvaza.android.live.wallet.view.WithdrawSetPwdDialog;

import java.io.IOException;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.functions.Action1;
import unnamed.ApiStatus;
import unnamed.BankCard;
import org.greenrobot.eventbus.EventBus;
import unnamed.Logger;
import unnamed.AppHelper;
import unnamed.Md5Util;
import unnamed.MoneyFormatUtil;
import unnamed.RechargeManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;
import unnamed.WalletApi;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 提现主页面
 */
public class WithdrawMainActivity extends CoreActivity  implements WithdrawSetPwdDialog.PasswordListener{

    @BindView(R.id.live_withdraw_main_tb)
    TitleBar withdrawMainTb;
    @BindView(R.id.card_no)
    TextView cardNo;
    @BindView(R.id.remainder)
    EditText remainder;
    @BindView(R.id.withdraw_main_item1)
    LinearLayout withdrawMainItem1;
    @BindView(R.id.withdraw_main_item2)
    LinearLayout withdrawMainItem2;
    @BindView(R.id.next)
    Button next;
    @BindView(R.id.center_wallet_main_btn_withdraw_layout)
    LinearLayout centerWalletMainBtnWithdrawLayout;
    /**
     * Created in initData, which onCreate calls before loadBankCard, so it is never null when the
     * card request is made.
     */
    private WalletApi withdrawRequest;
    private Subscription cardSubscription;
    private Subscription withdrawSubscription;
    //是否有银行卡信息
    boolean hasBankCard = false;
    /**
     * Created lazily in onClick; onPasswordComplete and showPasswordErrorDialog use it without a
     * null check.
     */
    WithdrawSetPwdDialog pwdDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_main);
        ButterKnife.bind(this);
        initData();
        loadBankCard();
    }


    protected void initData() {
        withdrawRequest = new WalletApi();
        EventBus.getDefault().register(this);
        cardNo.setText("");
        double maxWithDraw = 0;
        // withdraw_money is divided by 100.0 and floored, and the "#" pattern prints no decimals,
        // so 12345 becomes 123.45, then 123, then "123".
        maxWithDraw = RechargeManager.getInstance().wallet.withdraw_money / 100.0;
        maxWithDraw = Math.floor(maxWithDraw);
        DecimalFormat formatter = new DecimalFormat("#");
        String formateMoney = formatter.format(maxWithDraw);
        String limit = String.format(getString(R.string.live_wallet_money_str3), formateMoney);
        limit += getString(R.string.live_wallet_yuan);
        remainder.setHint(limit);

    }


    /**
     * 提取银行卡相关信息
     */
    private void loadBankCard() {

        BankCard bankCard = RechargeManager.getInstance().accountInfo;
        // A cached card with a non-empty card_no is shown at once; otherwise the card row stays
        // hidden until the request returns a card.
        if (bankCard == null || TextUtils.isEmpty(bankCard.card_no)) {
            withdrawMainItem1.setVisibility(View.GONE);
            cardSubscription = withdrawRequest.loadCard()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BankCard>() {
                        @Override
                        public void call(BankCard bankCardModel) {
                            // A null result leaves the row hidden and hasBankCard false, so the
                            // next click opens the add-bank-info screen.
                            if (bankCardModel != null) {
                                RechargeManager.getInstance().accountInfo = bankCardModel;
                                cardNo.setText(MoneyFormatUtil.formatBankCard(bankCardModel));
                                withdrawMainItem1.setVisibility(View.VISIBLE);
                                hasBankCard = true;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            Logger.error("获取银行卡信息失败：" + throwable.toString());
                            // Only IOExceptions show a toast; any other error is only logged.
                            if (throwable instanceof IOException) {
                                showToast(R.string.live_network_error_check);
                            }
                        }
                    });
        } else {
            cardNo.setText(MoneyFormatUtil.formatBankCard(bankCard));
            withdrawMainItem1.setVisibility(View.VISIBLE);
            hasBankCard = true;
        }
    }

    @OnTextChanged(value = R.id.remainder, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterNumberTextChanged(Editable s) {
        // The button depends only on whether the field is empty; the amount itself is checked in
        // onClick.
        if (s.length() > 0) {
            next.setEnabled(true);
        } else {
            next.setEnabled(false);
        }
    }

    @Override
    public void onPasswordComplete(String password) {
        // The password is MD5-hashed twice before it is sent, and the amount is read again from
        // the field at submit time.
        String md5Pwd = Md5Util.md5(Md5Util.md5(password));
        int amount = Integer.parseInt(remainder.getText().toString());
        withdrawSubscription = withdrawRequest.requestWithdraw(amount, md5Pwd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showToast(R.string.live_wallet_set_tips_ok);
                        // The dialog is closed before the result screen is launched, so it does
                        // not stay over the next activity.
                        if (pwdDialog.isShowing()) {
                            pwdDialog.dismiss();
                        }
                        launchActivity(WithdrawResultActivity.class);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error("提现失败：" + throwable.toString());
                        if (pwdDialog.isShowing()) {
                            pwdDialog.dismiss();
                        }
                        // A network error ends with a toast; any other failure is treated as a
                        // wrong password, and the error dialog appears after a 500 ms delay.
                        if (throwable instanceof IOException) {
                            showToast(R.string.live_network_error_check);
                            return;
                        }
                        AppHelper.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showPasswordErrorDialog();
                            }
                        },500);
                    }
                });
    }


    public void showPasswordErrorDialog() {
        new CancelConfirmDialog().setMessage(R.string.wallet_get_pwd_error)
                .setPositiveButton(R.string.live_retry, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        // Retry reopens the same password dialog, and completing it submits
                        // whatever amount is then in the field.
                        if (!pwdDialog.isShowing()){
                            pwdDialog.show();
                        }
                    }
                })
                .setNegativeButton(R.string.wallet_get_pwd_forgot, new CancelConfirmDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CancelConfirmDialog dialog) {
                        // Forgot password leaves this screen open and starts the password recovery
                        // activity.
                        launchActivity(WalletFindPwdActivity.class);
                    }
                })
                .showDialog(getSupportFragmentManager());

    }
    /**
     * Any ApiStatus event finishes this activity; because it is not sticky, only events posted
     * while this activity is registered arrive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void listerWalletEvent(ApiStatus msg) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData; unsubscribing both requests stops their
        // callbacks from touching views or dialogs after destroy.
        EventBus.getDefault().unregister(this);
        if (cardSubscription != null) {
            cardSubscription.unsubscribe();
        }
        if (withdrawSubscription != null) {
            withdrawSubscription.unsubscribe();
        }
    }

    @OnClick(R.id.next)
    public void onClick() {
        // The amount is a whole number compared against withdraw_money / 100.0; with
        // withdraw_money 12345, 123 passes and 124 is rejected.
        int amount = Integer.parseInt(remainder.getText().toString());
        if (amount <= 0) {
            ToastUtil.showResToast(R.string.live_with_draw_main_money);
            return;
        }
        if (amount > RechargeManager.getInstance().wallet.withdraw_money / 100.0) {
            ToastUtil.showResToast(R.string.live_with_draw_main_no_money);
            return;
        }

        // The amount is saved in the shared withdraw form before either branch, so it is recorded
        // whether the password dialog or the bank-info screen follows.
        RechargeManager.getInstance().getWithdrawForm().withdrawMoney = amount;
        if (hasBankCard) {
            if (pwdDialog == null) {
                // The dialog is built once and reused on later clicks, and setting
                // completeListener to this routes password entry to onPasswordComplete.
                pwdDialog = new WithdrawSetPwdDialog(this, R.style.dialog);
                pwdDialog.setCanceledOnTouchOutside(true);
                pwdDialog.completeListener = this;
            }
            if (!pwdDialog.isShowing()) {
                pwdDialog.show();
            }
        } else {
            // Without a known bank card, no password is asked for and the user is sent to enter
            // bank details first.
            launchActivity(WithdrawAddBankInfoActivity.class);
        }

    }
}
