package com.cyvaza.android.live.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.ImTest;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** I19: the hidden support chat that asks a user's phone for a log file. */
public class AdminChatActivityTest extends ImTest {

    /**
     * Typing the phrase in a chat opens the support chat with that peer; asking for a log sends the
     * command to the peer through the server; the peer's answer with the file's link is shown.
     */
    @Test
    public void phraseOpensLogRequestAndTheAnswerIsShown() throws Exception {
        login(1);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("data", "2002")).setup().get();
        ((EditText) chat.findViewById(R.id.send_message_layout).findViewById(R.id.message_content)).setText("//xc_admin");
        assertTrue(chat.isFinishing());
        Intent intent = nextStarted();
        assertEquals("2002", intent.getStringExtra("peer"));

        AdminChatActivity admin = Robolectric.buildActivity(AdminChatActivity.class, intent).setup().get();
        ((EditText) admin.findViewById(R.id.edt_input)).setText("app_log");
        admin.findViewById(R.id.btn_get_log).performClick();
        runFor(500);
        JSONObject sent = JSON.parseObject(JSON.parseObject(request("im/notify")).getJSONObject("params").getString("content"));
        assertEquals(985, sent.getIntValue("tag"));
        assertEquals("app_log", JSON.parseObject(sent.getString("msg")).getString("file_name"));
        assertTrue(request("im/notify").contains("\"to_uid\":\"2002\""));
        RecyclerView messages = (RecyclerView) admin.findViewById(R.id.rv_chat);
        assertEquals(1, messages.getAdapter().getItemCount());

        TIMManager.receive(TIMConversationType.C2C, "2002", "2002",
                text("{\"tag\":985,\"msg\":\"uploaded\",\"result\":\"http://res/user/qavlog/app_log\"}"));
        runFor(300);
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2002").getLastMsgs(5).size());
    }
}
