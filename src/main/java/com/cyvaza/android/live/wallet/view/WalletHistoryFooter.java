/*
 * Footer for a trade history detail whose feedback button opens the feedback screen, passing along
 * the trade record given at construction. setupViews and initData do nothing.
 */
package com.cyvaza.android.live.wallet.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import butterknife.OnClick;

import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.wallet.activity.WalletFeekbackActivity;

import unnamed.TradeHistory;

public class WalletHistoryFooter extends CoreView {

    private TradeHistory tradeHistory;


    public WalletHistoryFooter(Context context, TradeHistory tradeHistory) {
        super(context);
        this.tradeHistory = tradeHistory;
    }

    /**
     * This constructor leaves tradeHistory null, so a click on a footer built this way sends a
     * null "data" extra.
     */
    public WalletHistoryFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setupViews() {

    }


    @Override
    protected void initData() {

    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.wallet_history_footer;
    }


    @OnClick(R.id.wallet_feek_back_btn)
    public void onClick() {
        Intent intent = new Intent(getContext(), WalletFeekbackActivity.class);
        // The record travels under the key "data". putExtra accepts TradeHistory only because it
        // is Serializable or Parcelable.
        intent.putExtra("data", tradeHistory);
        getContext().startActivity(intent);
    }
}
