/*
 * Opens group 7's page as its owner with three members, checks the grid's invite and removal
 * cells, then runs the removal screen. The test covers the refusal to remove oneself, tick
 * toggling that shows or hides the remove button, exactly one removeMember request for the ticked
 * member, and the member count drop in the group page's title. The group page stays alive after
 * the removal screen opens, so its title can be checked at the end.
 */
package com.cyvaza.android.live.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.im.ImTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** I13: the owner removes members, from the "-" cell of the group page. */
public class DeleteLowGroupMembersActivityTest extends ImTest {

    /**
     * The logged-in user comes first, followed by 4004 and 5005. The same list serves as both
     * getInfo's group_members and the getMemberList reply, which keeps the grid and the removal
     * list in step.
     */
    private static final String MEMBERS = "[{\"uid\":" + UID + ",\"nickname\":\"Me\",\"join_time\":1},"
            + "{\"uid\":4004,\"nickname\":\"Ann\",\"join_time\":2},{\"uid\":5005,\"nickname\":\"Ben\",\"join_time\":3}]";

    /**
     * The group page's "+" cell invites and its "-" cell opens removal; the owner can't tick
     * themself, removing needs a tick (the button shows only then), and the removal brings the
     * page's member count down.
     */
    @Test
    public void tickedMembersAreRemovedAndTheGroupPageCountsThem() throws Exception {
        // owner_uid equals UID, so the logged-in user is the owner and gets the "-" cell.
        answer("relation/group/getInfo", "{\"group_id\":7,\"owner_uid\":" + UID + ",\"tim_group_id\":\"@TGS#7\","
                + "\"group_name\":\"Maths\",\"is_joined\":1,\"member_count\":3,\"group_members\":" + MEMBERS + "}");
        answer("relation/group/getMemberList", MEMBERS);
        login(1);
        Intent intent = startedBy(from -> LowGroupDataActivity.start(from, 7, -1L, -1L, false));
        LowGroupDataActivity page = Robolectric.buildActivity(LowGroupDataActivity.class, intent).setup().get();
        runFor(500);
        GridView grid = (GridView) page.findViewById(R.id.gv);
        // 5 cells means 3 members plus the "+" cell at position 3 and the "-" cell at position 4.
        assertEquals(5, grid.getAdapter().getCount());
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.user_icon).performClick();
        assertEquals(InviteSelectActivity.class.getName(), nextStarted().getComponent().getClassName());
        grid.getAdapter().getView(4, null, grid).findViewById(R.id.user_icon).performClick();
        Intent removal = nextStarted();
        assertEquals(7, removal.getIntExtra("data", -1));

        DeleteLowGroupMembersActivity screen = Robolectric.buildActivity(DeleteLowGroupMembersActivity.class, removal).setup().get();
        runFor(500);
        assertTrue(request("relation/group/getMemberList").contains("\"page_size\":\"50\""));
        ListView list = (ListView) screen.findViewById(R.id.lv);
        View remove = screen.findViewById(R.id.titlebar_tv_event_right);
        // Row 0 is the owner, so ticking it only produces the refusal toast.
        Shadows.shadowOf(list).performItemClick(0);
        assertEquals(screen.getString(R.string.live_do_not_delete_yourself), ShadowToast.getTextOfLatestToast());
        remove.performClick();
        // Row 1 is 4004. Tick, untick (button GONE), then tick again (button VISIBLE).
        Shadows.shadowOf(list).performItemClick(1);
        Shadows.shadowOf(list).performItemClick(1);
        assertEquals(View.GONE, remove.getVisibility());
        Shadows.shadowOf(list).performItemClick(1);
        assertEquals(View.VISIBLE, remove.getVisibility());
        runFor(100);
        remove.performClick();
        runFor(300);
        String removed = request("relation/group/removeMember");
        // Recorded requests are separated by newlines, so one line means exactly one removeMember
        // call.
        assertEquals(1, removed.split("\n").length);
        assertTrue(removed.contains("\"target_uids\":\"4004\""));
        // The list holds one row beyond the members, so the member count is getCount() - 1, which
        // is 3 - 1 = 2 after the removal.
        assertEquals(2, list.getAdapter().getCount() - 1);
        assertEquals("Maths (2)", ((TextView) page.findViewById(R.id.titlebar_tv_title)).getText().toString());
    }
}
