package com.cyvaza.android.live.multilive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.model.GsonLogin;
import com.cyvaza.android.live.common.util.UserInfoUtils;
import com.cyvaza.android.live.multilive.model.LiveInfoBO;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * L14, the legacy viewer on the xUtils stack: nothing in the app starts it (the app starts
 * av.multilive's WatchLiveActivity), so each test starts it with the "courseInfo" its code reads.
 */
public class LegacyWatchLiveActivityTest extends LoggedInAppTest {
    private static final String URL = "http://live.test/77.m3u8";

    private ActivityController<WatchLiveActivity> screen;

    /** Logs in as the app does, then keeps the uid and token in the legacy store these pieces read; opens the course. */
    private WatchLiveActivity open() throws Exception {
        login(0);
        GsonLogin.ContentEntity legacy = new GsonLogin.ContentEntity();
        legacy.setLogin_uid((int) UID);
        legacy.setLogin_token("token");
        UserInfoUtils.saveUidAndToken(legacy);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(600000, 10));
        LiveInfoBO course = new LiveInfoBO();
        course.course_id = "77";
        course.im_room_id = "g77";
        course.live_url = URL;
        screen = Robolectric.buildActivity(WatchLiveActivity.class, new Intent(app, WatchLiveActivity.class).putExtra("courseInfo", course)).setup();
        return screen.get();
    }

    @After
    public void leave() {
        if (screen != null) screen.pause().stop().destroy();
        runFor(100);
        UserInfoUtils.clear();
    }

    /**
     * Once the stream connects the viewer tells the server it joined (with the legacy login), joins
     * the course's IM group, shows a classmate's chat line and sends its own to the group.
     */
    @Test
    public void joinsAndChats() throws Exception {
        WatchLiveActivity room = open();
        assertTrue(awaitRequest("v2/multilive/record/join"), request("v2/multilive/record/join").contains("\"course_id\":\"77\""));
        assertTrue(request("v2/multilive/record/join").contains("\"login_uid\":\"1001\""));
        final ListView chat = room.findViewById(R.id.lv_chat);
        runUntil(() -> chat.getAdapter() != null);

        TIMTextElem line = new TIMTextElem();
        line.setText("{\"type\":1,\"text\":\"hello teacher\"}");
        TIMManager.receive(TIMConversationType.Group, "g77", "3003", line);
        runUntil(() -> chat.getAdapter().getCount() == 1);
        TextView shown = chat.getAdapter().getView(0, null, chat).findViewById(R.id.tv_msg);
        assertEquals("hello teacher", shown.getText().toString());

        ((EditText) room.findViewById(R.id.edt_input)).setText("my question");
        room.findViewById(R.id.btn_send).performClick();
        runUntil(() -> chat.getAdapter().getCount() == 2);
        assertTrue(groupTexts("g77"), groupTexts("g77").contains("{\"text\":\"my question\",\"type\":1}"));
        assertEquals("", ((EditText) room.findViewById(R.id.edt_input)).getText().toString());
    }

    /** A private chat's text message reaches the viewer too; it is passed over, not shown. */
    @Test
    public void privateChatIsPassedOver() throws Exception {
        WatchLiveActivity room = open();
        final ListView chat = room.findViewById(R.id.lv_chat);
        runUntil(() -> chat.getAdapter() != null);
        TIMTextElem note = new TIMTextElem();
        note.setText("{\"type\":1,\"text\":\"hi\"}");
        TIMManager.receive(TIMConversationType.C2C, "3003", "3003", note);
        runFor(200);
        assertEquals(0, chat.getAdapter().getCount());
    }

    /**
     * A join the server refuses asks to retry or exit, and retry asks again; a message over 160
     * bytes is refused with a toast and not sent.
     */
    @Test
    public void refusedJoinRetriesAndLongMessageRefused() throws Exception {
        answerEnvelope("v2/multilive/record/join", 503, "ended");
        WatchLiveActivity room = open();
        awaitRequest("v2/multilive/record/join");
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog sorry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.live_falure_join_live), ((TextView) sorry.findViewById(android.R.id.message)).getText().toString());
        sorry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> request("v2/multilive/record/join").split("\n").length == 2);
        assertEquals(2, request("v2/multilive/record/join").split("\n").length);

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 54; i++) text.append('字');
        ((EditText) room.findViewById(R.id.edt_input)).setText(text);
        room.findViewById(R.id.btn_send).performClick();
        runUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.live_msg_too_long), ShadowToast.getTextOfLatestToast());
        assertEquals("", groupTexts("g77"));
    }
}
