/*
 * Collects card number, name, ID type, ID number and phone to confirm the user's bank card before
 * a new withdrawal password is set. The next button is enabled only while all fields are filled
 * and an ID type is chosen; text listeners and the ID-type popup both recheck that. On tap the
 * inputs are copied into a shared withdraw form together with the bank name and nation code of the
 * stored account, sent for a card check, and on success the code-verification screen opens.
 * Opening the popup dims the window, and its dismiss listener restores full opacity.
 */
package com.cyvaza.android.live.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.wallet.view.SelectIDTypePopupWindow;

import rx.functions.Action1;
import unnamed.Logger;
import unnamed.MoneyFormatUtil;
import unnamed.RechargeManager;
import unnamed.ToastUtil;
import unnamed.WalletApi;
import unnamed.WithdrawForm;
import unnamed.RxSchedulers;

public class WalletFindPwdActivity extends CoreActivity {
    @BindView(R.id.wallet_find_pwd)
    LinearLayout walletFindPwd;
    @BindView(R.id.withdraw_find_pwd_cardNo)
    EditText withdrawFindPwdCardNo;
    @BindView(R.id.withdraw_find_pwd_item2)
    LinearLayout withdrawFindPwdItem2;
    @BindView(R.id.withdraw_find_pwd_username)
    EditText withdrawFindPwdUsername;
    @BindView(R.id.withdraw_find_pwd_item4)
    LinearLayout withdrawFindPwdItem4;
    @BindView(R.id.withdraw_find_pwd_id_type)
    TextView withdrawFindPwdIdType;
    @BindView(R.id.withdraw_find_pwd_item5)
    LinearLayout withdrawFindPwdItem5;
    @BindView(R.id.withdraw_find_pwd_id_no)
    EditText withdrawFindPwdIdNo;
    @BindView(R.id.withdraw_find_pwd_item6)
    LinearLayout withdrawFindPwdItem6;
    @BindView(R.id.withdraw_find_pwd_phone_no)
    EditText withdrawFindPwdPhoneNo;
    @BindView(R.id.withdraw_add_bank_info_item4)
    LinearLayout withdrawAddBankInfoItem4;
    @BindView(R.id.withdraw_find_pwd_next)
    Button withdrawFindPwdInfoNext;
    private WalletApi presenter;
    private SelectIDTypePopupWindow idTypePopup;
    /**
     * -1 means no type chosen yet; the popup sets 1 (ID card), 2 (passport) or 3 (Taiwan pass).
     */
    private int idType;
    /**
     * Sets alpha back to 1 however the popup is dismissed, undoing the 0.7 dimming from
     * showPopupAndDimBackground.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
        }
    };
    private View.OnClickListener idTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.popup_select_id_tv_id:
                    withdrawFindPwdIdType.setText(getString(R.string.live_id_card));
                    idType = 1;
                    break;
                case R.id.popup_select_id_tv_passpost:
                    withdrawFindPwdIdType.setText(getString(R.string.live_passport));
                    idType = 2;
                    break;
                case R.id.popup_select_id_tv_taiwan:
                    withdrawFindPwdIdType.setText(getString(R.string.live_passport_taiwan));
                    idType = 3;
                    break;
            }
            idTypePopup.dismiss();
            // Choosing a type changes no text field, so the text listeners never fire; the button
            // state has to be rechecked here.
            withdrawFindPwdInfoNext.setEnabled(isInputComplete());
        }
    };
    private WithdrawForm bankCardRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_find_pwd);
        ButterKnife.bind(this);
        // Set before the views can report input, so isInputComplete treats the type as missing
        // until one is picked.
        idType = -1;
        hideLoadingDialog();
    }

    /**
     * Starts with next disabled and shows the stored account's card, formatted by MoneyFormatUtil,
     * only as a hint, so the field itself stays empty until the user types.
     */
    private void hideLoadingDialog() {
        presenter = new WalletApi();
        withdrawFindPwdInfoNext.setEnabled(false);
        RechargeManager manger = RechargeManager.getInstance();
        if (manger.accountInfo != null) {
            withdrawFindPwdCardNo.setHint(MoneyFormatUtil.formatBankCard(manger.accountInfo));
        }
    }

    /**
     * Takes the form from RechargeManager the first time and reuses it afterwards, overwriting
     * every field on each tap. Reads accountInfo without a null check, so it relies on the guard
     * in onClick.
     */
    private void fillBankCardRequest() {
        if (bankCardRequest == null) {
            bankCardRequest = RechargeManager.getInstance()
                    .getWithdrawForm();
        }

        RechargeManager manager = RechargeManager.getInstance();
        bankCardRequest.bank_name = manager.accountInfo.bank_name;
        bankCardRequest.nation_code = manager.accountInfo.nation_code;
        bankCardRequest.card_no = withdrawFindPwdCardNo.getText()
                .toString();
        bankCardRequest.username = withdrawFindPwdUsername.getText()
                .toString();
        bankCardRequest.certificate_type = idType;
        bankCardRequest.certificate_no = withdrawFindPwdIdNo.getText()
                .toString();
        bankCardRequest.phone_number = withdrawFindPwdPhoneNo.getText()
                .toString();
    }

    /**
     * Makes a new popup on every tap, and the field then points to the latest one, which
     * idTypeClickListener dismisses.
     */
    private void showIdTypePopup() {
        idTypePopup = new SelectIDTypePopupWindow(this, idTypeClickListener);
        showPopupAndDimBackground();
    }

    private void showPopupAndDimBackground() {
        idTypePopup.setOnDismissListener(dismissListener);
        idTypePopup.showAtLocation(walletFindPwd, Gravity.BOTTOM, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window behind the popup; dismissListener sets it back to 1.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
    }

    private boolean isInputComplete() {
        // All four text fields must be non-empty and idType must be set; 0 is also rejected even
        // though the popup never assigns it.
        return !TextUtils.isEmpty(withdrawFindPwdCardNo.getText()) && idType != 0 && idType != -1
                && !TextUtils.isEmpty(withdrawFindPwdUsername.getText()) && !TextUtils.isEmpty
                (withdrawFindPwdIdNo.getText()) && !TextUtils.isEmpty(withdrawFindPwdPhoneNo
                .getText());
    }

    @OnTextChanged({R.id.withdraw_find_pwd_cardNo, R.id.withdraw_find_pwd_username,
            R.id.withdraw_find_pwd_id_no, R.id.withdraw_find_pwd_phone_no})
    public void afterNumberTextChanged(Editable s) {
        withdrawFindPwdInfoNext.setEnabled(isInputComplete());
    }

    @OnClick({R.id.withdraw_find_pwd_item5, R.id.withdraw_find_pwd_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw_find_pwd_item5:
                showIdTypePopup();
                break;
            case R.id.withdraw_find_pwd_next:
                // Without stored account info the bank name and nation code can't be filled, so
                // the check is not sent.
                if (RechargeManager.getInstance().accountInfo == null) {
                    ToastUtil.showToast(getString(R.string.live_failure_operate));
                    break;
                }
                fillBankCardRequest();

                final RechargeManager manager = RechargeManager.getInstance();
                presenter.checkCard(bankCardRequest)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void data) {
                                Intent intent = new Intent(WalletFindPwdActivity.this,
                                        WithdrawSetAutoCodeActivity.class);
                                // The next screen gets the nation code from the stored account and
                                // the phone number the user typed, with interType 2.
                                intent.putExtra("regionCode", manager.accountInfo.nation_code);
                                intent.putExtra("phoneNo", bankCardRequest.phone_number);
                                intent.putExtra("interType", 2);
                                startActivity(intent);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable e) {
                                Logger.error("检查银行卡失败：" + e.toString());
                                // Only HttpException codes get a specific toast: 311, 101, 102 and
                                // 315 each map to their own message and any other code to the
                                // generic failure. Other errors are only logged.
                                if (e instanceof HttpException) {
                                    switch (((HttpException) e).code) {
                                        case 311:
                                            ToastUtil.showToast(getString(R.string
                                                    .live_wallet_not_set_bank_card));
                                            break;
                                        case 101:
                                            ToastUtil.showToast(getString(R.string
                                                    .live_wrong_code));
                                            break;
                                        case 102:
                                            ToastUtil.showToast(getString(R.string
                                                    .live_disabled_code));
                                            break;
                                        case 315:
                                            ToastUtil.showToast(getString(R.string
                                                    .live_wallet_bank_card_error));
                                            break;
                                        default:
                                            ToastUtil.showToast(getString(R.string
                                                    .live_failure_operate));
                                            break;
                                    }
                                }
                            }
                        });
                break;
        }
    }
}
