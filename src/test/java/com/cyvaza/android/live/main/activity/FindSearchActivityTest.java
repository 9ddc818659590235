package com.cyvaza.android.live.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.im.activity.LowGroupDataActivity;
import com.cyvaza.android.live.main.MainAppTest;
import com.cyvaza.android.live.main.fragment.FindSearchHotHistoryFragment;
import com.cyvaza.android.live.main.view.FindSearchGroupLayout;
import com.cyvaza.android.live.main.view.FindSearchUserLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.ArrayList;

import unnamed.GroupUserBO;

public class FindSearchActivityTest extends MainAppTest {

    private static final String RESULT = "{\"userCount\":5,\"userList\":["
            + "{\"uid\":2001,\"nickname\":\"u1\"},{\"uid\":2002,\"nickname\":\"u2\"},{\"uid\":2003,\"nickname\":\"u3\"},"
            + "{\"uid\":2004,\"nickname\":\"u4\"},{\"uid\":2005,\"nickname\":\"u5\"}],"
            + "\"groupList\":[{\"group_id\":7,\"group_name\":\"Pianists\"}],"
            + "\"dynamicList\":[{\"dynamic_id\":\"d1\",\"type\":2,\"content\":\"{\\\"video\\\":\\\"d1.mp4\\\"}\"}]}";

    /**
     * A30: typing searches a second later for users, groups and dynamics; a user opens the user's
     * page, the fourth slot, with more than four users, opens all matching users, a group opens the group, a dynamic
     * below them plays its video; an emptied box searches no more.
     */
    @Test
    public void typedWordSearchesUsersGroupsAndDynamics() throws Exception {
        login(1);
        answer("v3/discovery/search", RESULT);
        FindSearchActivity search = start(FindSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_content)).setText("pia");
        runFor(1500);
        String sent = request("v3/discovery/search");
        assertTrue(sent, sent.contains("\"content\":\"pia\""));

        ListView results = (ListView) search.findViewById(R.id.pinned_header_list_view);
        FindSearchUserLayout users = find(results, FindSearchUserLayout.class);
        users.getChildAt(0).performClick();
        assertEquals(LiveUserInfoActivity.class, nextOpened());
        users.getChildAt(3).performClick();
        Intent all = nextStarted();
        assertEquals(FindSearchRelevantUserActivity.class, opened(all));
        assertEquals("pia", all.getStringExtra("content"));
        FindSearchGroupLayout groups = find(results, FindSearchGroupLayout.class);
        groups.getChildAt(0).performClick();
        assertEquals(LowGroupDataActivity.class, nextOpened());
        Shadows.shadowOf(results).performItemClick(results.getHeaderViewsCount() + 5);
        Intent video = nextStarted();
        assertEquals(VideoPlayerActivity.class, opened(video));
        assertEquals("http://res.cdn.example/live/resource/user/video/d1.mp4", video.getStringExtra("video_url"));

        search.findViewById(R.id.clear_text_btn).performClick();
        runFor(1500);
        assertEquals(1, request("v3/discovery/search").split("\n").length);
    }

    /** A30: tapping the image of a found clip that has no content opens nothing. */
    @Test
    public void clipWithoutContentOpensNothingOnImageTap() throws Exception {
        login(1);
        answer("v3/discovery/search", "{\"dynamicList\":[{\"dynamic_id\":\"d3\",\"type\":3}]}");
        FindSearchActivity search = start(FindSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_content)).setText("pia");
        runFor(1500);
        ListView results = (ListView) search.findViewById(R.id.pinned_header_list_view);
        results.getAdapter().getView(results.getHeaderViewsCount() + 1, null, results).findViewById(R.id.image).performClick();
        assertNull(nextStarted());
    }

    /** A31: all matching users load by keyword; a tap opens the user, or one's own centre. */
    @Test
    public void allMatchingUsersOpen() throws Exception {
        login(1);
        answer("v3/discovery/search", "{\"userList\":[{\"uid\":2001,\"nickname\":\"u1\"},{\"uid\":" + UID + ",\"nickname\":\"me\"}]}");
        FindSearchRelevantUserActivity users = start(FindSearchRelevantUserActivity.class, new Intent(app, FindSearchRelevantUserActivity.class)
                .putParcelableArrayListExtra("data", new ArrayList<GroupUserBO>()).putExtra("content", "pia"));
        ListView list = (ListView) users.findViewById(R.id.live_view);
        runUntilRows(list);
        assertTrue(request("v3/discovery/search").contains("\"content\":\"pia\""));
        Shadows.shadowOf(list).performItemClick(0);
        assertEquals(LiveUserInfoActivity.class, nextOpened());
        Shadows.shadowOf(list).performItemClick(1);
        assertEquals(CenterActivityV3.class, nextOpened());
    }

    /** A32: all matching groups load by keyword, 20 a page; a tap opens the group. */
    @Test
    public void allMatchingGroupsOpen() throws Exception {
        login(1);
        answer("relation/group/search", "[{\"group_id\":7,\"group_name\":\"Pianists\"}]");
        FindSearchRelevantGroupActivity groups = start(FindSearchRelevantGroupActivity.class,
                new Intent(app, FindSearchRelevantGroupActivity.class).putExtra("content", "pia"));
        ListView list = (ListView) groups.findViewById(R.id.live_view);
        runUntilRows(list);
        String sent = request("relation/group/search");
        assertTrue(sent, sent.contains("\"keyword\":\"pia\"") && sent.contains("\"page_size\":\"20\""));
        Shadows.shadowOf(list).performItemClick(0);
        Intent group = nextStarted();
        assertEquals(LowGroupDataActivity.class, opened(group));
    }

    /**
     * A33 (unreached: nothing hosts the panel): in the search screen the panel shows the hot words and
     * teachers; a hot word runs its search; searched words are kept on the device, newest first and
     * once each, shown again by a new panel, and cleared on request.
     */
    @Test
    public void hotWordsAndHistoryPanel() throws Exception {
        login(1);
        answer("v3/discovery/getHotWords", "[\"piano\",\"violin\"]");
        answer("v3/discovery/getHotTeachers", "[{\"uid\":2002,\"nickname\":\"Tea\"}]");
        FindSearchActivity search = start(FindSearchActivity.class);
        FindSearchHotHistoryFragment panel = host(search);
        ListView teachers = (ListView) panel.getView().findViewById(R.id.list_view);
        runUntilRows(teachers);
        runFor(100);
        TagFlowLayout hot = (TagFlowLayout) panel.getView().findViewById(R.id.hot_tag_flow_layout);
        assertEquals("violin", ((TextView) hot.getChildAt(1)).getText().toString());
        Shadows.shadowOf(teachers).performItemClick(1);
        assertEquals(LiveUserInfoActivity.class, nextOpened());
        hot.getChildAt(1).performClick();
        assertEquals("violin", ((EditText) search.findViewById(R.id.search_content)).getText().toString());
        runFor(1500);
        assertTrue(request("v3/discovery/search").contains("\"content\":\"violin\""));

        // a word's time of search is its key, so the searches come a moment apart as a user's do
        panel.addSearchHistory("violin");
        Thread.sleep(5);
        panel.addSearchHistory("cello");
        Thread.sleep(5);
        panel.addSearchHistory("violin");
        FindSearchHotHistoryFragment again = host(start(FindSearchActivity.class));
        runFor(300);
        TagFlowLayout history = (TagFlowLayout) again.getView().findViewById(R.id.history_tag_flow_layout);
        assertEquals(2, history.getChildCount());
        assertEquals("violin", ((TextView) history.getChildAt(0)).getText().toString());
        again.getView().findViewById(R.id.detele_history_text_view).performClick();
        assertEquals(View.GONE, again.getView().findViewById(R.id.history_layout).getVisibility());
        FindSearchHotHistoryFragment third = host(start(FindSearchActivity.class));
        runFor(300);
        assertEquals(View.GONE, third.getView().findViewById(R.id.history_layout).getVisibility());
    }

    private static FindSearchHotHistoryFragment host(FindSearchActivity search) {
        FindSearchHotHistoryFragment panel = new FindSearchHotHistoryFragment();
        search.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        return panel;
    }

    private static <T extends View> T find(ListView list, Class<T> type) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            T found = find(list.getAdapter().getView(i, null, list), type);
            if (found != null) return found;
        }
        throw new AssertionError(type.getSimpleName());
    }

    /** The shown view of a type in a row (rows hold the layouts of every section, showing one). */
    private static <T extends View> T find(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A33 rule: a teacher row reused for a teacher without an avatar drops the avatar load still pending for the last one (Glide keeps it in the view's tag). */
    @Test
    public void reusedTeacherRowDropsPendingAvatar() throws Exception {
        login(1);
        answer("v3/discovery/getHotTeachers", "[{\"uid\":2002,\"nickname\":\"Tea\",\"avatar\":\"a.jpg\"},{\"uid\":2003,\"nickname\":\"Cy\"}]");
        ListView teachers = (ListView) host(start(FindSearchActivity.class)).getView().findViewById(R.id.list_view);
        runUntilRows(teachers);
        View row = row(teachers, 0);
        assertNotNull(row.findViewById(R.id.user_icon).getTag());
        teachers.getAdapter().getView(teachers.getHeaderViewsCount() + 1, row, teachers);
        assertNull(row.findViewById(R.id.user_icon).getTag());
    }
}
