package com.cyvaza.android.live.av.multilive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;

public class MultiLiveActivityTest extends LoggedInAppTest {

    private MultiLiveActivity open() throws Exception {
        answer("multilive/course/start", "{}");
        login(2);
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Intent intent = new Intent(app, MultiLiveActivity.class).putExtra("room_id", 9001).putExtra("course_id", "55")
                .putExtra("room_title", "Fractions").putExtra("room_pic", "cover.jpg");
        MultiLiveActivity room = start(MultiLiveActivity.class, intent);
        runFor(2000);
        return room;
    }

    /** L02: the teacher's room opens the AV room, an IM group and the stream, tells the server, and chat text goes to the group. */
    @Test
    public void hostsLiveClass() throws Exception {
        MultiLiveActivity room = open();
        String started = request("multilive/course/start");
        assertTrue(requests().toString(), started.contains("\"course_id\":\"55\"") && started.contains("\"live_url\""));
        String group = started.replaceAll(".*\"im_room_id\":\"([^\"]*)\".*\\s*", "$1");

        ((EditText) room.findViewById(R.id.edt_input)).setText("hello class");
        room.findViewById(R.id.tv_send).performClick();
        runFor(300);
        List<TIMMessage> sent = TIMManager.getInstance().getConversation(TIMConversationType.Group, group).getLastMsgs(20);
        boolean found = false;
        for (TIMMessage m : sent) {
            for (int i = 0; i < m.getElementCount(); i++) {
                if (m.getElement(i) instanceof TIMTextElem && ((TIMTextElem) m.getElement(i)).getText().contains("hello class")) found = true;
            }
        }
        assertTrue(found);
    }
}
