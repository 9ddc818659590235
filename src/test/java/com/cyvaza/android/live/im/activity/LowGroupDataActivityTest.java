/*
 * Tests the small-group info page for three roles: an outsider who joins, the owner, and a plain
 * member who leaves. open stubs getInfo with the chosen owner uid and joined flag plus a one-level
 * label tree, logs in, starts the page through LowGroupDataActivity.start and lets it load. bottom
 * reads the bottom button's text, which names the action for that role. Tests that need extra
 * replies stub them before calling open, since open starts the page at once.
 */
package com.cyvaza.android.live.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.ImTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.ContactStore;

/**
 * Each test fixes the role through open's two arguments: an owner uid other than UID with joined 0
 * is an outsider, UID with joined 1 is the owner, and 3003 with joined 1 is a member.
 */
public class LowGroupDataActivityTest extends ImTest {

    /**
     * The stubbed group has need_notice and need_verify both at 1 and member_count 2. The owner
     * test's switch and title checks start from these values.
     */
    private LowGroupDataActivity open(long ownerUid, int joined) throws Exception {
        answer("relation/group/getInfo", "{\"group_id\":7,\"owner_uid\":" + ownerUid + ",\"tim_group_id\":\"@TGS#7\","
                + "\"group_name\":\"Maths\",\"notification\":\"Be kind\",\"label_id\":\"12\",\"is_joined\":" + joined
                + ",\"need_notice\":1,\"need_verify\":1,\"member_count\":2,\"nickname\":\"Teacher\",\"avatar\":\"t.png\","
                + "\"group_members\":[{\"uid\":3003,\"nickname\":\"Teacher\"},{\"uid\":4004,\"nickname\":\"Ann\"}]}");
        answer("v3/base/label/loadListByGrade", "[{\"label_id\":\"1\",\"label_name\":\"Study\","
                + "\"childLabels\":[{\"label_id\":\"12\",\"label_name\":\"Algebra club\"}]}]");
        login(1);
        Intent intent = startedBy(from -> LowGroupDataActivity.start(from, 7, -1L, -1L, false));
        LowGroupDataActivity screen = Robolectric.buildActivity(LowGroupDataActivity.class, intent).setup().get();
        runFor(500);
        return screen;
    }

    private static String bottom(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_bottom_button)).getText().toString();
    }

    /**
     * I07: a user not in the group sees it with its category and joins; the group list is read
     * again and the group's chat opens.
     */
    @Test
    public void notMemberJoinsThenGroupChatOpens() throws Exception {
        answer("relation/group/getList", "[{\"group_id\":7,\"tim_group_id\":\"@TGS#7\",\"group_name\":\"Maths\",\"is_joined\":1}]");
        answer("v2/account/info/getDetail", "{\"uid\":3003,\"nickname\":\"Teacher\"}");
        LowGroupDataActivity screen = open(3003, 0);
        assertEquals(screen.getString(R.string.live_join_now), bottom(screen));
        assertTrue(shows(screen.findViewById(R.id.pdi_group_category), "Algebra club"));

        screen.findViewById(R.id.tv_bottom_button).performClick();
        runFor(1500);
        String join = request("v2/relation/group/join");
        assertTrue(join.contains("\"group_id\":\"7\""));
        // The page is opened with -1L for both long arguments, and the join request then carries
        // no invite_uid.
        assertFalse(join.contains("invite_uid"));
        assertEquals(1, ContactStore.getInstance().getLowGroups().size());
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("@TGS#7", chat.getStringExtra("data"));
        // The chat must be opened both as a group and as a small group.
        assertTrue(chat.getBooleanExtra("isGroup", false) && chat.getBooleanExtra("isLowGroup", false));
        assertTrue(screen.isFinishing());
    }

    /** I07 error path: a join the server refuses as already applied (408) says so and closes. */
    @Test
    public void joinAlreadyAppliedIsToldAndCloses() throws Exception {
        // The server answers the join with code 408, and the page shows the "already applied"
        // toast and closes instead of opening the chat.
        answerEnvelope("v2/relation/group/join", 408, "applied");
        LowGroupDataActivity screen = open(3003, 0);
        screen.findViewById(R.id.tv_bottom_button).performClick();
        runFor(300);
        assertEquals(screen.getString(R.string.live_already_apply_add_group_wait), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /**
     * I07 owner: the mute and join-verification switches show the group's settings and their
     * changes go to the server, the name row opens the name editor
     * for this group and its result renames the page; dismissing is confirmed, then done.
     */
    @Test
    public void ownerSetsSwitchesRenamesAndDismisses() throws Exception {
        LowGroupDataActivity screen = open(UID, 1);
        assertEquals(screen.getString(R.string.live_delete_the_group), bottom(screen));
        // Both switches start on, so each toggle sends "0". Mute goes through modifySetting and
        // verification through modifyInfo.
        toggle(screen.findViewById(R.id.sbi_message_disturb));
        toggle(screen.findViewById(R.id.sbi_verify));
        runFor(300);
        assertTrue(request("relation/group/modifySetting").contains("\"need_notice\":\"0\""));
        assertTrue(request("relation/group/modifyInfo").contains("\"need_verify\":\"0\""));

        screen.findViewById(R.id.pdi_group_name).performClick();
        ShadowActivity.IntentForResult edit = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LowGroupNameActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The name editor uses request code 26, the same code the create screen's name row uses.
        assertEquals(26, edit.requestCode);
        assertEquals("Maths", edit.intent.getStringExtra("data"));
        assertEquals(7, edit.intent.getIntExtra("data2", -1));
        Shadows.shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("data", "Algebra"));
        // The title changes straight from the editor's result, showing the new name with the
        // stubbed member count 2 in the form "Algebra (2)".
        assertEquals("Algebra (2)", ((TextView) screen.findViewById(R.id.titlebar_tv_title)).getText().toString());
        runFor(100);

        screen.findViewById(R.id.tv_bottom_button).performClick();
        // Dismissing only happens after the confirmation, and the dismiss request then names group
        // 7.
        confirm();
        assertTrue(request("relation/group/dismiss").contains("\"group_id\":\"7\""));
        assertTrue(screen.isFinishing());
    }

    /** I07 member: leaving is confirmed, sent, told and closes the page. */
    @Test
    public void memberLeavesAfterConfirming() throws Exception {
        // Owner 3003 is not the logged-in user and joined is 1, so the button offers "delete and
        // exit".
        LowGroupDataActivity screen = open(3003, 1);
        assertEquals(screen.getString(R.string.live_delete_and_exit), bottom(screen));
        screen.findViewById(R.id.tv_bottom_button).performClick();
        confirm();
        assertTrue(request("relation/group/quit").contains("\"group_id\":\"7\""));
        assertEquals(screen.getString(R.string.live_exited_low_group_txt), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
