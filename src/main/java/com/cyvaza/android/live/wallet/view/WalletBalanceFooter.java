/*
 * Footer view for the wallet balance list that shows one line of tips text supplied by the caller.
 * Its layout comes from getRootLayoutId, and setupViews and initData do nothing.
 */
package com.cyvaza.android.live.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;

import com.cyvaza.android.core.CoreView;
import com.cyvaza.android.live.R;

public class WalletBalanceFooter extends CoreView {

    @BindView(R.id.live_center_wallet_list_footer_tips_tv)
    TextView liveCenterWalletListFooterTipsTv;

    public WalletBalanceFooter(Context context) {
        super(context);
    }

    public WalletBalanceFooter(Context context, AttributeSet attrs) {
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
        return R.layout.live_item_center_wallet_list_footer;
    }

    /**
     * Needs liveCenterWalletListFooterTipsTv to be bound from the layout. While that field is
     * null, this call throws NullPointerException.
     */
    public void setTipsText(String text) {
        liveCenterWalletListFooterTipsTv.setText(text);
    }
}
