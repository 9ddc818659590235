/*
 * Receives WeChat payment results. onCreate and onNewIntent hand the intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this activity. For a pay response,
 * onResp reports a status label to analytics and posts an ApiStatus with code 2 on EventBus,
 * either "wechat_ok" or "wechat_failed". The activity finishes after every response.
 */
package com.cyvaza.android.live.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyvaza.android.live.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppLog;
import unnamed.CurrentUser;
import unnamed.AppHelper;
import unnamed.ApiStatus;
import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private long startTime;
    private String payChannel = "pay_for_weixin";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);
        // Used only as the prefix of the analytics status string, as in value-label-.
        startTime = CurrentUser.getLoginUid();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent in step with the latest delivery before it is
        // handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: pay-by-WeChat response
        if(resp.getType() == 5) {
            // Error codes outside -5 to 0 match no case and leave status null, which is reported
            // as is.
            String status = null;

            switch (resp.errCode) {
                case -5:
                    status = startTime + "-" + "不支持错误" + "-";
                    break;
                case -4:
                    status = startTime + "-" + "认证被否决" + "-";
                    break;
                case -3:
                    status = startTime + "-" + "支付失败" + "-";
                    break;
                case -2:
                    status = startTime + "-" + "用户取消" + "-";
                    break;
                case -1:
                    status = startTime + "-" + "一般错误" + "-";
                    break;
                case 0:
                    status = startTime + "-" + "支付成功" + "-";
                    break;
            }

            // Keys and values are matched by position, so "type" pairs with "weixinpay" and
            // "status" with the label.
            List<String> keys = new ArrayList<>();
            keys.add("type");
            keys.add("status");
            List<String> vals = new ArrayList<>();
            vals.add("weixinpay");
            vals.add(status);
            AppHelper.reportEventWithParams("pay", null, keys, vals);

            // fee stays 40 unless the response carries a numeric extData. Its analytics value is
            // fee / 100 in integer division, so "250" gives 2 and "99" gives 0. A non-numeric
            // extData skips that event, but the ApiStatus still carries 40.
            if(resp.errCode == 0) {
                int fee = 40;
                String extData2;
                if(resp instanceof PayResp) {
                    AppLog.logInfo("resp instanceof PayResp");
                    PayResp res = (PayResp) resp;
                    extData2 = res.extData;

                    try {
                        fee = Integer.valueOf(extData2);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "weixinpay");
                        MobclickAgent.onEventValue(AppHelper.getContext(), "weixin_pay", map, fee / 100);
                    } catch (NumberFormatException e) {
                        // keep the default fee
                    }

                    EventBus.getDefault().post(new ApiStatus(2, "wechat_ok", fee));
                } else {
                    // Without a PayResp there is no extData to read, so the success event carries
                    // no fee.
                    AppLog.logInfo("resp instanceof PayResp == false");
                    EventBus.getDefault().post(new ApiStatus(2, "wechat_ok"));
                }
            } else {
                // Every non-zero error code, including a user cancel, is posted as the same
                // failure.
                EventBus.getDefault().post(new ApiStatus(2, "wechat_failed"));
            }
        }

        // Reached for every response type, including non-payment ones, so the activity never stays
        // open.
        finish();
    }
}
