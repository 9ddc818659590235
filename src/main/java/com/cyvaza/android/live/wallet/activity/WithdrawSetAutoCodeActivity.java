/*
 * Verifies the user's phone by a code during withdrawal. The region code, phone number and
 * interType arrive as intent extras from WithdrawAddUserInfoActivity. The get button asks
 * WalletApi to send a code and starts a 60-second countdown. The next button stores the typed code
 * in the shared withdraw form and asks WalletApi to check it against the form's nation code and
 * phone number, and a successful check opens WalletSetPwdActivity with interType. Like the info
 * screen, it finishes on any ApiStatus event; in onDestroy it unregisters and cancels the
 * countdown.
 */
package com.cyvaza.android.live.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import java.io.IOException;

import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import unnamed.ApiStatus;
import unnamed.AppHelper;
import unnamed.Logger;
import unnamed.RechargeManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;
import unnamed.WalletApi;
import unnamed.WithdrawForm;
import rx.android.schedulers.AndroidSchedulers;

public class WithdrawSetAutoCodeActivity extends CoreActivity {
    @BindView(R.id.withdraw_set_auto_code_tb)
    TitleBar withdrawSetAutoCodeTb;
    @BindView(R.id.withdraw_set_auto_code_tx)
    TextView withdrawSetAutoCodeTx;
    @BindView(R.id.wallet_set_auto_code_get)
    Button walletSetAutoCodeGet;
    @BindView(R.id.withdraw_set_auto_code_card_type)
    EditText withdrawSetAutoCodeCardType;
    @BindView(R.id.withdraw_set_auto_code_next)
    Button withdrawSetAutoCodeNext;
    /**
     * Null while no countdown is running. onFinish and onDestroy reset it.
     */
    private CountDownTimer countDownTimer;
    /**
     * 手机号
     */
    String phoneNo;
    /**
     * 国家码
     */
    String regionCode = "86";
    /**
     * 传给设置密码界面的类型
     */
    public int interType;

    /**
     * Creates the API client and disables next until six characters are typed. It runs before
     * readIntentExtras and before any click can use walletService.
     */
    private void hideLoadingDialog() {
        walletService = new WalletApi();
        withdrawSetAutoCodeNext.setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_set_auto_code);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        hideLoadingDialog();
        readIntentExtras();
    }

    /**
     * The extras replace the field defaults. A missing regionCode or phoneNo becomes null, which
     * makes the get button return early, and a missing interType gives 1.
     */
    private void readIntentExtras() {
        Intent extras = getIntent();
        regionCode = extras.getStringExtra("regionCode");
        phoneNo = extras.getStringExtra("phoneNo");
        this.interType = extras.getIntExtra("interType", 1);
    }

    private WalletApi walletService;

    @OnClick({R.id.wallet_set_auto_code_get, R.id.withdraw_set_auto_code_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wallet_set_auto_code_get:
                //获取验证码
                if (TextUtils.isEmpty(regionCode) || TextUtils.isEmpty(phoneNo)) {
                    return;
                }
                // Callbacks run on the main thread so they can show toasts. Only an IOException
                // gets a failure toast; other errors are just logged.
                walletService.sendAuthCode(regionCode, phoneNo).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showToast(R.string.live_sent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error("发送验证码失败：" + throwable.toString());
                        if (throwable instanceof IOException) {
                            showToast(R.string.live_send_authentication_code_failed);
                        }
                    }
                });
                // The countdown starts as soon as the request is issued, not on success, so even a
                // failed send locks the button for 60 seconds.
                countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (walletSetAutoCodeGet != null) {
                            // Shows the sent label followed by the whole seconds left. For
                            // example, 42,300 ms remaining displays 42.
                            walletSetAutoCodeGet.setText(AppHelper.getString(R.string.live_sent) + millisUntilFinished / 1000);
                        }
                    }

                    @Override
                    public void onFinish() {
                        walletSetAutoCodeGet.setEnabled(true);
                        walletSetAutoCodeGet.setText(AppHelper.getString(R.string.live_resend));
                        countDownTimer = null;
                    }
                };
                countDownTimer.start();
                // The button is enabled again only in onFinish.
                walletSetAutoCodeGet.setEnabled(false);
                break;
            case R.id.withdraw_set_auto_code_next:
                //发送数据到下一个界面
                Editable text = withdrawSetAutoCodeCardType.getText();
                if (TextUtils.isEmpty(text)) {
                    showToast(R.string.live_enter_the_verification_code);
                    return;
                }
                // The code is saved to the shared form before the check, so it stays there even if
                // verification fails.
                RechargeManager.getInstance().getWithdrawForm().auth_code = text.toString();
                WithdrawForm form = RechargeManager.getInstance().getWithdrawForm();
                // Checks against the nation code and phone number that WithdrawAddUserInfoActivity
                // wrote into the form, not the extras read here. When this screen is reached from
                // there, the two hold the same values.
                walletService.verifyAuthCode(form.nation_code, form.phone_number, text.toString()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Intent intent = new Intent(WithdrawSetAutoCodeActivity.this, WalletSetPwdActivity.class);
                        intent.putExtra("interType", interType);
                        startActivity(intent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error("发送提现验证码失败：" + throwable.toString());
                        // HTTP codes 101 and 102 each get their own message, and any other HTTP
                        // code gets a generic one. Non-HTTP errors are only logged.
                        if (throwable instanceof HttpException) {
                            switch (((HttpException) throwable).code) {
                                case 101:
                                    ToastUtil.showToast(getString(R.string.live_wrong_code));
                                    break;
                                case 102:
                                    ToastUtil.showToast(getString(R.string.live_disabled_code));
                                    break;
                                default:
                                    ToastUtil.showToast(getString(R.string.live_failure_operate));
                                    break;
                            }
                        }
                    }
                });
                break;
        }

    }

    @OnTextChanged(R.id.withdraw_set_auto_code_card_type)
    public void afterNumberTextChanged(Editable e) {
        // Six or more characters enable next, and five or fewer disable it.
        if (e.length() >= 6) {
            withdrawSetAutoCodeNext.setEnabled(true);
        } else {
            withdrawSetAutoCodeNext.setEnabled(false);
        }
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void listerWalletEvent(ApiStatus event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops further ticks and onFinish from touching the button after the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
