package com.cyvaza.android.live.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.ImTest;
import com.cyvaza.android.live.im.view.MessageVoiceView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.ChatMessage2;

public class ChatActivityTest extends ImTest {

    private ActivityController<ChatActivity> chat;

    private ChatActivity openChat(android.content.Intent intent) {
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        runFor(300);
        return chat.get();
    }

    private static void send(ChatActivity screen, String text) {
        EditText input = (EditText) screen.findViewById(R.id.send_message_layout).findViewById(R.id.message_content);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private static ChatMessage2 shown(ChatActivity screen, int position) {
        return (ChatMessage2) ((ListView) screen.findViewById(R.id.chat_live_view)).getAdapter().getItem(position);
    }

    private static int shownCount(ChatActivity screen) {
        return ((ListView) screen.findViewById(R.id.chat_live_view)).getAdapter().getCount();
    }

    /**
     * I01: a peer's message reaches the app's listener and shows in the Messages tab with its
     * unread count; the row opens the chat, a text sent there shows in the chat, goes out through
     * IM and, on leaving, is the row's last message, read.
     */
    @Test
    public void peerMessageListedThenReplySentFromItsChat() throws Exception {
        login();
        ListView list = openMessagesTab();
        TIMManager.receive(TIMConversationType.C2C, "2002", "2002", text("hi there"));
        runFor(500);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("hi there", row(list, 0).content);
        assertEquals(1, row(list, 0).unreadMessageNum);

        org.robolectric.Shadows.shadowOf(list).performItemClick(0);
        ChatActivity screen = openChat(nextStarted());
        assertEquals("hi there", shown(screen, 0).txtMessage);
        send(screen, "hello back");
        runFor(300);
        assertEquals(2, shownCount(screen));
        assertEquals("hello back", shown(screen, 1).txtMessage);
        TIMMessage sent = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2002").getLastMsgs(1).get(0);
        assertTrue(sent.isSelf());
        assertEquals("hello back", ((TIMTextElem) sent.getElement(0)).getText());

        chat.pause().stop().destroy();
        runFor(300);
        assertEquals("hello back", row(list, 0).content);
        assertEquals(0, row(list, 0).unreadMessageNum);
    }

    /** I01 rule: an empty or blank text is refused with a toast and nothing is sent. */
    @Test
    public void emptyOrBlankTextIsRefused() throws Exception {
        login();
        ChatActivity screen = openChat(new android.content.Intent(app, ChatActivity.class).putExtra("data", "2002"));
        for (String text : new String[]{"", "   "}) {
            ShadowToast.reset();
            send(screen, text);
            assertEquals(screen.getString(R.string.live_message_empty_txt), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2002").getLastMsgs(5).size());
    }

    /**
     * I01 voice rules: a press under 1 s is too short; a press within 1 s of it is refused; sliding
     * up over 120 px cancels; holding records until 60 s, then that voice message is sent.
     */
    @Test
    public void voiceIsSentAtSixtySecondsAndShortOrCancelledPressesAreNot() throws Exception {
        login();
        ChatActivity screen = openChat(new android.content.Intent(app, ChatActivity.class).putExtra("data", "2002"));
        screen.findViewById(R.id.live_voice_btn).performClick();
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2002");
        MessageVoiceView voice = (MessageVoiceView) screen.findViewById(R.id.message_content_voice);
        assertEquals(View.VISIBLE, voice.getVisibility());

        touch(voice, MotionEvent.ACTION_DOWN, 0);
        touch(voice, MotionEvent.ACTION_UP, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.send_sound_layout).getVisibility());
        touch(voice, MotionEvent.ACTION_DOWN, 0);
        assertFalse(voice.isRecording());
        Thread.sleep(1000);
        touch(voice, MotionEvent.ACTION_UP, 0);

        touch(voice, MotionEvent.ACTION_DOWN, 0);
        touch(voice, MotionEvent.ACTION_MOVE, -130);
        Thread.sleep(1100);
        touch(voice, MotionEvent.ACTION_UP, -130);
        runFor(200);
        assertEquals(0, conversation.getLastMsgs(5).size());

        touch(voice, MotionEvent.ACTION_DOWN, 0);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        touch(voice, MotionEvent.ACTION_UP, 0);
        runFor(200);
        assertEquals(1, conversation.getLastMsgs(5).size());
        assertEquals(60, ((TIMSoundElem) conversation.getLastMsgs(1).get(0).getElement(0)).getDuration());
        assertEquals(4, shown(screen, 0).type);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }
}
