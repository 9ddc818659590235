/*
 * Central wallet helper: one eagerly created instance builds and sends the account and bill
 * requests, and keeps the latest balance and withdraw-visibility replies in fields shared by every
 * caller. getBalance overwrites balanceModel, and the two formatting methods read it, so before
 * any reply they format the zero defaults of a fresh BalanceModel. The two bill-list methods tag
 * each returned entry, ask UserInfoMgr for the users whose uids appear on the page, and only then
 * pass the page to the caller. getParams only builds request parameters and sends nothing.
 */
package com.cyvaza.android.live.wallet;

import android.app.Activity;
import android.util.Log;

import com.cyvaza.android.core.util.HttpUtils;
import com.cyvaza.android.live.common.constant.CommonConstants;
import com.cyvaza.android.live.common.mgr.UserInfoMgr;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.main.bean.UserDataBO;
import com.cyvaza.android.live.wallet.model.BalanceModel;
import com.cyvaza.android.live.wallet.model.HasWithdrawModel;
import com.cyvaza.android.live.wallet.model.WalletDetailItemModel;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.http.RequestParams;

public class WalletLogicMgr {

    /**
     * Package-private paths, each appended to CommonConstants.Url.HOST to form the full request
     * URL.
     */
    static final String TRADE_BALANCE_PATH = "bank/account/getBalance";
    static final String TRADE_HAS_WITHDRAW_PATH = "bank/account/getWithdrawVisible";
    static final String TRADE_HISTORY_PATH = "bank/account/serialDetailList";

    /**
     * Fresh empty models let the getters and formatters work before any reply arrives; each
     * successful reply replaces the whole object rather than merging into it.
     */
    private BalanceModel balanceModel = new BalanceModel();
    private HasWithdrawModel hasWithdrawModel = new HasWithdrawModel();

    /**
     * 单例
     */
    private static WalletLogicMgr ourInstance = new WalletLogicMgr();

    /**
     * Returns the instance created when the class loads, so there is no lazy-initialisation race,
     * and the private constructor prevents any second instance.
     */
    public static WalletLogicMgr getInstance() {
        return ourInstance;
    }

    private WalletLogicMgr() {
    }

    /**
     * 交易记录
     */
    public RequestParams getParams(long create_time) {
        // A zero create_time is sent as -1; for example 0 becomes "-1" while 1500 is sent
        // unchanged as "1500".
        if (create_time == 0l) {
            create_time = -1;
        }
        RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + TRADE_HISTORY_PATH);
        params.addBodyParameter("create_time", "" + create_time);
        // Page size is fixed at 12 here and in both bill-list requests.
        params.addBodyParameter("page_size", "12");
        return params;
    }

    public void setBalanceModel(BalanceModel balanceModel) {
        this.balanceModel = balanceModel;
    }

    public BalanceModel getBalanceModel() {
        return balanceModel;
    }

    /**
     * 获取可提现金额的字串
     */
    public String getAvailable_money_string() {
        // DecimalFormat("#") keeps no fraction digits and rounds half-even, so 12.5 gives "12",
        // 13.5 gives "14" and 12.6 gives "13".
        return new DecimalFormat("#").format(balanceModel.getAvailable_money());
    }

    /**
     * 获取待支付和未付款金额的提示字串
     */
    public String getTradeTipsString() {
        String dueinMoney = new DecimalFormat("#").format(balanceModel.getDuein_money());
        String unpayMoney = new DecimalFormat("#").format(balanceModel.getUnpay_money());
        // Both amounts round the same way, so duein 3.5 and unpay 2.5 produce "待支付:4, 未付款:2".
        return String.format("待支付:%s, 未付款:%s", dueinMoney, unpayMoney);
    }

    /**
     * 请求获取钱包金额
     */
    public void getBalance(Activity activity, HttpUtils.ParamsCallBack<BalanceModel> callBack) {
        RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + TRADE_BALANCE_PATH);
        HttpUtils.getDataFromNetwork(activity, params, BalanceModel.class, new HttpUtils.ParamsCallBack<BalanceModel>() {
            @Override
            public void getDataSuccess(BalanceModel result) {
                // Stored before the caller is notified, so formatting methods called inside the
                // callback already see the new amounts.
                balanceModel = result;
                if (callBack != null) {
                    callBack.getDataSuccess(result);
                }
                Log.d("getBalance", result.getAvailable_money() + " " + result.getDuein_money() + " " + result.getUnpay_money());
            }
        });
    }

    /**
     * 获取是否显示提现
     */
    public void getHasWithdraw(Activity activity, HttpUtils.ParamsCallBack<HasWithdrawModel> callBack) {
        RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + TRADE_HAS_WITHDRAW_PATH);
        HttpUtils.getDataFromNetwork(activity, params, HasWithdrawModel.class, new HttpUtils.ParamsCallBack<HasWithdrawModel>() {
            @Override
            public void getDataSuccess(HasWithdrawModel result) {
                // Like getBalance, the reply is stored before the caller's callback runs; the
                // caller may pass null to only refresh the field.
                hasWithdrawModel = result;
                if (callBack != null) {
                    callBack.getDataSuccess(result);
                }
                Log.d("getHasWithdraw", "" +result.getContent());
            }
        });
    }

    /**
     * 获取礼物账单交易记录
     */
    public void getHistoryGiftList(Activity activity, long create_time, int billType, String order_id, final WalletDetailItemModel.HistoryItemType itemType,
                                   final int payType, final HttpUtils.ParamsCallBack<WalletDetailItemModel> callBack) {
        // Gift bills page by create_time and are filtered by bill type and order_id, all sent as
        // string body parameters.
        String url = "v2/multilive/record/loadRewardRecordList";
        RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + url);
        params.addBodyParameter("create_time", "" + create_time);
        params.addBodyParameter("page_size", "12");
        params.addBodyParameter("type", "" + billType);
        params.addBodyParameter("order_id", order_id);
        HttpUtils.getDataFromNetwork(activity, params, WalletDetailItemModel.class,
                new HttpUtils.ParamsCallBack<WalletDetailItemModel>() {
                    @Override
                    public void getDataSuccess(final WalletDetailItemModel result) {
                        // Collects uids with a trailing comma, e.g. entries with uid 12 and 34
                        // give "12,34,"; the same loop stamps every entry with the requested
                        // itemType and payType.
                        StringBuffer userSB = new StringBuffer();
                        for (WalletDetailItemModel.ContentEntity contentEntity : result.getContent()) {
                            contentEntity.setItemType(itemType);
                            contentEntity.setPayType(payType);
                            userSB.append(contentEntity.getUid() + ",");
                        }
                        // 有用户id时先拉取用户信息
                        if (userSB.length() > 0) {
                            final WalletDetailItemModel retianResult = result;
                            // The user list received in onSuccess is not forwarded; the caller
                            // gets the original page, and only after the lookup reports success.
                            UserInfoMgr.getInstance().getUsersInfo(userSB.toString(), new UserInfoMgr.UserInfosCallback() {
                                @Override
                                public void onSuccess(List<UserDataBO> userDatasList) {
                                    if(callBack != null){
                                        callBack.getDataSuccess(retianResult);
                                    }
                                }
                            });
                        } else {
                            if (callBack != null) {
                                callBack.getDataSuccess(result);
                            }
                        }
                    }
                });
    }

    /**
     * 获取直播账单交易记录
     */
    public void getHistoryLiveList(Activity activity, long current_count, int billType, String order_id,
                                             final WalletDetailItemModel.HistoryItemType itemType, final HttpUtils.ParamsCallBack<WalletDetailItemModel> callBack) {
        // Live bills page by current_count instead of create_time, and entries get only itemType;
        // payType is left as parsed.
        String url = "v2/multilive/course/loadClassBillsList";
        RequestParams params = UserInfoUtils.getDefaultParams(CommonConstants.Url.HOST + url);
        params.addBodyParameter("current_count", "" + current_count);
        params.addBodyParameter("page_size", "12");
        params.addBodyParameter("type", "" + billType);
        params.addBodyParameter("order_id", order_id);
        HttpUtils.getDataFromNetwork(activity, params, WalletDetailItemModel.class,
                new HttpUtils.ParamsCallBack<WalletDetailItemModel>() {
                    @Override
                    public void getDataSuccess(final WalletDetailItemModel result) {
                        StringBuffer userSB = new StringBuffer();
                        for (WalletDetailItemModel.ContentEntity contentEntity : result.getContent()) {
                            contentEntity.setItemType(itemType);
                            userSB.append(contentEntity.getUid() + ",");
                        }
                        final WalletDetailItemModel retianResult = result;
                        // The lookup runs even for an empty page, when the uid string is "", and
                        // the caller's callback fires only from this onSuccess.
                        UserInfoMgr.getInstance().getUsersInfo(userSB.toString(), new UserInfoMgr.UserInfosCallback() {
                            @Override
                            public void onSuccess(List<UserDataBO> userDatasList) {
                                if(callBack != null){
                                    callBack.getDataSuccess(retianResult);
                                }
                            }
                        });
                    }
                });
    }
}
