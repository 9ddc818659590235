/*
 * Collects the holder name, card number, bank and branch for a withdrawal. The next button starts
 * disabled and is recomputed on every text change, so it is enabled only while all four fields are
 * filled and the card number has at least five characters. A click writes the four values into the
 * shared withdraw form from RechargeManager and opens WithdrawAddUserInfoActivity. The activity
 * stays registered on the default EventBus from onCreate to onDestroy and finishes itself when an
 * ApiStatus event arrives.
 */
package com.cyvaza.android.live.wallet.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiStatus;
import unnamed.RechargeManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;
import unnamed.WithdrawForm;

/**
 * 填写银行卡信息页面
 */
public class WithdrawAddBankInfoActivity extends CoreActivity {

    @BindView(R.id.withdraw_add_bank_info_tb)
    TitleBar withdrawAddBankInfoTb;
    @BindView(R.id.withdraw_add_bank_info_username)
    EditText withdrawAddBankInfoUserName;
    @BindView(R.id.withdraw_add_bank_info_item1)
    LinearLayout withdrawAddBankInfoItem1;
    @BindView(R.id.withdraw_add_bank_info_cardNo)
    EditText withdrawAddBankInfoCardNo;
    @BindView(R.id.withdraw_add_bank_info_item2)
    LinearLayout withdrawAddBankInfoItem2;
    @BindView(R.id.withdraw_add_bank_info_bankName)
    EditText withdrawAddBankInfoBankName;
    @BindView(R.id.withdraw_add_bank_info_item3)
    LinearLayout withdrawAddBankInfoItem3;
    @BindView(R.id.withdraw_add_bank_info_sub_bankName)
    EditText withdrawAddBankInfoSubBankName;
    @BindView(R.id.withdraw_add_bank_info_item4)
    LinearLayout withdrawAddBankInfoItem4;
    @BindView(R.id.withdraw_add_bank_info_next)
    Button withdrawAddBankInfoNext;
    @BindView(R.id.withdraw_add_bank_info)
    LinearLayout withdrawAddBankInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_add_bank_info_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        hideLoadingDialog();


    }


    /**
     * Only disables the next button, and is called once in onCreate so the empty form cannot be
     * submitted.
     */
    private void hideLoadingDialog() {
        withdrawAddBankInfoNext.setEnabled(false);
    }

    /**
     * Card number example: 1234 has length 4 and fails, while 12345 passes. The other three fields
     * only need to be non-empty.
     */
    private boolean isInputValid() {
        return !TextUtils.isEmpty(withdrawAddBankInfoUserName.getText())
                && !TextUtils.isEmpty(withdrawAddBankInfoCardNo.getText())
                && withdrawAddBankInfoCardNo.getText().length()>=5
                && !TextUtils.isEmpty(withdrawAddBankInfoBankName.getText())
                && !TextUtils.isEmpty(withdrawAddBankInfoSubBankName.getText())
                ;
    }

    /**
     * Any ApiStatus finishes the screen, whatever it contains. The handler runs on the main
     * thread, and because it is not sticky it sees only events posted while the activity is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void listerWalletEvent(ApiStatus apiStatus) {
        finish();
    }


    @OnClick(R.id.withdraw_add_bank_info_next)
    public void onClick(View view) {
        // Validity is checked again on click, so the form is written only from valid input, and an
        // invalid click gets the hint toast instead.
        if (isInputValid()) {
            WithdrawForm form = RechargeManager.getInstance().getWithdrawForm();
            form.username = withdrawAddBankInfoUserName.getText().toString();
            form.card_no = withdrawAddBankInfoCardNo.getText().toString();
            form.bank_name = withdrawAddBankInfoBankName.getText().toString();
            form.branch_bank_name = withdrawAddBankInfoSubBankName.getText().toString();

            launchActivity(WithdrawAddUserInfoActivity.class);
        } else {
            ToastUtil.showToast(getString(R.string.live_wallet_input_bank_tips_3));
        }

    }

    /**
     * Called by the binding's watchers on every change in any of the four fields.
     */
    @OnTextChanged({R.id.withdraw_add_bank_info_username, R.id.withdraw_add_bank_info_cardNo,
            R.id.withdraw_add_bank_info_bankName, R.id.withdraw_add_bank_info_sub_bankName})
    public void afterNumberTextChanged(Editable editable) {
        withdrawAddBankInfoNext.setEnabled(isInputValid());
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate, so the destroyed activity stops receiving
        // ApiStatus events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
