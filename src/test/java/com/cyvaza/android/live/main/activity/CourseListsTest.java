/*
 * Tests the course lists reached from the main area: recommended courses, previews with reminders,
 * and boutique lessons. Each test logs in, sets server answers, starts a screen with its extras,
 * and waits through runUntilRows until the adapter has rows beyond its headers and footers. It
 * then clicks rows or their views and checks the recorded requests, the intents started and the
 * toasts. The reminder test depends on the order of answers: the 218 envelope refuses the first
 * subscribe, and deleting that envelope file lets the later subscribe succeed.
 */
package com.cyvaza.android.live.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.MainAppTest;
import com.cyvaza.android.live.main.view.RemindDialog;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class CourseListsTest extends MainAppTest {

    /**
     * A21: "guess you like" loads the interest list, a label's "all" loads that label's recommended
     * courses; an item's comment opens the course's dynamic.
     */
    @Test
    public void recommendedCoursesLoadByMode() throws Exception {
        login(1);
        answer("v3/mainpage/getInterestList", "[{\"course_id\":\"r1\",\"uid\":2002,\"nickname\":\"Tea\",\"praise_count\":3}]");
        // With isYouLike true the screen loads the interest list rather than a label's courses.
        RecommendCourseListActivity youLike = start(RecommendCourseListActivity.class,
                new Intent(app, RecommendCourseListActivity.class).putExtra("isYouLike", true));
        ListView courses = (ListView) youLike.findViewById(R.id.list_view);
        runUntilRows(courses);
        // The first page is always asked for from current_count 0.
        assertTrue(request("v3/mainpage/getInterestList").contains("\"current_count\":\"0\""));
        View course = row(courses, 0);
        assertEquals("Tea", ((TextView) course.findViewById(R.id.nick_name)).getText().toString());
        course.findViewById(R.id.click_comment_btn_layout).performClick();
        Intent comment = nextStarted();
        assertEquals(DynamicCommentActivity.class, opened(comment));
        // The comment button hands the course id, r1, to DynamicCommentActivity as its "data"
        // extra.
        assertEquals("r1", comment.getStringExtra("data"));

        // With a label id in "data" and no isYouLike, the same screen asks for that label's
        // recommended courses instead.
        start(RecommendCourseListActivity.class, new Intent(app, RecommendCourseListActivity.class).putExtra("data", "L1"));
        runFor(400);
        assertTrue(request("v3/discovery/loadAllRecommendCourse").contains("\"label_id\":\"L1\""));
    }

    /**
     * A27 and A28: "remind me" on a preview needs a bound phone (218): the dialog asks for the number
     * (an empty one is refused), binds it with the area code, and the reminder is then set; a second
     * tap cancels it.
     */
    @Test
    public void remindBindsPhoneThenSubscribes() throws Exception {
        login(1);
        answer("multilive/preview/getList", "[{\"preview_id\":3,\"course_id\":\"f1\",\"title\":\"Intro\",\"teacher_uid\":2002}]");
        // This envelope answers every subscribe with 218 until its file is deleted below, so the
        // first tap on remind is refused and the phone dialog opens.
        answerEnvelope("multilive/preview/addSubscribe", 218, "no phone");
        ForeshowMultiLiveActivity previews = start(ForeshowMultiLiveActivity.class,
                new Intent(app, ForeshowMultiLiveActivity.class).putExtra("data", ForeshowMultiLiveActivity.MODE_ONE));
        ListView list = (ListView) previews.findViewById(R.id.lv);
        runUntilRows(list);
        runFor(100);
        // Previews are asked for in pages of 10.
        assertTrue(request("multilive/preview/getList").contains("\"page_size\":\"10\""));
        View preview = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("Intro", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        preview.findViewById(R.id.fl_remind).performClick();
        runFor(400);
        assertTrue(request("multilive/preview/addSubscribe").contains("\"preview_id\":\"3\""));

        // The dialog is looked up among the screen's fragments, because the screen creates it
        // itself.
        View dialog = remindDialog(previews).getView();
        dialog.findViewById(R.id.tv_confirm).performClick();
        // With the number still empty, confirm only shows this toast and binds nothing.
        assertEquals(app.getString(R.string.live_please_fill_phone_number), ShadowToast.getTextOfLatestToast());
        // Removing the envelope file takes away the 218 answer, so the subscribe sent after
        // binding gets through.
        new File(data, "api/multilive/preview/addSubscribe.envelope.json").delete();
        ((EditText) dialog.findViewById(R.id.et_number)).setText(" 13800138000 ");
        runFor(100);
        dialog.findViewById(R.id.tv_confirm).performClick();
        runFor(600);
        String bind = request("v2/account/info/modify");
        assertTrue(bind, bind.contains("\"bind_nation_code\":\"86\"") && bind.contains("\"bind_phone\":\"13800138000\""));
        // Two subscribe lines: the refused first tap and the one sent after the phone is bound.
        assertEquals(2, request("multilive/preview/addSubscribe").split("\n").length);
        assertEquals(app.getString(R.string.live_remind_text1), ShadowToast.getTextOfLatestToast());

        // The child is looked up again, and a second tap on a preview that is already reminded
        // sends a cancel instead of a subscribe.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.fl_remind).performClick();
        runFor(400);
        assertTrue(request("multilive/preview/cancelSubscribe").contains("\"preview_id\":\"3\""));
    }

    /** A29: a boutique lesson with a video plays it from the resource server; one without opens the course. */
    @Test
    public void boutiqueLessonsPlayOrOpen() throws Exception {
        login(1);
        answer("multilive/boutique/getList", "[{\"course_id\":\"b1\",\"video_url\":\"video/b1.mp4\",\"nickname\":\"Tea\"},{\"course_id\":\"b2\"}]");
        BoutiqueLessonsReviewActivity boutique = start(BoutiqueLessonsReviewActivity.class);
        ListView list = (ListView) boutique.findViewById(R.id.lv);
        runUntilRows(list);
        Shadows.shadowOf(list).performItemClick(list.getHeaderViewsCount());
        Intent video = nextStarted();
        assertEquals(VideoPlayerActivity.class, opened(video));
        // The relative video_url "video/b1.mp4" is joined to the resource server's base before it
        // reaches VideoPlayerActivity.
        assertEquals("http://res.cdn.example/live/resource/video/b1.mp4", video.getStringExtra("video_url"));
        // b2 has no video_url, so tapping it asks for the course's info instead of starting the
        // player.
        Shadows.shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
        runFor(300);
        assertTrue(request("v2/multilive/course/getInfo").contains("\"course_id\":\"b2\""));
    }

    /** A29: after a failed first load, scrolling to the bottom asks for the list again from the start. */
    @Test
    public void boutiqueLessonsLoadMoreAfterFailedLoad() throws Exception {
        login(1);
        answerEnvelope("multilive/boutique/getList", 500, "down");
        BoutiqueLessonsReviewActivity boutique = start(BoutiqueLessonsReviewActivity.class);
        ListView list = (ListView) boutique.findViewById(R.id.lv);
        runFor(400);
        AbsListView.OnScrollListener scroll = Shadows.shadowOf(list).getOnScrollListener();
        // A first visible position of 0 with as many visible items as the list holds reports the
        // bottom; the idle state after it starts the load more.
        scroll.onScroll(list, 0, list.getCount(), list.getCount());
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        runFor(400);
        assertEquals(2, request("multilive/boutique/getList").split("\n").length);
        // The failed first load added no items, so the second request still starts from
        // current_count 0.
        assertTrue(request("multilive/boutique/getList").split("\n")[1].contains("\"current_count\":\"0\""));
    }

    private static RemindDialog remindDialog(ForeshowMultiLiveActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RemindDialog) return (RemindDialog) fragment;
        }
        // Failing here ends the test with a plain message when no RemindDialog is among the
        // screen's fragments.
        throw new AssertionError("no remind dialog");
    }
}
