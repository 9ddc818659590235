/*
 * Builds the invite screen for group 7 and checks who is offered, the send button's visibility and
 * the request that goes out. Recent chats come from two received IM messages (2002 and 5005) and
 * followers from the fansListNotInGroup stub (3003). 5005 drops out because getMemberUids lists
 * it, which leaves 2002 as the recent-chat entry and 3003 as the follower.
 */
package com.cyvaza.android.live.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.ImTest;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import unnamed.AttentionFanItem;

/** I12: invite followers and recent chat partners who are not in the group. */
public class InviteSelectActivityTest extends ImTest {

    /**
     * Recent chat partners not in the group come first, then the followers not in it; sending
     * needs at least one ticked (the send button shows only then), and the ticked ones are invited.
     */
    @Test
    public void tickedPeopleAreInvited() throws Exception {
        // UID and 5005 are already members, so neither may be offered.
        answer("relation/group/getMemberUids", "{\"memberUids\":[" + UID + ",5005]}");
        answer("v2/account/info/getSimpleList", "[{\"uid\":2002,\"nickname\":\"Bob\"}]");
        answer("relation/attention/fansListNotInGroup", "[{\"uid\":3003,\"nickname\":\"Carl\",\"attention_time\":5}]");
        login(1);
        TIMManager.receive(TIMConversationType.C2C, "2002", "2002", text("hi"));
        TIMManager.receive(TIMConversationType.C2C, "5005", "5005", text("hi"));
        Intent intent = new Intent(app, InviteSelectActivity.class).putExtra("data", 7).putExtra("data2", "Maths");
        InviteSelectActivity screen = Robolectric.buildActivity(InviteSelectActivity.class, intent).setup().get();
        runFor(800);
        // The follower query is scoped to the group, with the id sent as the string "7".
        assertTrue(request("relation/attention/fansListNotInGroup").contains("\"group_id\":\"7\""));
        ListView list = (ListView) screen.findViewById(R.id.lv);
        assertEquals(2002, ((AttentionFanItem) list.getItemAtPosition(1)).uid);
        assertEquals(3003, ((AttentionFanItem) list.getItemAtPosition(3)).uid);
        View send = screen.findViewById(R.id.titlebar_tv_event_right);

        // Ticking row 1 shows send and unticking hides it. Rows 1 and 3 are then ticked for the
        // real send.
        Shadows.shadowOf(list).performItemClick(1);
        assertEquals(View.VISIBLE, send.getVisibility());
        Shadows.shadowOf(list).performItemClick(1);
        assertEquals(View.GONE, send.getVisibility());
        Shadows.shadowOf(list).performItemClick(1);
        Shadows.shadowOf(list).performItemClick(3);
        send.performClick();
        runFor(300);
        String invite = request("relation/group/inviteJoin");
        // The order of the two ticked uids is not fixed, so either order is accepted.
        assertTrue(invite.contains("\"target_uids\":\"2002,3003\"") || invite.contains("\"target_uids\":\"3003,2002\""));
        assertEquals(screen.getString(R.string.live_invite_sent), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
