/*
 * Screen that inflates activity_wallet_cash through CoreActivity's layout hook; its view, data and
 * event setup hooks are left empty.
 */
package com.cyvaza.android.live.wallet.activity;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.R;

public class WalletCashActivity extends CoreActivity {

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_wallet_cash;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }
}
