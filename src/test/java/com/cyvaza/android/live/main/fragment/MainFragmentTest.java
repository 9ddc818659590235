/*
 * Checks the Home tab fragment of MainActivity: its feed pager and publish menu, its view rebuilt
 * after detach and attach, and a teacher's online toggle. Each test opens the main screen with
 * inherited helpers and finds MainFragment through HomeFeedsTest.fragment. It then clicks views
 * and checks pager position, started activities, recorded request bodies and the text shown in the
 * top snack bar.
 */
package com.cyvaza.android.live.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.multilive.activity.PublishMultiActivity;
import com.cyvaza.android.live.main.MainAppTest;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.cyvaza.android.live.main.activity.MomentRecordActivity;

import org.junit.Test;

public class MainFragmentTest extends MainAppTest {

    /**
     * A15: the Home tab switches between its two feeds, and its float menu opens publishing: live
     * opens the live publisher, photo the moment recorder.
     */
    @Test
    public void homeSwitchesFeedsAndMenuOpensPublishing() throws Exception {
        MainActivity main = openMain();
        View home = HomeFeedsTest.fragment(main, MainFragment.class).getView();
        ViewPager feeds = (ViewPager) home.findViewById(R.id.view_pager);
        // The pager opens on page 1, and dynamic_all_btn moves it to page 0.
        assertEquals(1, feeds.getCurrentItem());
        home.findViewById(R.id.dynamic_all_btn).performClick();
        assertEquals(0, feeds.getCurrentItem());

        home.findViewById(R.id.release_btn).performClick();
        // Each menu step is followed by runFor(600), so delayed work posted by the click runs
        // before the next check or click.
        runFor(600);
        assertEquals(View.VISIBLE, home.findViewById(R.id.live_btn_layout).getVisibility());
        home.findViewById(R.id.live_btn_layout).performClick();
        runFor(600);
        assertEquals(PublishMultiActivity.class, nextOpened());
        home.findViewById(R.id.release_btn).performClick();
        runFor(600);
        home.findViewById(R.id.photo_btn_layout).performClick();
        runFor(600);
        assertEquals(MomentRecordActivity.class, nextOpened());
    }

    /** A15: the Home tab's view built again (as when it is detached and attached) still shows its feed. */
    @Test
    public void homeBuiltAgainShowsItsFeed() throws Exception {
        MainActivity main = openMain();
        FragmentManager manager = main.getSupportFragmentManager();
        Fragment home = HomeFeedsTest.fragment(main, MainFragment.class);
        // commitNow runs each transaction at once, so the view is torn down and rebuilt before
        // runFor and the visibility check.
        manager.beginTransaction().detach(home).commitNow();
        manager.beginTransaction().attach(home).commitNow();
        runFor(300);
        assertTrue(HomeFeedsTest.fragment(main, HomeUserHotDynamicFragment.class).getView().isShown());
    }

    /**
     * A16: a teacher's online toggle reports the new state, waits for it, and shows the state the
     * server took; a failed report puts the toggle back and says so.
     */
    @Test
    public void teacherToggleReportsOnlineState() throws Exception {
        // The account info answer gives this uid user_type 2 and is queued before the main screen
        // opens and asks for it.
        answer("v2/account/info/getSimple", "{\"uid\":" + UID + ",\"user_type\":2,\"nickname\":\"me\"}");
        MainActivity main = openMain();
        runFor(400);
        View home = HomeFeedsTest.fragment(main, MainFragment.class).getView();
        ToggleButton toggle = (ToggleButton) home.findViewById(R.id.toggle_button);
        assertEquals(View.VISIBLE, toggle.getVisibility());

        toggle.performClick();
        // The toggle stays disabled while the report is pending, so a second tap cannot send
        // another report meanwhile.
        assertFalse(toggle.isEnabled());
        runFor(400);
        // The first click reports online_status "9"; once answered, the toggle is enabled again,
        // unchecked, and the snack bar shows the off text.
        assertTrue(request("base/report/active").contains("\"online_status\":\"9\""));
        assertTrue(toggle.isEnabled());
        assertFalse(toggle.isChecked());
        assertEquals(app.getString(R.string.live_on_line_status_off), snackBar(home));

        // From here the report fails with a 500 envelope, so the second click's "1" is not taken
        // and the toggle stays unchecked with the failure text.
        answerEnvelope("base/report/active", 500, "down");
        toggle.performClick();
        runFor(400);
        assertTrue(request("base/report/active").contains("\"online_status\":\"1\""));
        assertFalse(toggle.isChecked());
        assertEquals(app.getString(R.string.live_failure_operate), snackBar(home));
    }

    private static String snackBar(View home) {
        // Takes the first child of the top_snack_bar group as the message TextView.
        return ((TextView) ((ViewGroup) home.findViewById(R.id.top_snack_bar)).getChildAt(0)).getText().toString();
    }
}
