/*
 * Connects WalletBalaneHeader to its inflated layout. The constructor looks up the balance, tips,
 * withdraw button, top row and coupon list by id, and routes clicks on the withdraw and top-up
 * buttons to the header's onClick. unbind clears the fields and detaches both listeners.
 */
package com.cyvaza.android.live.wallet.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.cyvaza.android.live.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WalletBalaneHeader_ViewBinding<T extends WalletBalaneHeader> implements Unbinder {
    protected T target;

    private View redPacketView;
    private View topUpView;

    @UiThread
    public WalletBalaneHeader_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'mTvBalance'", TextView.class);
        target.mTvTradeTips = Utils.findRequiredViewAsType(source, R.id.tv_trade_tips, "field 'mTvTradeTips'", TextView.class);
        // The withdraw button is both a field and a click target. The raw view is kept here so
        // unbind can detach its listener, and it is then cast to Button.
        redPacketView = Utils.findRequiredView(source, R.id.bt_red_packet, "field 'mBtRedPacket' and method 'onClick'");
        target.mBtRedPacket = Utils.castView(redPacketView, R.id.bt_red_packet, "field 'mBtRedPacket'", Button.class);
        // The debouncing listener suppresses a repeat click that arrives right after a handled
        // one. onClick then tells the two buttons apart by view id.
        redPacketView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLlTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'mLlTop'", LinearLayout.class);
        target.mLvHeader = Utils.findRequiredViewAsType(source, R.id.lv_header, "field 'mLvHeader'", ListView.class);
        // The top-up button has no field and only its click is wired. The view is held only so
        // unbind can remove the listener.
        topUpView = Utils.findRequiredView(source, R.id.bt_top_up, "method 'onClick'");
        topUpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Fails on a second call, because the first call clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvBalance = null;
        target.mTvTradeTips = null;
        target.mBtRedPacket = null;
        target.mLlTop = null;
        target.mLvHeader = null;

        // Listeners are removed as well as fields, so the buttons stop calling into a header that
        // has been unbound.
        redPacketView.setOnClickListener(null);
        redPacketView = null;

        topUpView.setOnClickListener(null);
        topUpView = null;

        this.target = null;
    }
}
