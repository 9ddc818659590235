/*
 * Drives the super-student group's chat and group page, and the owner's name and notice editors,
 * against canned group answers. A single JSON builder supplies both the server's getInfo answer
 * and, for the owner, the GroupBO handed to the page's starter, so the page and the server agree
 * on one group. The editors are opened with the intents the group page starts. Each edit is saved
 * through the title bar's right action, and the outgoing modifyInfo text is checked before the
 * page is expected to show the new value.
 */
package com.cyvaza.android.live.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.ImTest;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import unnamed.ConversationMessage;
import unnamed.GroupBO;

/** The super-student group: its page (I15), name (I16) and notice (I17). */
public class SuperGroupTest extends ImTest {

    /**
     * Builds the group JSON with the given owner uid. extra is spliced in before the closing
     * brace, so it must be empty or begin with a comma, as the expiry fields do. A count of 12 is
     * what produces the chat title "Piano VIP(12)".
     */
    private static String group(long owner, String extra) {
        return "{\"uid\":" + owner + ",\"group_id\":\"@TGS#G1\",\"name\":\"Piano VIP\",\"nickname\":\"Teacher\","
                + "\"notification\":\"Practice daily\",\"group_number_count\":12,\"need_notice\":1" + extra + "}";
    }

    /** The group page of the owner, opened by its starter. */
    private GroupDataActivity ownersPage() throws Exception {
        // The logged-in user is made the owner, so this page allows editing and shows no expiry
        // section.
        answer("superstudent/group/getInfo", group(UID, ""));
        login(1);
        GroupBO group = JSON.parseObject(group(UID, ""), GroupBO.class);
        // The intent comes from the page's own start method, so the test opens the page the way
        // the app's callers do.
        Intent intent = startedBy(from -> GroupDataActivity.start(from, group));
        GroupDataActivity page = Robolectric.buildActivity(GroupDataActivity.class, intent).setup().get();
        runFor(500);
        return page;
    }

    /**
     * Sets the field's text and then taps the title bar's right action, which is the editors'
     * save.
     */
    private static void type(Activity screen, int input, String text) {
        ((EditText) screen.findViewById(input)).setText(text);
        screen.findViewById(R.id.titlebar_tv_event_right).performClick();
    }

    /**
     * I15 (with I01 for a super group): the group's chat, reached from the Messages tab, shows its
     * name and size and, to a member whose membership ran out, the expiry notice; its title image
     * opens the group page: name, notice, expiry and members; muting is sent; a member can't edit.
     */
    @Test
    public void memberOpensGroupPageFromItsChat() throws Exception {
        // Marks the membership as run out with an expire_time of 1000, which the group page later
        // shows as the date "1970-01-01".
        String expired = ",\"is_expired\":1,\"need_notify_expired\":1,\"expire_time\":1000";
        // Owner 3003 is another user, so the logged-in user is only a member of this group.
        answer("superstudent/group/getList", "[" + group(3003, expired) + "]");
        answer("superstudent/group/getInfo", group(3003, expired));
        answer("superstudent/group/getGroupNumberList", "[{\"uid\":2002,\"nickname\":\"Bob\"}]");
        login(1);
        // A group message from the owner creates the conversation that the Messages tab then lists
        // at row 0.
        TIMManager.receive(TIMConversationType.Group, "@TGS#G1", "3003", text("lesson at 8"));
        ListView list = openMessagesTab();
        Shadows.shadowOf(list).performItemClick(0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, nextStarted()).setup().get();
        runFor(300);
        assertEquals("Piano VIP(12)", ((TextView) chat.findViewById(R.id.titlebar_tv_title)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.btn_start_live_lesson_layout).getVisibility());
        ListView messages = (ListView) chat.findViewById(R.id.chat_live_view);
        // The expiry notice is checked as the last list entry, which must have type 9 and come
        // after the received text.
        assertEquals(9, ((ConversationMessage) messages.getAdapter().getItem(messages.getAdapter().getCount() - 1)).type);

        chat.findViewById(R.id.titlebar_iv_right).performClick();
        GroupDataActivity page = Robolectric.buildActivity(GroupDataActivity.class, nextStarted()).setup().get();
        runFor(500);
        View root = page.getWindow().getDecorView();
        assertTrue(shows(root, "Piano VIP") && shows(root, "Practice daily") && shows(root, "1970-01-01"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.group_expiration_layout).getVisibility());
        // The member grid holds just the single member from the getGroupNumberList answer.
        assertEquals(1, ((GridView) page.findViewById(R.id.user_grid_view)).getAdapter().getCount());
        toggle(page.findViewById(R.id.sbi_message_disturb));
        runFor(300);
        // The group starts with need_notice 1, so one toggle is expected to send "0".
        assertTrue(request("superstudent/relation/modifySetting").contains("\"need_notice\":\"0\""));
        page.findViewById(R.id.group_niam_layout).performClick();
        // For a non-owner, tapping the name row starts nothing.
        assertNull(nextStarted());
    }

    /**
     * I16: the owner renames the group; the server gets the name with the owner, and the page shows
     * it. Rules: a blank name is refused, an unchanged one just closes, input stops at 20.
     */
    @Test
    public void ownerRenamesGroup() throws Exception {
        GroupDataActivity page = ownersPage();
        // The owner's group has no expiry fields, so the expiry section stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.group_expiration_layout).getVisibility());
        page.findViewById(R.id.group_niam_layout).performClick();
        EditGroupNameActivity editor = Robolectric.buildActivity(EditGroupNameActivity.class, nextStarted()).setup().get();
        // A name made only of spaces counts as blank and is refused with a toast.
        type(editor, R.id.group_name_edit_view, "   ");
        assertEquals(editor.getString(R.string.live_group_name_no_null_txt), ShadowToast.getTextOfLatestToast());
        runFor(100);
        EditText input = (EditText) editor.findViewById(R.id.group_name_edit_view);
        input.setText("");
        // 26 letters are appended, but the field is expected to keep only the first 20.
        input.append("abcdefghijklmnopqrstuvwxyz");
        assertEquals(20, input.length());
        runFor(100);
        type(editor, R.id.group_name_edit_view, "Piano Stars");
        runFor(300);
        String modify = request("superstudent/group/modifyInfo");
        // The rename carries the owner's uid as owner_uid, sent as a string.
        assertTrue(modify.contains("\"name\":\"Piano Stars\"") && modify.contains("\"owner_uid\":\"" + UID + "\""));
        assertTrue(editor.isFinishing());
        assertTrue(shows(page.getWindow().getDecorView(), "Piano Stars"));

        page.findViewById(R.id.group_niam_layout).performClick();
        EditGroupNameActivity again = Robolectric.buildActivity(EditGroupNameActivity.class, nextStarted()).setup().get();
        // Saving the unchanged name only closes the editor.
        again.findViewById(R.id.titlebar_tv_event_right).performClick();
        assertTrue(again.isFinishing());
        // The recorded text must still hold one modifyInfo request, the rename above.
        assertEquals(1, request("superstudent/group/modifyInfo").split("\n").length);
    }

    /**
     * I17: the owner changes the notice, sent with the owner and shown on the page. Rules: a blank
     * notice is refused, input stops at 140.
     */
    @Test
    public void ownerChangesNotice() throws Exception {
        GroupDataActivity page = ownersPage();
        page.findViewById(R.id.group_bulletin_layout).performClick();
        ReleaseGroupNoticeActivity editor = Robolectric.buildActivity(ReleaseGroupNoticeActivity.class, nextStarted()).setup().get();
        EditText input = (EditText) editor.findViewById(R.id.group_notice_view);
        // The notice editor opens filled with the group's current notification.
        assertEquals("Practice daily", input.getText().toString());
        type(editor, R.id.group_notice_view, " ");
        assertEquals(editor.getString(R.string.live_group_notice_no_null_txt), ShadowToast.getTextOfLatestToast());
        input.setText("");
        // A new char[150] holds only '\0' characters, so the replace turns it into 150 'n's, 10
        // more than the field should accept.
        input.append(new String(new char[150]).replace('\0', 'n'));
        assertEquals(140, input.length());
        runFor(100);
        type(editor, R.id.group_notice_view, "Concert on Sunday");
        runFor(300);
        assertTrue(request("superstudent/group/modifyInfo").contains("\"notification\":\"Concert on Sunday\""));
        assertTrue(editor.isFinishing());
        assertTrue(shows(page.getWindow().getDecorView(), "Concert on Sunday"));
    }
}
