/*
 * Wallet header that shows the balance, a line of pending and withdrawable amounts, a withdraw
 * button and a list of unused coupons. The constructor inflates the layout, binds the views,
 * starts a refresh and registers with EventBus, and every ApiStatus event triggers another
 * refresh. refreshData first paints from the wallet cached in RechargeManager, then requests the
 * coupons and the withdraw flag. The flag reply, or its failure, leads into the balance request,
 * whose result replaces the cache and redraws the header. The constructor registers with EventBus,
 * so callers must balance it with unregister.
 */
package com.cyvaza.android.live.wallet.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvaza.android.core.http.HttpException;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;
import com.cyvaza.android.live.wallet.activity.WithdrawMainActivity;
import com.cyvaza.android.live.wallet.adapter.WalletCouponAdapter;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import unnamed.ApiStatus;
import unnamed.Coupon;
import unnamed.CurrentUser;
import org.greenrobot.eventbus.EventBus;
import unnamed.Logger;
import unnamed.MoneyFormatUtil;
import unnamed.RechargeManager;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;
import unnamed.WalletApi;
import unnamed.WalletInfo;
import unnamed.WithdrawErrorHandler;
import rx.android.schedulers.AndroidSchedulers;

public class WalletBalaneHeader extends LinearLayout {

    @BindView(R.id.tv_balance)
    TextView mTvBalance;
    @BindView(R.id.tv_trade_tips)
    TextView mTvTradeTips;
    @BindView(R.id.bt_red_packet)
    Button mBtRedPacket;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.lv_header)
    ListView mLvHeader;
    /**
     * Replaced with a new WalletApi on every refreshData call.
     */
    private WalletApi walletService;
    private Context context;
    /**
     * Null until the first coupon reply arrives, then created once and reused for later replies.
     */
    private WalletCouponAdapter couponAdapter;

    public WalletBalaneHeader(Context context) {
        this(context, null);
    }

    public WalletBalaneHeader(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    public WalletBalaneHeader(Context context, AttributeSet attrs, boolean showRedPacket) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.live_item_center_wallet_layout, this);
        ButterKnife.bind(this);
        refreshData();
        initCouponListener();
        // The view stays registered with the default EventBus, and keeps receiving refresh events,
        // until unregister is called.
        EventBus.getDefault().register(this);
    }

    private void initCouponListener() {
        mLvHeader.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position comes straight from the ListView. Coupons with use_type 2 open the
                // profile of to_uid, and other coupon types do nothing. couponAdapter is already
                // set whenever the list has items that can be clicked.
                Coupon coupon = (Coupon) couponAdapter.getItem(position);
                if (coupon.use_type == 2) {
                    LiveUserInfoActivity.open(getContext(), coupon.to_uid);
                }
            }
        });
    }


    /**
     * Starts false and becomes true only when the withdraw-visible request returns 1. It controls
     * both the withdraw button and the withdrawable-amount tip.
     */
    private boolean showRedPacket;

    /**
     * Redraws from the wallet cached in RechargeManager and does nothing while that cache is null.
     * Amounts are stored in hundredths and divided by 100.0 before formatting, so available_money
     * 12345 becomes 123.45.
     */
    private void updateBalance() {
        WalletInfo wallet = RechargeManager.getInstance().wallet;
        if (wallet == null) {
            return;
        }
        mTvBalance.setText(MoneyFormatUtil.formatNumber(wallet.available_money / 100.0));
        String tradeTips;
        // Premium users see both the unpaid and the due-in amounts, and other users see only the
        // unpaid amount.
        if (CurrentUser.isPremiumUser()) {
            String unpayMoneyStr = MoneyFormatUtil.formatNumber(wallet.unpay_money / 100.0);
            String dueInMoneyStr = MoneyFormatUtil.formatNumber(wallet.duein_money / 100.0);
            tradeTips = String.format(context.getString(R.string.live_wallet_money_str), unpayMoneyStr, dueInMoneyStr);
        } else {
            String unpayMoneyStr = MoneyFormatUtil.formatNumber(wallet.unpay_money / 100.0);
            tradeTips = String.format(context.getString(R.string.live_wallet_money_str2), unpayMoneyStr);
        }

        // The withdraw tip is added only when at least 100 hundredths (one whole unit) can be
        // withdrawn and showRedPacket is true. The amount is floored to whole units:
        // withdraw_money 25999 gives 259.99, which floors to 259 and prints as "259".
        if (wallet.withdraw_money >= 100 && showRedPacket) {
            double floor = Math.floor(wallet.withdraw_money / 100.0);
            String withdrawMoneyStr = new DecimalFormat("#").format(floor);
            String withdrawMoneyTip = String.format(context.getString(R.string.live_wallet_money_str3), withdrawMoneyStr);
            // The final text is the withdraw tip, a comma, and then the pending-amount tip.
            tradeTips = String.format("%s, %s", withdrawMoneyTip, tradeTips);
        }

        mTvTradeTips.setText(tradeTips);
    }

    private void updateRedPacketVisibility() {
        if (!showRedPacket) {
            mBtRedPacket.setVisibility(GONE);
        } else {
            mBtRedPacket.setVisibility(VISIBLE);
        }
    }

    /**
     * Fetches the withdraw-visible flag and updates showRedPacket when the reply is non-null: 1
     * shows the button and any other value hides it. getBalance is called after both success and
     * failure, so the balance request always waits for the flag.
     */
    private void loadRedPacketState() {
        walletService.getWithdrawVisible()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer status) {
                        if (status != null) {
                            boolean showRedPacketIcon = status == 1;
                            if (showRedPacketIcon != showRedPacket) {
                                showRedPacket = showRedPacketIcon;
                            }
                        }
                        getBalance();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("获取提现功能失败：" + throwable);
                        getBalance();
                    }
                });

    }

    /**
     * On success, stores the new wallet in the shared RechargeManager cache, then redraws the text
     * and the button visibility. A null reply changes nothing.
     */
    private void getBalance() {
        walletService.getBalance()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WalletInfo>() {
                    @Override
                    public void call(WalletInfo wallet) {
                        if (wallet != null) {
                            RechargeManager.getInstance().wallet = wallet;
                            updateBalance();
                            updateRedPacketVisibility();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.e("获取余额失败：" + e.toString());
                        // HttpException codes go to WithdrawErrorHandler and IOExceptions show a
                        // network toast, and the two checks are independent. Button visibility is
                        // still applied from the cached wallet, so a flag change shows even when
                        // the balance request fails.
                        if (e instanceof HttpException) {
                            WithdrawErrorHandler.showErrorToast(((HttpException) e).code);
                        }
                        if (e instanceof IOException) {
                            ToastUtil.showResToast(R.string.live_network_error_check);
                        }
                        if (RechargeManager.getInstance().wallet != null) {
                            updateRedPacketVisibility();
                        }
                    }
                });
    }

    /**
     * The first reply creates the adapter and attaches it to the list, with an empty adapter if
     * coupons is null. Later replies pass the list, possibly null, to replaceItems. On failure the
     * list keeps its old contents.
     */
    private void getCoupons() {
        walletService.loadUnusedCoupons()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Coupon>>() {
                    @Override
                    public void call(List<Coupon> coupons) {
                        if (couponAdapter == null) {
                            if (coupons == null) {
                                couponAdapter = new WalletCouponAdapter(context);
                            } else {
                                couponAdapter = new WalletCouponAdapter(context, coupons);
                            }
                            mLvHeader.setAdapter(couponAdapter);
                        } else {
                            couponAdapter.replaceItems(coupons);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        Logger.e("请求用户未使用体验卷失败：" + e.toString());
                        if (e instanceof IOException) {
                            ToastUtil.showResToast(R.string.live_network_error_check);
                        }
                    }
                });
    }

    /**
     * Paints from the cache at once, so the old values stay visible while the requests run. The
     * coupon and flag requests run in parallel, and the balance request follows the flag.
     */
    public void refreshData() {
        walletService = new WalletApi();
        updateBalance();
        getCoupons();
        loadRedPacketState();
    }


    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any ApiStatus event posted to the default EventBus triggers a full refresh on the main
     * thread, whatever the event contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    public void listerWalletEvent(ApiStatus apiStatus) {
        refreshData();
    }


    /**
     * The top-up and withdraw buttons each start their activity from the context given at
     * construction.
     */
    @OnClick({R.id.bt_top_up, R.id.bt_red_packet})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_top_up: {
                Intent topupIntent = new Intent(context, TopUpActivity.class);
                context.startActivity(topupIntent);
                break;
            }

            case R.id.bt_red_packet: {
                Intent withdrawIntent = new Intent(context, WithdrawMainActivity.class);
                context.startActivity(withdrawIntent);
                break;
            }
            default:
                break;
        }
    }
}
