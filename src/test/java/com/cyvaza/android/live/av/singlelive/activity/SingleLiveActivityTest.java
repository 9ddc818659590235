package com.cyvaza.android.live.av.singlelive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.cyvaza.android.core.CoreActivity;
import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import unnamed.CoursePrice;

public class SingleLiveActivityTest extends LoggedInAppTest {

    /** The server's admin account sends a command, as it does to both sides of a call. */
    static void admin(String tag, String msg) {
        TIMTextElem text = new TIMTextElem();
        text.setText("{\"tag\":\"" + tag + "\",\"msg\":\"" + msg.replace("\"", "\\\"") + "\"}");
        TIMManager.receive(TIMConversationType.C2C, "liveadmin", "liveadmin", text);
    }

    static String texts(TIMConversationType type, String peer) {
        StringBuilder texts = new StringBuilder();
        for (TIMMessage m : TIMManager.getInstance().getConversation(type, peer).getLastMsgs(100)) {
            for (int i = 0; i < m.getElementCount(); i++) {
                TIMElem e = m.getElement(i);
                if (e instanceof TIMTextElem) texts.append(((TIMTextElem) e).getText()).append('\n');
                if (e instanceof TIMCustomElem) texts.append(new String(((TIMCustomElem) e).getData())).append('\n');
            }
        }
        return texts.toString();
    }

    /** A student on a teacher's page calls; the invite opens the call screen. */
    Intent call() throws Exception {
        answer("v2/account/info/getDetail", "{\"uid\":2002,\"nickname\":\"teacher\",\"user_type\":2,\"online_status\":1}");
        answer("singlelive/record/invite", "{\"room_id\":\"77\"}");
        login(0);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        LiveUserInfoActivity page = start(LiveUserInfoActivity.class, new Intent(app, LiveUserInfoActivity.class).putExtra("data", 2002L));
        runFor(800);
        while (nextStarted() != null) ;
        page.findViewById(R.id.call_teacher_btn).performClick();
        runFor(500);
        return nextStarted();
    }

    /**
     * L10: the student's invite opens the call; the teacher's side creates the group and accepts
     * through the server's commands; the call tells the teacher its context is ready; the server's
     * bill ends it: the duration goes to the teacher and the rating screen (L11) opens with the bill.
     */
    @Test
    public void studentCallsTeacherUntilBill() throws Exception {
        Intent call = call();
        assertTrue(request("singlelive/record/invite").contains("\"teacher_uid\":\"2002\""));
        assertEquals(SingleLiveActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("77", call.getStringExtra("room_id"));
        assertFalse(call.getBooleanExtra("is_teacher", true));
        int shown = windowViews();
        SingleLiveActivity screen = start(SingleLiveActivity.class, call);
        surfacesCreated(shown);
        runFor(500);

        admin("gid", "g77");
        runFor(500);
        assertTrue(texts(TIMConversationType.Group, "g77"), texts(TIMConversationType.Group, "g77").contains("contextsatrtcomplete"));
        admin("203", "{\"record_id\":\"r9\"}");
        runFor(500);
        admin("205", "{\"duration\":600,\"total_price\":1000,\"unpay_price\":0,\"original_price\":1000}");
        runFor(500);
        assertTrue(texts(TIMConversationType.C2C, "2002"), texts(TIMConversationType.C2C, "2002").contains("5502"));
        Intent rating = nextStarted();
        assertEquals(RatingActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals("r9", rating.getStringExtra("record_id"));
        assertEquals(600, ((CoursePrice) rating.getParcelableExtra("live_bill_bo")).duration);
        assertTrue(screen.isFinishing());
    }

    /** L10: a teacher's call screen opened without the caller's data says so and closes without crashing. */
    @Test
    public void teacherCallWithoutCallerClosesCleanly() throws Exception {
        login(2);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Robolectric.buildActivity(SingleLiveActivity.class, new Intent(app, SingleLiveActivity.class).putExtra("is_teacher", true)).create().destroy();
        assertEquals(app.getString(R.string.live_failure_operate), ShadowToast.getTextOfLatestToast());
    }

    /** L10 invite answers: 322 asks to pay the unpaid coins; 604 (teacher busy) marks the button and opens the chat with the teacher instead. */
    @Test
    public void inviteRefusedForArrearsOrBusyTeacher() throws Exception {
        write("api/singlelive/record/invite.envelope.json", "{\"code\":322,\"msg\":\"arrears\",\"content\":{\"unpay_money\":1250}}");
        assertEquals(null, call());
        assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("12.50"));

        answerEnvelope("singlelive/record/invite", 604, "busy");
        LiveUserInfoActivity page = (LiveUserInfoActivity) CoreActivity.getCurrent();
        page.findViewById(R.id.call_teacher_btn).performClick();
        runFor(500);
        assertEquals(app.getString(R.string.live_call_teacher_status_5), ((TextView) page.findViewById(R.id.call_teacher_btn)).getText().toString());
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2002", chat.getStringExtra("data"));
    }
}
