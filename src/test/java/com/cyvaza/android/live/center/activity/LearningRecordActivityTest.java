/*
 * Covers the learning record screen's 1-on-1 tab: listing, the row buttons that open the rating,
 * evaluation and courseware screens, the evaluation detail, and deleting ticked lessons in edit
 * mode. Each test logs in and stubs the study list with RECORDS before starting the screen. It
 * lets requests run for a fixed time before reading the list from the SingleLiveFragment's view.
 * The last test drives the activity lifecycle by hand, tearing the screen down while a delete
 * answer is being handled.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.singlelive.activity.RatingActivity;
import com.cyvaza.android.live.center.CenterAppTest;
import com.cyvaza.android.live.center.fragment.SingleLiveFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LearningRecordActivityTest extends CenterAppTest {

    /**
     * Two lessons: r1 is unrated and fully paid, while r2 is rated, VIP and still owes 500. The
     * rows therefore differ in which evaluate screen opens and whether the pay label shows.
     */
    static final String RECORDS = "[{\"record_id\":\"r1\",\"type\":1,\"teacher_uid\":2002,\"nickname\":\"Ann\",\"duration\":30,"
            + "\"price\":3000,\"original_price\":3000,\"unpay_price\":0,\"evaluate_status\":0,\"vip_status\":0,\"create_time\":900},"
            + "{\"record_id\":\"r2\",\"type\":1,\"teacher_uid\":2003,\"nickname\":\"Bob\",\"duration\":20,"
            + "\"price\":2000,\"original_price\":2000,\"unpay_price\":500,\"evaluate_status\":1,\"vip_status\":1,\"create_time\":800}]";

    /**
     * Searches the screen's fragments for the 1-on-1 tab and returns its root view, or null when
     * that fragment is not attached, in which case the callers' findViewById would throw.
     */
    View singleTab(LearningRecordActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SingleLiveFragment) return fragment.getView();
        }
        return null;
    }

    /**
     * C26 with C28 and C29: the 1-on-1 tab lists the lessons; an unrated lesson opens the rating
     * screen, a rated one its evaluation, and "courseware" its materials; C28 shows the lesson's
     * cost, unpaid amount and teacher.
     */
    @Test
    public void lessonsListedAndRowActionsOpenScreens() throws Exception {
        login(1);
        answer("singlelive/record/studyList", RECORDS);
        LearningRecordActivity screen = start(LearningRecordActivity.class);
        runFor(500);
        // The first page is asked for with a create_time of "-1"; the multi-live tab's list
        // request is only checked to have been sent.
        assertTrue(request("singlelive/record/studyList").contains("\"create_time\":\"-1\""));
        assertTrue(request("v2/multilive/record/list").length() > 0);
        ListView list = (ListView) singleTab(screen).findViewById(R.id.lv);
        // The adapter reports one row beyond the two records, so one is subtracted before
        // comparing.
        assertEquals(2, list.getAdapter().getCount() - 1);

        // Rows are built straight from the adapter instead of taken from the ListView's children,
        // so no layout pass is needed; position 0 is r1, whose evaluate_status 0 leads to
        // RatingActivity.
        View first = list.getAdapter().getView(0, null, list);
        first.findViewById(R.id.singlelive_tv_evaluate).performClick();
        Intent rate = nextStarted();
        assertEquals(RatingActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("r1", rate.getStringExtra("record_id"));
        View second = list.getAdapter().getView(1, null, list);
        assertTrue(visible(second.findViewById(R.id.singlelive_tv_pay)));
        second.findViewById(R.id.singlelive_tv_evaluate).performClick();
        Intent evaluation = nextStarted();
        assertEquals(EvaluateActivity.class.getName(), evaluation.getComponent().getClassName());
        second.findViewById(R.id.singlelive_tv_courseware).performClick();
        Intent courseware = nextStarted();
        assertEquals(CoursewareListActivity.class.getName(), courseware.getComponent().getClassName());
        assertEquals("r2", courseware.getStringExtra("record_id"));

        answer("singlelive/record/getInfo", "{\"record_id\":\"r2\",\"teacher_uid\":2003,\"total_price\":2000,\"duration\":20,"
                + "\"unpay_price\":500,\"evaluate_star\":4,\"evaluate_tag\":\"clear,kind\"}");
        answer("v2/account/info/getDetail", "{\"uid\":2003,\"user_type\":2,\"nickname\":\"Bob\",\"avatar\":\"a/b.jpg\",\"vip_status\":1,\"had_superstudent_qualify\":0}");
        EvaluateActivity detail = start(EvaluateActivity.class, evaluation);
        runFor(500);
        assertTrue(request("singlelive/record/getInfo").contains("\"record_id\":\"r2\""));
        // total_price 2000 is shown starting with "20", and unpay_price 500 fills the unpaid
        // string with 5, each a hundredth of the stubbed amount.
        assertTrue(text(detail, R.id.tv_cost).startsWith("20"));
        assertEquals(string(R.string.live_unpay_learning_coins, 5), text(detail, R.id.tv_unpay));
        assertEquals("Bob", text(detail, R.id.tv_teacher));
    }

    /**
     * C27: in edit mode ticked lessons are deleted on "done" and leave the list; "done" with
     * nothing ticked only says so.
     */
    @Test
    public void tickedLessonsDeleted() throws Exception {
        login(1);
        answer("singlelive/record/studyList", RECORDS);
        LearningRecordActivity screen = start(LearningRecordActivity.class);
        runFor(500);
        titleRight(screen);
        // Done with no row ticked: only the toast is expected, and titleRight is pressed again
        // before a row is ticked.
        click(screen, R.id.titlebar_tv_event_right2);
        assertEquals(string(R.string.live_not_choose_learning_record), toast());

        titleRight(screen);
        // Ticking position 1 selects r2, so the delete body must name r2 alone and one record
        // stays listed.
        tapRow(singleTab(screen), R.id.lv, 1);
        click(screen, R.id.titlebar_tv_event_right2);
        runFor(1200);
        assertTrue(request("singlelive/record/delete").contains("\"record_ids\":\"r2\""));
        ListView list = (ListView) singleTab(screen).findViewById(R.id.lv);
        assertEquals(1, list.getAdapter().getCount() - 1);
    }

    /** C27: leaving the screen just after a delete went through does not crash it. */
    @Test
    public void leavingJustAfterDeleteIsSafe() throws Exception {
        login(1);
        answer("singlelive/record/studyList", RECORDS);
        ActivityController<LearningRecordActivity> controller =
                Robolectric.buildActivity(LearningRecordActivity.class, new Intent(app, LearningRecordActivity.class)).setup();
        LearningRecordActivity screen = controller.get();
        runFor(500);
        titleRight(screen);
        tapRow(singleTab(screen), R.id.lv, 1);
        screen.findViewById(R.id.titlebar_tv_event_right2).performClick();
        // Polls every 20 ms, at most 100 times (about two seconds), until the delete request is
        // recorded, then waits 300 ms more for its answer to arrive.
        for (int i = 0; i < 100 && request("singlelive/record/delete").isEmpty(); i++) Thread.sleep(20);
        Thread.sleep(300);
        // the answer is in; the user leaves 100 ms later, before the deleted row goes
        new Handler(Looper.getMainLooper()).postDelayed(() -> controller.pause().stop().destroy(), 100);
        runFor(1000);
        assertTrue(request("singlelive/record/delete").contains("\"record_ids\":\"r2\""));
    }
}
