/*
 * Tests the Discover lists opened for one label: living courses, 1-on-1 teachers and a label's
 * teachers. Each test logs in, sets the server's answer, starts the screen with the label in its
 * extras and waits for rows. It then checks the paging parameters sent, follows a teacher, and
 * taps rows to check the screen or request that each tap leads to. Grid screens are polled by
 * hand, because runUntilRows only takes a ListView.
 */
package com.cyvaza.android.live.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.main.MainAppTest;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;

import unnamed.FindLiveCourse;
import unnamed.LabelUserBO;

public class DiscoverListsTest extends MainAppTest {

    /**
     * A24: the living courses of a label load; a cover asks for its course, follow sends the
     * follow, and back hands the loaded courses to Discover (result 33).
     */
    @Test
    public void livingNowListOpensCoursesAndReturnsThem() throws Exception {
        login(1);
        answer("v3/discovery/loadAllLivingCourse", "[{\"course_id\":\"lv1\",\"uid\":2002,\"nickname\":\"Tea\"}]");
        // The label id comes in as "data" and is sent as label_id.
        FindBeingLiveActivity living = start(FindBeingLiveActivity.class, new Intent(app, FindBeingLiveActivity.class).putExtra("data", "L1"));
        ListView list = (ListView) living.findViewById(R.id.list_view);
        runUntilRows(list);
        String sent = request("v3/discovery/loadAllLivingCourse");
        // Living courses are asked for in pages of 20.
        assertTrue(sent, sent.contains("\"label_id\":\"L1\"") && sent.contains("\"page_size\":\"20\""));
        View course = row(list, 0);
        assertEquals("Tea", ((TextView) course.findViewById(R.id.nick_name)).getText().toString());
        course.findViewById(R.id.follow_btn).performClick();
        course.findViewById(R.id.image).performClick();
        // The follow request and the course request both go out during this one wait.
        runFor(300);
        assertTrue(request("relation/attention/add").contains("\"target_uid\":\"2002\""));
        // Tapping the cover asks for the course's info, with its course_id, rather than opening a
        // screen right away.
        assertTrue(request("v2/multilive/course/getInfo").contains("\"course_id\":\"lv1\""));

        living.onBackPressed();
        // On back the screen sets result 33 and puts the loaded courses in "data", so Discover can
        // take them without loading them again.
        assertEquals(33, Shadows.shadowOf(living).getResultCode());
        ArrayList<FindLiveCourse> courses = Shadows.shadowOf(living).getResultIntent().getParcelableArrayListExtra("data");
        assertEquals("lv1", courses.get(0).course_id);
    }

    /** A25: the teachers online for 1-on-1 load by label; a tap opens a teacher, or one's own centre. */
    @Test
    public void oneVsOneOpensTeachers() throws Exception {
        login(1);
        // The second teacher is the logged-in UID, so tapping that cell has to lead to one's own
        // centre.
        answer("v3/discovery/loadAllOnlineTeacher", "[{\"uid\":2002,\"nickname\":\"Tea\"},{\"uid\":" + UID + ",\"nickname\":\"me\"}]");
        OneVsOneListActivity screen = start(OneVsOneListActivity.class, new Intent(app, OneVsOneListActivity.class).putExtra("data", "L1"));
        GridView grid = (GridView) screen.findViewById(R.id.grid_view);
        long end = System.currentTimeMillis() + 5000;
        // Waits up to 5 s, 50 ms at a time, until the grid's adapter has at least one cell.
        do runFor(50); while ((grid.getAdapter() == null || grid.getAdapter().getCount() == 0) && System.currentTimeMillis() < end);
        assertTrue(request("v3/discovery/loadAllOnlineTeacher").contains("\"label_id\":\"L1\""));
        Shadows.shadowOf(grid).performItemClick(0);
        Intent teacher = nextStarted();
        assertEquals(LiveUserInfoActivity.class, opened(teacher));
        Shadows.shadowOf(grid).performItemClick(1);
        // Tapping one's own cell opens CenterActivityV3 instead of LiveUserInfoActivity.
        assertEquals(CenterActivityV3.class, nextOpened());
    }

    /**
     * A26: a label's teachers from Discover are shown, then replaced by the first page loaded by
     * label and parent label; follow sends the follow, a tap opens the teacher.
     */
    @Test
    public void labelTeachersFollowAndOpen() throws Exception {
        login(1);
        answer("v3/discovery/loadLabelTeacher", "[{\"uid\":2005,\"nickname\":\"Five\"}]");
        ArrayList<LabelUserBO> shown = new ArrayList<>();
        shown.add(new LabelUserBO());
        // The screen first shows teacher 2002 from Discover; the loaded page, with only 2005,
        // replaces it, so row 0 must show Five.
        shown.get(0).uid = 2002;
        FindShowAllActivity screen = start(FindShowAllActivity.class, new Intent(app, FindShowAllActivity.class)
                .putParcelableArrayListExtra("data", shown).putExtra("label_id", "L1").putExtra("parent_label_id", "P1").putExtra("label_name", "Piano"));
        ListView list = (ListView) screen.findViewById(R.id.live_view);
        runUntilRows(list);
        String sent = request("v3/discovery/loadLabelTeacher");
        assertTrue(sent, sent.contains("\"label_id\":\"L1\"") && sent.contains("\"parent_label_id\":\"P1\"")
                && sent.contains("\"current_count\":\"0\""));
        View five = row(list, 0);
        assertEquals("Five", ((TextView) five.findViewById(R.id.user_nike_name)).getText().toString());
        five.findViewById(R.id.follow_btn).performClick();
        runFor(300);
        assertTrue(request("relation/attention/add").contains("\"target_uid\":\"2005\""));
        Shadows.shadowOf(list).performItemClick(0);
        assertEquals(LiveUserInfoActivity.class, nextOpened());
    }

    /** A25 rule: a cell reused for a teacher without an avatar drops the avatar load still pending for the last teacher (Glide keeps it in the view's tag). */
    @Test
    public void oneVsOneReusedCellDropsPendingAvatar() throws Exception {
        login(1);
        // Only the first teacher has an avatar, so reusing its cell for the second teacher has to
        // drop the load that is still pending.
        answer("v3/discovery/loadAllOnlineTeacher", "[{\"uid\":2002,\"nickname\":\"Tea\",\"avatar\":\"a.jpg\"},{\"uid\":2003,\"nickname\":\"Cy\"}]");
        OneVsOneListActivity screen = start(OneVsOneListActivity.class, new Intent(app, OneVsOneListActivity.class).putExtra("data", "L1"));
        GridView grid = (GridView) screen.findViewById(R.id.grid_view);
        long end = System.currentTimeMillis() + 5000;
        do runFor(50); while ((grid.getAdapter() == null || grid.getAdapter().getCount() == 0) && System.currentTimeMillis() < end);
        // A fresh cell for the teacher with an avatar starts a load, which leaves a request in the
        // icon's tag.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertNotNull(cell.findViewById(R.id.user_icon).getTag());
        grid.getAdapter().getView(1, cell, grid);
        // Binding the same cell to a teacher without an avatar must clear that tag; if it stayed,
        // the old avatar could still land in this cell.
        assertNull(cell.findViewById(R.id.user_icon).getTag());
    }
}
