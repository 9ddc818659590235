package com.cyvaza.android.live.wallet;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;
import com.cyvaza.android.live.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AliPayTask;
import unnamed.IntHolderR;

/** A52 top up with Alipay or WeChat Pay, A53 WeChat Pay's answer. */
public class TopUpActivityTest extends LoggedInAppTest {

    /** The screens that opened the top-up hear of a success. */
    public static class Successes {
        public final List<Integer> positions = new CopyOnWriteArrayList<>();

        @Subscribe public void on(IntHolderR success) { positions.add(success.value); }
    }

    private Successes successes;

    /** Opened as a live room opens it: back to the room when paid. */
    private TopUpActivity topUp() throws Exception {
        answer("bank/recharge/getProductList", "[{\"rmb_money\":600,\"bank_amount\":60},{\"rmb_money\":3000,\"bank_amount\":300}]");
        login(1);
        successes = new Successes();
        EventBus.getDefault().register(successes);
        Intent intent = new Intent(app, TopUpActivity.class).putExtra("auto_finish_when_success", true).putExtra("position", 1);
        TopUpActivity screen = start(TopUpActivity.class, intent);
        runUntil(() -> ((ListView) screen.findViewById(R.id.wallet_top_up_listview)).getAdapter() != null);
        ListView products = screen.findViewById(R.id.wallet_top_up_listview);
        assertEquals(2, products.getAdapter().getCount() - 1);
        products.performItemClick(null, 1, 0);
        return screen;
    }

    private void pay(TopUpActivity screen) {
        TextView pay = screen.findViewById(R.id.tv_pay);
        pay.performClick();
        assertFalse(pay.isEnabled());
        assertEquals(app.getString(R.string.live_paying), pay.getText().toString());
    }

    @After
    public void unpaid() {
        AliPayTask.setPaid(false);
    }

    /** A52: an Alipay order for the chosen product answers unpaid; once the payment goes through, the screen reports it and closes. */
    @Test
    public void alipayOrderStaysUnpaidUntilPaid() throws Exception {
        answer("bank/recharge/createOrder", "{\"order_id\":\"o1\",\"payInfo\":\"info\"}");
        TopUpActivity screen = topUp();
        screen.findViewById(R.id.ll_alipay_pay).performClick();
        pay(screen);
        String order = awaitRequest("bank/recharge/createOrder");
        assertTrue(order.contains("\"order_rmb_money\":\"3000\"") && order.contains("\"pay_type\":\"4\""));
        TextView button = screen.findViewById(R.id.tv_pay);
        runUntil(button::isEnabled);
        assertEquals(app.getString(R.string.live_pay_at_once), button.getText().toString());
        assertTrue(successes.positions.isEmpty());
        assertFalse(screen.isFinishing());

        AliPayTask.setPaid(true);
        pay(screen);
        runUntil(screen::isFinishing);
        assertEquals(app.getString(R.string.live_wallet_top_up_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, (int) successes.positions.get(0));
    }

    private void wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.extData = "300";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // the token WeChat adds to what it sends to an app
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
    }

    /** A52, A53: a WeChat order is sent; WeChat's answer comes back through the pay entry screen: a refusal lets the user pay again, a success closes the top-up. */
    @Test
    public void wechatOrderAnswerComesBackThroughPayEntry() throws Exception {
        answer("bank/recharge/createOrder", "{\"appid\":\"wx1\",\"prepayid\":\"p1\",\"sign\":\"s\"}");
        TopUpActivity screen = topUp();
        pay(screen);
        assertTrue(awaitRequest("bank/recharge/createOrder").contains("\"pay_type\":\"1\""));

        wechatAnswers(-2);
        WXPayEntryActivity entry = start(WXPayEntryActivity.class, nextStarted());
        assertTrue(entry.isFinishing());
        runFor(100);
        assertTrue(screen.findViewById(R.id.tv_pay).isEnabled());
        assertFalse(screen.isFinishing());

        wechatAnswers(0);
        start(WXPayEntryActivity.class, nextStarted());
        runFor(100);
        assertTrue(screen.isFinishing());
        assertEquals(1, (int) successes.positions.get(0));
    }
}
