/*
 * Tests the Discover tab in MainActivity. Each test sets the getConfig and loadDefault replies,
 * opens the main screen through openMain, taps the Discover button and waits for list rows, then
 * checks the requests sent, the rows built and the screens each entry opens. The filter test also
 * drives FindScreenLabelActivity and hands its result back to the main screen, which loads
 * Discover again for the picked label.
 */
package com.cyvaza.android.live.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.MainAppTest;
import com.cyvaza.android.live.main.activity.AppBrowserActivity;
import com.cyvaza.android.live.main.activity.BoutiqueLessonsReviewActivity;
import com.cyvaza.android.live.main.activity.FindBeingLiveActivity;
import com.cyvaza.android.live.main.activity.FindScreenLabelActivity;
import com.cyvaza.android.live.main.activity.FindSearchActivity;
import com.cyvaza.android.live.main.activity.FindShowAllActivity;
import com.cyvaza.android.live.main.activity.ForeshowMultiLiveActivity;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.cyvaza.android.live.main.activity.OneVsOneListActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import unnamed.LabelSettings;

public class FindFragmentTest extends MainAppTest {

    /**
     * One banner advert whose param key is the page its tap opens, and one label L1 named Piano
     * with one teacher. png writes the res_url file so the banner has an image.
     */
    private static final String DISCOVER = "{\"adList\":[{\"id\":5,\"event_type\":3,\"res_url\":\"banner/b.png\","
            + "\"param\":\"{\\\"key\\\":\\\"http://res.app.example/b.html\\\"}\"}],"
            + "\"labelTeacherList\":[{\"label_id\":\"L1\",\"label_name\":\"Piano\",\"userList\":[{\"uid\":2002,\"nickname\":\"Tea\"}]}]}";

    /**
     * A22: the Discover tab loads its content for all labels: the banner (a tap opens its page in the
     * browser), the teachers per label ("all" opens the label's list), and the entries to the living, 1-on-1, preview, boutique and search screens; a later start whose labels are newer than
     * the stored ones shows the new-labels notice.
     */
    @Test
    public void discoverShowsContentAndOpensItsParts() throws Exception {
        // Version 2 is the label data version this first start sees. The later start's version 3
        // is newer and must bring up the notice.
        answer("v3/discovery/getConfig", "{\"filter_btn_available\":1,\"label_data_version\":2,\"default_label_id\":\"all\"}");
        answer("v3/discovery/loadDefault", DISCOVER);
        png("banner/b.png");
        MainActivity main = openMain();
        main.findViewById(R.id.rb_main_find).performClick();
        ListView list = (ListView) main.findViewById(R.id.list_view);
        runUntilRows(list);
        runFor(200);
        // default_label_id from the config is what loadDefault is sent as label_id.
        assertTrue(request("v3/discovery/loadDefault").contains("\"label_id\":\"all\""));

        ViewPager banner = (ViewPager) main.findViewById(R.id.ad_view_pager);
        // The banner pager's first child is taken as the advert page. Tapping it opens the browser
        // with the param key as data.
        ImageView page = (ImageView) banner.getChildAt(0);
        page.performClick();
        Intent browser = nextStarted();
        assertEquals(AppBrowserActivity.class, opened(browser));
        assertEquals("http://res.app.example/b.html", browser.getStringExtra("data"));

        // Builds the first row after the headers straight from the adapter, without relying on the
        // list's layout. That row is the Piano label.
        View label = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Piano", HomeFeedsTest.text(label, R.id.find_type));
        label.findViewById(R.id.find_type_all).performClick();
        Intent all = nextStarted();
        assertEquals(FindShowAllActivity.class, opened(all));
        assertEquals("L1", all.getStringExtra("label_id"));

        main.findViewById(R.id.foreshow_layout).performClick();
        assertEquals(ForeshowMultiLiveActivity.class, nextOpened());
        main.findViewById(R.id.boutique_layout).performClick();
        assertEquals(BoutiqueLessonsReviewActivity.class, nextOpened());
        main.findViewById(R.id.one_vs_one_layout).performClick();
        Intent oneVsOne = nextStarted();
        assertEquals(OneVsOneListActivity.class, opened(oneVsOne));
        assertEquals("all", oneVsOne.getStringExtra("data"));
        main.findViewById(R.id.search_btn_view).performClick();
        assertEquals(FindSearchActivity.class, nextOpened());
        main.findViewById(R.id.living_layout).performClick();
        // Living is the one entry started for a result, so it is read from the for-result queue
        // rather than through nextStarted.
        assertEquals(FindBeingLiveActivity.class, opened(Shadows.shadowOf(main).getNextStartedActivityForResult().intent));

        // Same config except label_data_version 3, newer than the 2 from the first start.
        answer("v3/discovery/getConfig", "{\"filter_btn_available\":1,\"label_data_version\":3,\"default_label_id\":\"all\"}");
        MainActivity later = start(MainActivity.class);
        later.findViewById(R.id.rb_main_find).performClick();
        runFor(500);
        assertEquals(View.VISIBLE, later.findViewById(R.id.screening_notice_view).getVisibility());
    }

    /**
     * A23: the filter lists "all" and the second-grade labels; the picked one is stored, returned, and Discover
     * loads again for it.
     */
    @Test
    public void filterReloadsDiscoverForTheLabel() throws Exception {
        // No default_label_id is set here, so the only label_id checked is the one from the filter
        // result.
        answer("v3/discovery/getConfig", "{\"filter_btn_available\":1}");
        answer("v3/base/label/loadListByGrade", "[{\"label_id\":\"P1\",\"label_name\":\"Music\",\"childLabels\":[{\"label_id\":\"L2\",\"label_name\":\"Violin\"}]}]");
        MainActivity main = openMain();
        main.findViewById(R.id.rb_main_find).performClick();
        runFor(300);
        main.findViewById(R.id.screening_btn_view).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(FindScreenLabelActivity.class, opened(pick.intent));

        FindScreenLabelActivity labels = start(FindScreenLabelActivity.class, pick.intent);
        ListView list = (ListView) labels.findViewById(R.id.list_view);
        // The picker asks for grade 2 labels. One parent with one child gives 2 rows: "all" first,
        // then Violin at index 1.
        runUntilRows(list);
        assertTrue(request("v3/base/label/loadListByGrade").contains("\"grade\":\"2\""));
        assertEquals(2, list.getAdapter().getCount());
        // Clicking row 1 stores L2 in LabelSettings and sets RESULT_OK. That same result intent is
        // then delivered to the main screen, which must request loadDefault with L2.
        Shadows.shadowOf(list).performItemClick(1);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(labels).getResultCode());
        assertEquals("L2", LabelSettings.getSelectLabelId());

        Shadows.shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Shadows.shadowOf(labels).getResultIntent());
        runFor(300);
        assertTrue(request("v3/discovery/loadDefault").contains("\"label_id\":\"L2\""));
    }

    /** A22: in a label's strip the follow button shows for other teachers and not on your own cell. */
    @Test
    public void stripShowsFollowForOthersOnly() throws Exception {
        answer("v3/discovery/getConfig", "{\"filter_btn_available\":1,\"default_label_id\":\"all\"}");
        // The strip holds the logged-in user, UID, at position 0 and user 2002 at position 1.
        answer("v3/discovery/loadDefault", "{\"labelTeacherList\":[{\"label_id\":\"L1\",\"label_name\":\"Piano\",\"userList\":["
                + "{\"uid\":" + UID + ",\"user_type\":2,\"vip_status\":1},{\"uid\":2002,\"user_type\":2,\"vip_status\":0}]}]}");
        MainActivity main = openMain();
        main.findViewById(R.id.rb_main_find).performClick();
        ListView list = (ListView) main.findViewById(R.id.list_view);
        runUntilRows(list);
        RecyclerView strip = (RecyclerView) row(list, 0).findViewById(R.id.recycler_view);
        // One holder is created and bound to each position in turn, without relying on the
        // RecyclerView's layout. The user's own cell hides follow as INVISIBLE, not GONE.
        RecyclerView.ViewHolder cell = strip.getAdapter().createViewHolder(strip, 0);
        strip.getAdapter().bindViewHolder(cell, 0);
        assertEquals(View.INVISIBLE, cell.itemView.findViewById(R.id.follow_btn).getVisibility());
        strip.getAdapter().bindViewHolder(cell, 1);
        assertEquals(View.VISIBLE, cell.itemView.findViewById(R.id.follow_btn).getVisibility());
    }

    /** A22: with living courses whose teachers' profiles come back empty, Discover still shows its content. */
    @Test
    public void livingCoursesShowWithoutTeacherProfiles() throws Exception {
        answer("v3/discovery/getConfig", "{\"filter_btn_available\":1,\"default_label_id\":\"all\"}");
        answer("v3/discovery/loadDefault", "{\"livingCourseList\":[{\"course_id\":\"C1\",\"teacher_uid\":2002}],"
                + "\"labelTeacherList\":[{\"label_id\":\"L1\",\"label_name\":\"Piano\",\"userList\":[{\"uid\":2002}]}]}");
        // An empty profile list comes back for the living course's teacher. The test checks that
        // the label row is still built.
        answer("v2/account/info/getSimpleList", "[]");
        MainActivity main = openMain();
        main.findViewById(R.id.rb_main_find).performClick();
        ListView list = (ListView) main.findViewById(R.id.list_view);
        runUntilRows(list);
        // The profile request must ask for uid 2002, and the Piano row must still be at position
        // 0.
        assertTrue(request("v2/account/info/getSimpleList").contains("\"uids\":\"2002\""));
        assertEquals("Piano", HomeFeedsTest.text(row(list, 0), R.id.find_type));
    }
}
