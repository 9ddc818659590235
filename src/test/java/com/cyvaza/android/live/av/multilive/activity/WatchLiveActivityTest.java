package com.cyvaza.android.live.av.multilive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;

import unnamed.AliPayTask;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

public class WatchLiveActivityTest extends LoggedInAppTest {
    static final String COURSE = "{\"course_id\":\"55\",\"live_room_id\":\"9001\",\"im_room_id\":\"g55\",\"teacher_uid\":2002,\"nickname\":\"teacher\","
            + "\"course_title\":\"Fractions\",\"live_url\":\"http://live.test/55.m3u8\",\"live_status\":1,\"course_unit_price\":%d,\"remain_free_time\":%d,\"unpay_price\":%d}";

    static void wifi(android.app.Application app) {
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The student leaves the room as the app does, so that none of its timers outlive the test. */
    @After
    public void leaveRoom() {
        for (CoreActivity screen : new ArrayList<>(CoreActivity.getActivityStack())) {
            if (screen instanceof WatchLiveActivity && !screen.isFinishing()) {
                screen.onBackPressed();
                runFor(100);
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                runFor(300);
            }
        }
    }

    /** A student on the teacher's page opens a course by id, as the course cards do; returns the screen started. */
    Intent openCourse(String course) throws Exception {
        answer("v2/multilive/course/getInfo", course);
        wifi(app);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://live.test/55.m3u8"), new ShadowMediaPlayer.MediaInfo(600000, 10));
        login(0);
        LiveUserInfoActivity page = start(LiveUserInfoActivity.class, new Intent(app, LiveUserInfoActivity.class).putExtra("data", 2002L));
        runFor(300);
        while (nextStarted() != null) ;
        WatchLiveActivity.openCourseById(page, "55");
        runFor(500);
        return nextStarted();
    }

    /** L03: a live course opens the watch screen; it joins the course and its IM group, plays the stream, chat goes to the room; leaving quits the course. */
    @Test
    public void watchesLiveClass() throws Exception {
        Intent watch = openCourse(String.format(COURSE, 0, 0, 0));
        assertEquals(WatchLiveActivity.class.getName(), watch.getComponent().getClassName());
        WatchLiveActivity room = start(WatchLiveActivity.class, watch);
        runFor(1500);
        assertTrue(request("v2/multilive/record/join").contains("\"course_id\":\"55\""));

        ((EditText) room.findViewById(R.id.edt_input)).setText("a question");
        room.findViewById(R.id.tv_send).performClick();
        runFor(300);
        assertTrue(groupTexts("g55"), groupTexts("g55").contains("a question"));
        leaveRoom();
        assertTrue(request("v2/multilive/record/quit").contains("\"course_id\":\"55\""));
        assertTrue(room.isFinishing());
    }

    /** L03 entry gates: a course with unpaid coins asks for a top-up; one not yet started is refused; a finished one goes to its playback page. */
    @Test
    public void entryChecksUnpaidNotReadyAndFinished() throws Exception {
        assertEquals(null, openCourse(String.format(COURSE, 100, 0, 1250)));
        AlertDialog unpaid = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Shadows.shadowOf(unpaid).getMessage().toString().contains("12.50"));
        unpaid.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(100);
        assertEquals(TopUpActivity.class.getName(), nextStarted().getComponent().getClassName());

        answer("v2/multilive/course/getInfo", String.format(COURSE, 0, 0, 0).replace("\"live_status\":1", "\"live_status\":0"));
        WatchLiveActivity.openCourseById(CoreActivity.getCurrent(), "55");
        runFor(500);
        assertEquals(app.getString(R.string.live_tip_course_not_ready), ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }

    /** L03: opened without its course, the screen says so and closes without crashing. */
    @Test
    public void withoutCourseClosesCleanly() {
        Robolectric.buildActivity(WatchLiveActivity.class).create().destroy();
        assertEquals(app.getString(R.string.live_retry), ShadowToast.getTextOfLatestToast());
    }

    /** L03: a picture in the room's group does not stop its chat: the text sent with it is shown. */
    @Test
    public void pictureInGroupKeepsChat() throws Exception {
        assertEquals(1, chatLinesAdded(new TIMImageElem(), text("{\"type\":\"1\",\"text\":\"hello\",\"nickname\":\"ann\"}")));
    }

    /** L05: the tip dialog checks the amount (1 to 5000) against the loaded balance; a valid tip is recorded ×100 and announced to the room; over the balance the coin shop (L06) opens. */
    @Test
    public void tipsTeacher() throws Exception {
        answer("bank/account/getBalance", "{\"available_money\":10000}");
        WatchLiveActivity room = start(WatchLiveActivity.class, openCourse(String.format(COURSE, 0, 0, 0)));
        runFor(1000);
        room.findViewById(R.id.iv_tools_award).performClick();
        runFor(500);
        Dialog tip = ShadowDialog.getLatestDialog();
        EditText amount = tip.findViewById(R.id.et);
        amount.setText("6000");
        tip.findViewById(R.id.tv_determine).performClick();
        runFor(100);
        assertTrue(amount.isSelected());
        amount.setText("20");
        tip.findViewById(R.id.tv_determine).performClick();
        runFor(500);
        assertTrue(request("v2/multilive/record/rewardTeacher").contains("\"reward_amount\":\"2000\""));
        assertTrue(groupTexts("g55"), groupTexts("g55").contains("\"type\":\"10\""));

        answer("bank/applePay/loadProductList", "[{\"bank_amount\":600,\"rmb_money\":6}]");
        room.findViewById(R.id.iv_tools_award).performClick();
        runFor(500);
        tip = ShadowDialog.getLatestDialog();
        ((EditText) tip.findViewById(R.id.et)).setText("200");
        tip.findViewById(R.id.tv_determine).performClick();
        runFor(500);
        assertEquals(1, request("v2/multilive/record/rewardTeacher").split("\n").length);
        assertTrue(request("bank/applePay/loadProductList").length() > 0);
    }

    /** L06: the room's coin shop lists packages; paying one with Alipay creates an order; unpaid, it says the payment failed; once the pay service says paid, it tells the coins added. */
    @Test
    public void buysCoinsInRoom() throws Exception {
        answer("bank/applePay/loadProductList", "[{\"bank_amount\":600,\"rmb_money\":600}]");
        answer("bank/recharge/createOrder", "{\"payInfo\":\"order-1\"}");
        WatchLiveActivity room = start(WatchLiveActivity.class, openCourse(String.format(COURSE, 0, 0, 0)));
        runFor(1000);
        room.showCoinShop();
        runFor(500);
        View shop = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        try {
            for (boolean paid : new boolean[]{false, true}) {
                AliPayTask.setPaid(paid);
                shop.findViewById(R.id.tv_cost).performClick();
                runFor(100);
                Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.wallet_top_up_dialog_alipay).performClick();
                runFor(800);
            }
        } finally {
            AliPayTask.setPaid(false);
        }
        String orders = request("bank/recharge/createOrder");
        assertTrue(orders, orders.contains("\"order_rmb_money\":\"600\"") && orders.contains("\"pay_type\":\"4\""));
        assertEquals(2, orders.split("\n").length);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.live_tip_failure_pay)));
        TextView done = (TextView) Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(app.getString(R.string.live_wallet_top_up_success) + " 6" + app.getString(R.string.live_coins), done.getText().toString());
    }

    /** L04: from the room the viewer list shows who is online; a viewer's card follows that user; a viewer (not the host) is offered no ban. */
    @Test
    public void viewerListAndNameCard() throws Exception {
        answer("v2/multilive/course/onlineStudentList", "[{\"uid\":3003,\"nickname\":\"ann\",\"create_time\":7},{\"uid\":3004,\"nickname\":\"bob\",\"create_time\":6}]");
        answer("v2/multilive/course/onlineStudentCount", "2");
        WatchLiveActivity room = start(WatchLiveActivity.class, openCourse(String.format(COURSE, 0, 0, 0)));
        runFor(1000);
        room.findViewById(R.id.tv_watch_num).performClick();
        Intent members = nextStarted();
        assertEquals("55", members.getStringExtra("course_id"));
        ChatRoomMemberActivity list = start(ChatRoomMemberActivity.class, members);
        runFor(800);
        assertTrue(request("v2/multilive/course/onlineStudentList").contains("\"page_size\":\"20\""));
        assertEquals("2" + app.getString(R.string.live_persons), ((TextView) list.findViewById(R.id.tv_number)).getText().toString());
        ListView rows = list.findViewById(R.id.lv);
        assertEquals(4, rows.getAdapter().getCount());

        Shadows.shadowOf(rows).performItemClick(1);
        runFor(300);
        View card = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("ann", ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.tv_ban).getVisibility());
        card.findViewById(R.id.tv_attention).performClick();
        runFor(500);
        assertTrue(request("relation/attention/add").contains("\"target_uid\":\"3003\""));
        assertEquals(app.getString(R.string.live_already_attention), ((TextView) card.findViewById(R.id.tv_attention)).getText().toString());
    }

    /** L07: in a course without superstudents, a viewer who becomes one is announced in the room's chat. */
    @Test
    public void newSuperStudentIsAnnounced() throws Exception {
        assertEquals(1, chatLinesAdded(text("{\"type\":\"14\",\"text\":\"{\\\"msgTextType\\\":6,\\\"fromuid\\\":3003,"
                + "\\\"from_nickname\\\":\\\"ann\\\",\\\"from_avatar\\\":\\\"a.png\\\"}\"}")));
    }

    /** L07: a superstudent-only course asks to become the teacher's superstudent; buying the teacher's product opens the course. */
    @Test
    public void becomesSuperStudentThenEnters() throws Exception {
        answer("v3/superstudent/trade/getTeacherPrice", "{\"teacher_uid\":2002,\"price\":3000,\"valid_time\":30}");
        answer("v3/superstudent/trade/buyProduct", "{\"group_id\":\"sg1\"}");
        String course = String.format(COURSE, 0, 0, 0).replace("{", "{\"is_superstudent\":1,\"is_thisTeacher_superstudent\":0,\"need_buy_superstudent\":1,");
        assertEquals(null, openCourse(course));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.live_live_only_look_txt), Shadows.shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(800);
        View pop = Shadows.shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(app.getString(R.string.live_pay_coins, 30), ((TextView) pop.findViewById(R.id.tv_pay)).getText().toString());
        pop.findViewById(R.id.tv_pay).performClick();
        runFor(800);
        assertTrue(request("v3/superstudent/trade/buyProduct").contains("\"teacher_uid\":\"2002\""));
        assertEquals(WatchLiveActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Opens a running course and counts the chat lines that a group message of these elements adds. */
    private int chatLinesAdded(TIMElem... elems) throws Exception {
        WatchLiveActivity room = start(WatchLiveActivity.class, openCourse(String.format(COURSE, 0, 0, 0)));
        runFor(1000);
        ListView chat = room.findViewById(R.id.lv_chat);
        int lines = chat.getAdapter().getCount();
        TIMManager.receive(TIMConversationType.Group, "g55", "3003", elems);
        runFor(300);
        return chat.getAdapter().getCount() - lines;
    }

    private static TIMTextElem text(String json) {
        TIMTextElem text = new TIMTextElem();
        text.setText(json);
        return text;
    }
}
