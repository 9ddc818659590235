/*
 * Shows the outcome of a withdrawal: the bank card from RechargeManager's account info and the
 * amount from the shared withdraw form. The next button posts an ApiStatus event and then opens
 * WalletActivity. The earlier withdraw screens that subscribe to ApiStatus finish when that event
 * arrives.
 */
package com.cyvaza.android.live.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;

import java.text.DecimalFormat;

import unnamed.ApiStatus;
import unnamed.BankCard;
import org.greenrobot.eventbus.EventBus;
import unnamed.MoneyFormatUtil;
import unnamed.RechargeManager;

public class WithdrawResultActivity extends CoreActivity {
    @BindView(R.id.withdraw_result_tb)
    TitleBar withdrawResultTb;
    @BindView(R.id.center_wallet_withdraw_result_bankNo)
    TextView centerWalletWithdrawResultBankNo;
    @BindView(R.id.center_wallet_withdraw_result_money)
    TextView centerWalletWithdrawResultMoney;
    @BindView(R.id.withdraw_result_next)
    Button withdrawResultNext;
    @BindView(R.id.center_wallet_withdraw_result_bankName)
    TextView centerWalletWithdrawResultBankName;

    /**
     * Fills the result views. The bank name view is made invisible but keeps its space. The amount
     * gets at least one integer digit and exactly two decimals, so 5 shows "5.00" and 0.5 shows
     * "0.50".
     */
    private void hideLoadingDialog() {
        BankCard bank = RechargeManager.getInstance().accountInfo;
        centerWalletWithdrawResultBankName.setVisibility(View.INVISIBLE);
        centerWalletWithdrawResultBankNo.setText(MoneyFormatUtil.formatBankCard(bank));
        DecimalFormat df = new DecimalFormat("##0.00");
        centerWalletWithdrawResultMoney.setText(df.format(RechargeManager.getInstance().getWithdrawForm().withdrawMoney));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_result);
        ButterKnife.bind(this);
        // Must run after bind, because it writes into the bound views.
        hideLoadingDialog();
    }

    @OnClick(R.id.withdraw_result_next)
    public void onClick() {
        EventBus.getDefault().post(new ApiStatus(1));
        launchActivity(WalletActivity.class);
    }
}
