package com.cyvaza.android.live.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.ImTest;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import unnamed.ConversationMessage;
import unnamed.MessageSessionItem;
import unnamed.NicknameCard;

/** I18: share a live course card to chats inside the app. */
public class InnerShareActivityTest extends ImTest {

    private static String lastText(TIMConversationType type, String peer) {
        return ((TIMTextElem) TIMManager.getInstance().getConversation(type, peer).getLastMsgs(1).get(0).getElement(0)).getText();
    }

    /**
     * The recent private chats and the joined groups are offered; sending needs a tick; the card
     * goes to each ticked chat as IM text; the peer's chat shows it as a course card that opens
     * the course.
     */
    @Test
    public void courseCardIsSentToTickedChats() throws Exception {
        answer("v2/account/info/getSimpleList", "[{\"uid\":2002,\"nickname\":\"Bob\"}]");
        answer("relation/group/getList", "[{\"group_id\":7,\"tim_group_id\":\"@TGS#7\",\"group_name\":\"Maths\",\"is_joined\":1}]");
        login(1);
        TIMManager.receive(TIMConversationType.C2C, "2002", "2002", text("hi"));
        Intent intent = startedBy(from -> InnerShareActivity.startWithUserInfo(1, from,
                new NicknameCard("Piano basics", "cover.png", "c1", "Teacher")));
        InnerShareActivity screen = Robolectric.buildActivity(InnerShareActivity.class, intent).setup().get();
        runFor(800);
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        View send = screen.findViewById(R.id.titlebar_tv_event_right2);
        for (int i = 0; i < 2; i++) {
            Shadows.shadowOf(list).performItemClick(i);
        }
        Shadows.shadowOf(list).performItemClick(0);
        Shadows.shadowOf(list).performItemClick(0);
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals(screen.getString(R.string.live_share_success_txt), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        runFor(200);
        for (int i = 0; i < 2; i++) {
            MessageSessionItem item = (MessageSessionItem) list.getAdapter().getItem(i);
            String card = lastText(item.isGroup ? TIMConversationType.Group : TIMConversationType.C2C, item.peer);
            assertEquals("802", JSON.parseObject(card).getString("type"));
            assertEquals("c1", JSON.parseObject(card).getString("value"));
        }

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("data", "2002")).setup().get();
        runFor(300);
        ListView messages = (ListView) chat.findViewById(R.id.chat_live_view);
        assertEquals(22, ((ConversationMessage) messages.getAdapter().getItem(0)).type);
        messages.getAdapter().getView(0, null, messages).findViewById(R.id.content_layout).performClick();
        runFor(300);
        assertTrue(request("v2/multilive/course/getInfo").contains("\"course_id\":\"c1\""));
    }

    /** Opens the share screen for a course card and lets its chats load. */
    private InnerShareActivity openShare() throws Exception {
        InnerShareActivity screen = Robolectric.buildActivity(InnerShareActivity.class, startedBy(from ->
                InnerShareActivity.startWithUserInfo(1, from, new NicknameCard("t", "i", "c1", "n")))).setup().get();
        runFor(800);
        return screen;
    }

    /** I18 rule: nothing ticked, nothing to send (the button is off again after a tick is undone). */
    @Test
    public void sendIsOffWithoutATick() throws Exception {
        login(1);
        TIMManager.receive(TIMConversationType.C2C, "2002", "2002", text("hi"));
        answer("v2/account/info/getSimpleList", "[{\"uid\":2002,\"nickname\":\"Bob\"}]");
        InnerShareActivity screen = openShare();
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        Shadows.shadowOf(list).performItemClick(0);
        Shadows.shadowOf(list).performItemClick(0);
        assertFalse(screen.findViewById(R.id.titlebar_tv_event_right2).isEnabled());
    }

    /** I18 rule: a row reused for a chat without an avatar drops the avatar load still pending for the last chat (Glide keeps it in the view's tag). */
    @Test
    public void reusedRowDropsPendingAvatar() throws Exception {
        login(1);
        TIMManager.receive(TIMConversationType.C2C, "2002", "2002", text("hi"));
        TIMManager.receive(TIMConversationType.C2C, "3003", "3003", text("hi"));
        answer("v2/account/info/getSimpleList", "[{\"uid\":2002,\"nickname\":\"Bob\",\"avatar\":\"a.jpg\"},{\"uid\":3003,\"nickname\":\"Cy\"}]");
        InnerShareActivity screen = openShare();
        ListView list = (ListView) screen.findViewById(R.id.list_view);
        int bob = "2002".equals(((MessageSessionItem) list.getAdapter().getItem(0)).peer) ? 0 : 1;
        View row = list.getAdapter().getView(bob, null, list);
        assertNotNull(row.findViewById(R.id.iv_avatar).getTag());
        list.getAdapter().getView(1 - bob, row, list);
        assertNull(row.findViewById(R.id.iv_avatar).getTag());
    }
}
