/*
 * Drives the trade-detail screen and its feedback screen from a hand-built trade. trade fills in
 * the trade the screen reads from the "TradeDetail" extra, and detail logs in and starts the
 * screen with it. Each test stubs server answers before starting, then checks which requests went
 * out and what the views show. The trade's order_src picks the path: 2 makes the screen load gift,
 * reward and class-bill records, while 1 sends no gift request and leaves the footer's feedback
 * entry as the thing to test.
 */
package com.cyvaza.android.live.wallet;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.common.view.TitleBar;
import com.cyvaza.android.live.wallet.activity.WalletFeekbackActivity;
import com.cyvaza.android.live.wallet.activity.WalletHistoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.TradeHistory;

/** A57 one trade's detail, A58 feedback on a bill. */
public class WalletHistoryActivityTest extends LoggedInAppTest {

    /** The trade as the wallet list hands it on. */
    private static TradeHistory trade(int orderSrc) {
        TradeHistory trade = new TradeHistory();
        trade.serial_id = "s7";
        trade.type = 2;
        trade.amount = 300;
        trade.order_id = "o7";
        trade.order_src = orderSrc;
        trade.order_desc = "{}";
        // Called last, after order_desc and the other fields are set, so it works on the filled-in
        // trade; "{}" keeps the description empty.
        trade.selfFixedJsonObj();
        return trade;
    }

    private WalletHistoryActivity detail(TradeHistory trade) throws Exception {
        login(1);
        WalletHistoryActivity screen = start(WalletHistoryActivity.class,
                new Intent(app, WalletHistoryActivity.class).putExtra("TradeDetail", trade));
        // The 300 ms run lets the screen's first requests and their answers settle before a test
        // reads views or the request log.
        runFor(300);
        return screen;
    }

    /** A57: a lesson bill lists its gifts, rewards and class bills in turn, each paged until a short page. */
    @Test
    public void lessonBillListsGiftsRewardsAndClassBills() throws Exception {
        answer("v2/multilive/gift/loadRecordList", "[{\"uid\":2,\"amount\":50,\"create_time\":10}]");
        answer("v2/multilive/record/loadRewardRecordList", "[]");
        answer("v2/multilive/course/loadClassBillsList", "[{\"uid\":3,\"amount\":250,\"create_time\":20}]");
        WalletHistoryActivity screen = detail(trade(2));
        // Waiting for the class-bill request, then 200 ms more, lets all three record lists answer
        // before the list is checked.
        runUntil(() -> !request("v2/multilive/course/loadClassBillsList").isEmpty());
        runFor(200);
        assertTrue(request("v2/multilive/gift/loadRecordList").contains("\"order_id\":\"o7\""));
        // A first page is asked for with create_time "-1"; the empty reward answer adds no rows.
        assertTrue(request("v2/multilive/record/loadRewardRecordList").contains("\"create_time\":\"-1\""));
        ListView list = screen.findViewById(R.id.lv);
        // One gift and one class bill make two rows; the adapter counts two extra entries beyond
        // them, so the check subtracts two.
        assertEquals(2, list.getAdapter().getCount() - 2);
        // A type 2 trade shows its amount in the header with a leading minus sign.
        assertEquals("-", ((TextView) screen.findViewById(R.id.wallet_history_list_header_line1_tv2)).getText().toString().substring(0, 1));
    }

    /** A57, A58: the footer's feedback opens the bill's feedback; empty text is refused, a text is sent and the screen closes. */
    @Test
    public void feedbackOnBillIsSent() throws Exception {
        WalletHistoryActivity screen = detail(trade(1));
        // With order_src 1 no gift records are asked for, so the request log for that path stays
        // empty.
        assertEquals("", request("v2/multilive/gift/loadRecordList"));
        screen.findViewById(R.id.wallet_feek_back_btn).performClick();
        Intent intent = nextStarted();
        assertEquals(WalletFeekbackActivity.class.getName(), intent.getComponent().getClassName());
        WalletFeekbackActivity feedback = start(WalletFeekbackActivity.class, intent);
        TitleBar bar = feedback.findViewById(R.id.wallet_feek_back_tb);

        // Tapping the title bar's right action with no text only shows the feedback tip toast and
        // sends nothing.
        bar.findViewById(R.id.titlebar_tv_event_right).performClick();
        runFor(50);
        assertEquals(app.getString(R.string.live_wallet_feekback_tips), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.wallet_feek_back_ed)).setText("wrong amount");
        assertTrue(((TextView) feedback.findViewById(R.id.wallet_feek_back_tips)).getText().toString().contains("388"));
        bar.findViewById(R.id.titlebar_tv_event_right).performClick();
        String sent = awaitRequest("bank/feedback/submit");
        // The submit carries serial_id s7 from trade(), tying the feedback text to that bill.
        assertTrue(sent.contains("\"serial_id\":\"s7\"") && sent.contains("\"content\":\"wrong amount\""));
        runUntil(feedback::isFinishing);
        assertEquals(app.getString(R.string.live_wallet_feekback_ok), ShadowToast.getTextOfLatestToast());
    }
}
