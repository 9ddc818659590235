package com.cyvaza.android.live.av.multilive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.ImTest;
import com.cyvaza.android.live.im.activity.ChatActivity;
import com.cyvaza.android.live.im.activity.MessageLikesCommentsActivity;
import com.cyvaza.android.live.im.activity.MessageNotisActivity;
import com.cyvaza.android.live.im.activity.StarCommentActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

import unnamed.MessageSessionItem;

/** I03: the message centre a teacher opens from the live room. */
public class IMConversationListActivityTest extends ImTest {

    private IMConversationListActivity screen;
    private ListView list;

    private void open() {
        screen = Robolectric.buildActivity(IMConversationListActivity.class).setup().get();
        runFor(800);
        list = (ListView) screen.findViewById(R.id.lv_main);
    }

    /** The row of each type (1 chat, 2 likes, 3 evaluations, 4 notices) and its position. */
    private Map<Integer, Integer> rows() {
        Map<Integer, Integer> rows = new HashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.put(row(list, i).type, i);
        }
        return rows;
    }

    private String opened(int type) {
        Shadows.shadowOf(list).performItemClick(rows().get(type));
        return nextStarted().getComponent().getClassName();
    }

    /**
     * The private chats and the latest like/comment, evaluation and notice are listed; a message
     * that comes in moves its chat up with one more unread; each row opens its screen (the chat
     * with the peer, for a result); deleting the notice row hides it from then on and deleting a
     * chat deletes its IM conversation.
     */
    @Test
    public void chatsAndLatestNoticesAreListedAndOpened() throws Exception {
        answer("v2/im/dynamic/message/loadList", "[{\"dynamic_id\":\"d1\",\"from_uid\":2002,\"to_uid\":" + UID
                + ",\"content_type\":1,\"content\":\"nice class\",\"create_time\":300}]");
        answer("singlelive/evaluate/loadList", "[{\"single_record_id\":\"r1\",\"from_uid\":2002,\"star\":4,\"tag\":\"patient\",\"create_time\":200}]");
        answer("im/busiNotify/load", "[{\"id\":1,\"type\":11,\"content\":\"{\\\"uid\\\":2002,\\\"nickname\\\":\\\"Bob\\\"}\",\"create_time\":100}]");
        answer("v2/account/info/getSimpleList", "[{\"uid\":2002,\"nickname\":\"Bob\"}]");
        answer("v2/account/info/getSimple", "{\"uid\":2002,\"nickname\":\"Bob\"}");
        login(1);
        TIMManager.receive(TIMConversationType.C2C, "2002", "2002", text("hi"));
        runFor(200);
        open();
        assertTrue(request("im/busiNotify/load").contains("\"page_size\":\"1\""));
        assertEquals(4, list.getAdapter().getCount());
        MessageSessionItem chat = row(list, rows().get(1));
        assertEquals("2002", chat.peer);
        assertEquals(1, chat.unreadMessageNum);
        assertEquals("nice class", row(list, rows().get(2)).content);

        TIMManager.receive(TIMConversationType.C2C, "2002", "2002", text("are you there?"));
        runFor(500);
        chat = row(list, 0);
        assertEquals("are you there?", chat.content);
        assertEquals(2, chat.unreadMessageNum);

        assertEquals(MessageLikesCommentsActivity.class.getName(), opened(2));
        assertEquals(StarCommentActivity.class.getName(), opened(3));
        assertEquals(MessageNotisActivity.class.getName(), opened(4));
        Shadows.shadowOf(list).performItemClick(rows().get(1));
        Intent open = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("2002", open.getStringExtra("data"));
        screen.findViewById(R.id.titlebar_iv_right).performClick();
        assertEquals(MessageNotisActivity.class.getName(), nextStarted().getComponent().getClassName());

        swipeDelete(list, rows().get(4));
        swipeDelete(list, rows().get(1));
        assertFalse(rows().containsKey(1) || rows().containsKey(4));
        assertEquals(0, TIMManager.getInstance().getConversationCount());
        open();
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(rows().containsKey(4));
    }

    /** I03 rule: a chat opened and left without a message lists nothing and hides no other chat. */
    @Test
    public void chatLeftEmptyHidesNoOtherChat() throws Exception {
        login(1);
        Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("data", "3003"))
                .setup().pause().stop().destroy();
        TIMManager.receive(TIMConversationType.C2C, "2002", "2002", text("hi"));
        runFor(200);
        open();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2002", row(list, 0).peer);
    }
}
