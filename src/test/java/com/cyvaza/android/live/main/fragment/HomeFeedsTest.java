/*
 * Drives the main screen's two home feeds under Robolectric through inherited helpers: each test
 * queues canned server answers with answer or answerEnvelope, starts MainActivity, waits for list
 * rows, then clicks views and checks started intents, toasts and recorded request bodies. The
 * three static helpers at the end find a fragment by type among the activity's fragments or one
 * level of their child fragments, take that fragment's ListView, and read a TextView's text.
 * MainFragmentTest reuses the fragment lookup to reach the Home tab.
 */
package com.cyvaza.android.live.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.MainAppTest;
import com.cyvaza.android.live.main.activity.DynamicCommentActivity;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.cyvaza.android.live.main.activity.RecommendCourseListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.CurrentUser;

public class HomeFeedsTest extends MainAppTest {

    /**
     * A17: a user who follows someone starts on the followed feed: moments and courses of the
     * followed users, with the moment's text and its image loaded from the server; comment opens the dynamic, a live course's cover asks for the course.
     */
    @Test
    public void followedFeedShowsMomentsAndCourses() throws Exception {
        login(1);
        CurrentUser.setAttentionCount(2);
        // The moment's content is itself a JSON string, so its quotes are escaped twice; its image
        // name p1.png must match the file that png queues next under user/image/.
        answer("v2/dynamic/attentionDynamicList", "[{\"dynamic_id\":\"d1\",\"type\":3,\"owner_uid\":2002,\"nickname\":\"Tea\",\"create_time\":2000,"
                + "\"praise_count\":4,\"content\":\"{\\\"msg\\\":\\\"hello feed\\\",\\\"image\\\":\\\"p1.png\\\"}\"},"
                + "{\"dynamic_id\":\"c7\",\"type\":1,\"owner_uid\":2003,\"create_time\":1000,\"live_status\":1}]");
        png("user/image/p1.png");
        MainActivity main = start(MainActivity.class);
        ListView list = list(main, HomeUserDynamicFragment.class);
        runUntilRows(list);
        runFor(400);
        // Called before any click so that the later nextStarted reads the intent a click starts,
        // not one started while the screen opened.
        skipStarted();
        // The first page is asked for with create_time "-1", sent as a string like the other
        // request fields these tests check.
        assertTrue(request("v2/dynamic/attentionDynamicList").contains("\"create_time\":\"-1\""));
        View moment = list.getChildAt(0);
        assertEquals("Tea", text(moment, R.id.nick_name));
        assertEquals("hello feed", text(moment, R.id.msg));
        assertTrue(showsLoadedImage((ImageView) moment.findViewById(R.id.image), R.drawable.cover2));

        moment.findViewById(R.id.click_comment_btn_layout).performClick();
        Intent comment = nextStarted();
        assertEquals(DynamicCommentActivity.class, opened(comment));
        assertEquals("d1", comment.getStringExtra("data"));
        // Row 1 is course c7 with live_status 1; a tap on its cover opens no screen by itself but
        // asks getInfo for that course id, which the next check reads.
        row(list, 1).findViewById(R.id.image).performClick();
        runFor(300);
        assertTrue(request("v2/multilive/course/getInfo").contains("\"course_id\":\"c7\""));
    }

    /** A17: an empty followed feed offers the recommended courses. */
    @Test
    public void emptyFollowedFeedOffersRecommendations() throws Exception {
        login(1);
        // The user follows someone, but no answer is queued for the followed feed, so it has no
        // rows and its empty layout shows.
        CurrentUser.setAttentionCount(1);
        MainActivity main = start(MainActivity.class);
        runFor(800);
        skipStarted();
        View feed = fragment(main, HomeUserDynamicFragment.class).getView();
        assertEquals(View.VISIBLE, feed.findViewById(R.id.live_empty_layout).getVisibility());
        feed.findViewById(R.id.search_you_love_btn).performClick();
        Intent recommend = nextStarted();
        assertEquals(RecommendCourseListActivity.class, opened(recommend));
        assertTrue(recommend.getBooleanExtra("isYouLike", false));
    }

    /**
     * A18: a user who follows no one starts on the hot feed; a course's cover follows its state: not
     * started shows a notice, an ended one opens its finish page; comment opens it by course id.
     */
    @Test
    public void hotFeedOpensCoursesByState() throws Exception {
        // Row 0 has live_status 0 and row 1 has live_status 2; the getInfo answer for h2 keeps
        // live_status 2 with playback_can_play 0, and with it the cover tap ends on
        // LiveFinishActivity.
        answer("v2/mainpage/hot/getList", "[{\"uid\":2003,\"nickname\":\"Hot\",\"course_id\":\"h0\",\"type\":1,\"live_status\":0},"
                + "{\"uid\":2004,\"nickname\":\"Old\",\"course_id\":\"h2\",\"type\":1,\"live_status\":2}]");
        answer("v2/multilive/course/getInfo", "{\"course_id\":\"h2\",\"live_status\":2,\"playback_can_play\":0}");
        // No login or attention count is set here, unlike the followed-feed tests.
        MainActivity main = openMain();
        ListView list = list(main, HomeUserHotDynamicFragment.class);
        runUntilRows(list);
        // The first hot page is asked for with current_count "0", again as a string.
        assertTrue(request("v2/mainpage/hot/getList").contains("\"current_count\":\"0\""));
        assertEquals("Hot", text(list.getChildAt(0), R.id.nick_name));
        list.getChildAt(0).findViewById(R.id.image).performClick();
        // A course that has not started only shows a toast, so no runFor is needed before the
        // check.
        assertEquals(app.getString(R.string.live_living_teacher_get_ready), ShadowToast.getTextOfLatestToast());
        View ended = row(list, 1);
        ended.findViewById(R.id.image).performClick();
        runFor(300);
        assertEquals(LiveFinishActivity.class, nextOpened());
        ended.findViewById(R.id.click_comment_btn_layout).performClick();
        Intent comment = nextStarted();
        assertEquals(DynamicCommentActivity.class, opened(comment));
        assertEquals("h2", comment.getStringExtra("data"));
    }

    /** A18: after a failed page of the hot feed, a tap on the list's footer asks for that page again. */
    @Test
    public void hotFeedPagesAgainAfterFailedPage() throws Exception {
        StringBuilder page = new StringBuilder("[");
        // A full page of 20 courses, h0 to h19, answers the first request.
        for (int i = 0; i < 20; i++) page.append(i > 0 ? "," : "").append("{\"uid\":2003,\"course_id\":\"h").append(i).append("\",\"type\":1}");
        answer("v2/mainpage/hot/getList", page.append("]").toString());
        MainActivity main = openMain();
        ListView list = list(main, HomeUserHotDynamicFragment.class);
        runUntilRows(list);
        // Every later hot-list request now gets a 500 envelope.
        answerEnvelope("v2/mainpage/hot/getList", 500, "down");
        // Recorded requests are one per line, so the line count is how many hot-list requests have
        // gone out so far.
        int sent = request("v2/mainpage/hot/getList").split("\n").length;
        for (int i = 0; i < 2; i++) {
            // The footer is the adapter's last item, built fresh through getView and clicked; each
            // of the two taps must send one more request, which the sent + 2 check proves.
            list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
            runFor(300);
        }
        assertEquals(sent + 2, request("v2/mainpage/hot/getList").split("\n").length);
    }

    /**
     * Returns the first fragment of the given type, searching each top fragment and then its
     * direct children; a fragment nested deeper is not found, and a miss fails the test with the
     * type's simple name.
     */
    static Fragment fragment(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
            for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                if (type.isInstance(page)) return page;
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    static ListView list(MainActivity main, Class<? extends Fragment> type) {
        // Both feed fragments are looked up by this same list id; a view without it gives null,
        // which the cast lets through.
        return (ListView) fragment(main, type).getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // row lacks it.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
