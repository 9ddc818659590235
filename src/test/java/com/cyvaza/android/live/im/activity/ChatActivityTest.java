package com.cyvaza.android.live.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.PublishMultiActivity;
import com.cyvaza.android.live.im.ImTest;
import com.cyvaza.android.live.im.view.MessageVoiceView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMManager;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import unnamed.ConversationMessage;
import unnamed.ContactStore;
import unnamed.NamedPath;

public class ChatActivityTest extends ImTest {

    private ActivityController<ChatActivity> chat;

    /** The API stand-in lists and describes small group 7 ("@TGS#7"), owned by the user. */
    private void answerOwnedGroup() throws Exception {
        String group = "{\"group_id\":7,\"owner_uid\":" + UID + ",\"tim_group_id\":\"@TGS#7\",\"group_name\":\"Maths\","
                + "\"member_count\":3,\"is_joined\":1}";
        answer("relation/group/getList", "[" + group + "]");
        answer("relation/group/getInfo", group);
    }

    private ChatActivity openChat(Intent intent) {
        chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        runFor(300);
        return chat.get();
    }

    private static void send(ChatActivity screen, String text) {
        EditText input = (EditText) screen.findViewById(R.id.send_message_layout).findViewById(R.id.message_content);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private static ConversationMessage shown(ChatActivity screen, int position) {
        return (ConversationMessage) ((ListView) screen.findViewById(R.id.chat_live_view)).getAdapter().getItem(position);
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
        login(1);
        ListView list = openMessagesTab();
        TIMManager.receive(TIMConversationType.C2C, "2002", "2002", text("hi there"));
        runFor(500);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("hi there", row(list, 0).content);
        assertEquals(1, row(list, 0).unreadMessageNum);

        Shadows.shadowOf(list).performItemClick(0);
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

    /**
     * I01 in a small group the user owns, from the Messages tab: 12 unread show the unread banner;
     * a running course shows the live-room bar, which opens that course; the owner may start a
     * lesson for the group; a lesson published for the group is posted in it as a course card.
     */
    @Test
    public void ownersGroupChatShowsUnreadLiveRoomAndPostsPublishedCourse() throws Exception {
        answerOwnedGroup();
        answer("v2/relation/group/getLivingCourse", "{\"course_id\":\"c9\"}");
        answer("v2/dynamic/info", "{\"dynamic_id\":\"dy1\",\"content\":\"{\\\"image\\\":\\\"c.png\\\",\\\"msg\\\":\\\"Algebra live\\\"}\"}");
        login(1);
        for (int i = 0; i < 12; i++) {
            TIMManager.receive(TIMConversationType.Group, "@TGS#7", "2002", text("message " + i));
        }
        ListView list = openMessagesTab();
        assertEquals(12, row(list, 0).unreadMessageNum);
        Shadows.shadowOf(list).performItemClick(0);
        ChatActivity screen = openChat(nextStarted());
        TextView banner = (TextView) screen.findViewById(R.id.more_message_view);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(screen.getString(R.string.live_chat_unread_num_txt, "12"), banner.getText().toString());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.enter_living_room_layout).getVisibility());
        screen.findViewById(R.id.enter_living_room_layout).performClick();
        runFor(300);
        assertTrue(request("v2/multilive/course/getInfo").contains("\"course_id\":\"c9\""));
        runFor(100);
        screen.findViewById(R.id.btn_start_live_lesson).performClick();
        Intent publish = nextStarted();
        assertEquals(PublishMultiActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(7, publish.getIntExtra("group_id", -1));

        EventBus.getDefault().post(new NamedPath("800", "dy1"));
        runFor(300);
        String card = ((TIMTextElem) TIMManager.getInstance().getConversation(TIMConversationType.Group, "@TGS#7")
                .getLastMsgs(1).get(0).getElement(0)).getText();
        assertEquals("dy1", JSON.parseObject(card).getString("value"));
        assertEquals(25, shown(screen, shownCount(screen) - 1).type);
    }

    /** I01: a group-info tip that names no change leaves the group chat's other messages shown. */
    @Test
    public void emptyGroupInfoTipKeepsTheGroupsMessages() throws Exception {
        answerOwnedGroup();
        login(1);
        TIMManager.receive(TIMConversationType.Group, "@TGS#7", "2002", text("hello group"));
        TIMManager.receive(TIMConversationType.Group, "@TGS#7", "2002",
                new TIMGroupTipsElem(TIMGroupTipsType.ModifyGroupInfo, "@TGS#7", new ArrayList<>()));
        runFor(300);
        ChatActivity screen = openChat(new Intent(app, ChatActivity.class).putExtra("data", "@TGS#7")
                .putExtra("isGroup", true).putExtra("isLowGroup", true));
        assertEquals("hello group", shown(screen, 0).txtMessage);
    }

    /**
     * I01 rule: a deleted chat opened again from search is deleted again when left with nothing
     * sent, and kept once something was sent.
     */
    @Test
    public void chatReopenedFromSearchStaysDeletedUnlessSent() throws Exception {
        login(1);
        TIMManager.receive(TIMConversationType.C2C, "2002", "2002", text("hi"));
        runFor(200);
        Intent search = startedBy(from -> ChatActivity.start(from, "2002", false, false, true, true));
        Robolectric.buildActivity(ChatActivity.class, search).setup().pause().stop().destroy();
        assertEquals(0, TIMManager.getInstance().getConversationCount());

        TIMManager.receive(TIMConversationType.C2C, "2002", "2002", text("hi again"));
        runFor(200);
        send(openChat(search), "ok");
        runFor(200);
        chat.pause().stop().destroy();
        assertEquals(2, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2002").getLastMsgs(5).size());
    }

    /** I01 rule: an empty or blank text is refused with a toast and nothing is sent. */
    @Test
    public void emptyOrBlankTextIsRefused() throws Exception {
        login(1);
        ChatActivity screen = openChat(new Intent(app, ChatActivity.class).putExtra("data", "2002"));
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
        login(1);
        ChatActivity screen = openChat(new Intent(app, ChatActivity.class).putExtra("data", "2002"));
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

    /**
     * I01 voice rules: a press after a cancelled one records anew and is sent; a press held in the
     * cancel zone until 60 s is not.
     */
    @Test
    public void pressAfterCancelIsSentAndCancelledTimeoutIsNot() throws Exception {
        login(1);
        ChatActivity screen = openChat(new Intent(app, ChatActivity.class).putExtra("data", "2002"));
        screen.findViewById(R.id.live_voice_btn).performClick();
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2002");
        MessageVoiceView voice = (MessageVoiceView) screen.findViewById(R.id.message_content_voice);

        touch(voice, MotionEvent.ACTION_DOWN, 0);
        touch(voice, MotionEvent.ACTION_MOVE, -130);
        Thread.sleep(1100);
        touch(voice, MotionEvent.ACTION_UP, -130);
        touch(voice, MotionEvent.ACTION_DOWN, 0);
        Thread.sleep(1100);
        touch(voice, MotionEvent.ACTION_UP, 0);
        runFor(200);
        assertEquals(1, conversation.getLastMsgs(5).size());

        touch(voice, MotionEvent.ACTION_DOWN, 0);
        touch(voice, MotionEvent.ACTION_MOVE, -130);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        touch(voice, MotionEvent.ACTION_UP, -130);
        runFor(200);
        assertEquals(1, conversation.getLastMsgs(5).size());
    }

    /** Long-presses the text of message position and taps one action of the menu it opens. */
    private void menu(ChatActivity screen, int position, int action) {
        ListView list = (ListView) screen.findViewById(R.id.chat_live_view);
        list.getAdapter().getView(position, null, list).findViewById(R.id.message_content).performLongClick();
        Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(action).performClick();
        runFor(300);
    }

    /**
     * I02: a peer's text is saved as a note (a single-chat record of that peer), translated once
     * (the translation under it; again is refused), copied, and deleted from IM and the chat.
     */
    @Test
    public void messageMenuSavesTranslatesCopiesAndDeletes() throws Exception {
        answer("base/translate/query", "hello");
        answer("v2/account/info/getSimple", "{\"uid\":2002,\"nickname\":\"Bob\"}");
        login(1);
        // the peer's profile is known, as after an earlier chat
        ContactStore.getInstance().refreshUser(2002);
        TIMManager.receive(TIMConversationType.C2C, "2002", "2002", text("bonjour"));
        runFor(300);
        ChatActivity screen = openChat(new Intent(app, ChatActivity.class).putExtra("data", "2002"));

        menu(screen, 0, R.id.add_note_btn);
        String note = request("account/favorites/add");
        for (String part : new String[]{"\"record_rel_uid\":\"2002\"", "\"record_id\":\"2002\"", "\"record_type\":\"3\"", "bonjour"}) {
            assertTrue(part, note.contains(part));
        }
        assertEquals(screen.getString(R.string.live_chat_menu_btn_toast_txt), ShadowToast.getTextOfLatestToast());

        menu(screen, 0, R.id.translate_btn);
        assertTrue(request("base/translate/query").contains("\"querytext\":\"bonjour\""));
        assertEquals("bonjour\r\nhello", shown(screen, 0).txtMessage);
        menu(screen, 0, R.id.translate_btn);
        assertEquals(screen.getString(R.string.live_translate_info_txt), ShadowToast.getTextOfLatestToast());

        menu(screen, 0, R.id.copy_btn);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("bonjour\r\nhello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        menu(screen, 0, R.id.delete_btn);
        assertEquals(0, shownCount(screen));
        assertEquals(0, TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2002").getLastMsgs(5).size());
    }

    /**
     * I20 in the chat: a gallery pick needs the storage permission, then the picked picture is sent
     * as an image message. (The camera can't be started here: the platform turns the capture's
     * file URI into a media-store one through the media provider, which Robolectric lacks.)
     */
    @Test
    public void pickedPictureIsSent() throws Exception {
        login(1);
        ChatActivity screen = openChat(new Intent(app, ChatActivity.class).putExtra("data", "2002"));
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "2002");
        screen.findViewById(R.id.btn_send_photo).performClick();
        assertEquals(screen.getString(R.string.error_no_permission), ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        runFor(100);
        screen.findViewById(R.id.btn_send_photo).performClick();
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2, picker.requestCode);
        File picked = folder.newFile("picked.jpg");
        Shadows.shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(picked.getPath()))));
        runFor(200);
        assertEquals(1, conversation.getLastMsgs(5).size());
        assertEquals(picked.getPath(), ((TIMImageElem) conversation.getLastMsgs(1).get(0).getElement(0)).getPath());
        assertEquals(2, shown(screen, 0).type);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }
}
