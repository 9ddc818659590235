/*
 * Tests the "my dynamics" screen, AllDynamicActivity. Each test sets the server's answers for the
 * dynamic list and the authors' profiles, logs in, starts the screen and waits until the list
 * holds the expected number of item rows. Item rows are always counted as the adapter's count
 * minus header and footer views, because the list carries extra views around its items. The tests
 * then click a row's views or the popup menus, and check the requests recorded and what the row or
 * screen shows.
 */
package com.cyvaza.android.live.main.activity;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;

import org.junit.Test;
import org.robolectric.Shadows;

/** A37: my dynamics, and deleting one through its menu. */
public class AllDynamicActivityTest extends LoggedInAppTest {

    /** The item list of the latest bottom menu. */
    private ListView menu() {
        // Each call looks up the newest popup window, so calling this again after a first choice
        // finds the confirmation menu rather than the row's menu.
        return findList(Shadows.shadowOf(app).getLatestPopupWindow().getContentView());
    }

    @Test
    public void myDynamicsListAndDeleteThroughMenu() throws Exception {
        // Two dynamics by owner 1001, where content is itself a JSON string; d1 has the later
        // create_time (200 against 100), and the delete below must name d1 for the first row.
        answer("v2/dynamic/list", "[{\"dynamic_id\":\"d1\",\"type\":3,\"owner_uid\":1001,\"content\":\"{\\\"msg\\\":\\\"first\\\"}\",\"create_time\":200},"
                + "{\"dynamic_id\":\"d2\",\"type\":3,\"owner_uid\":1001,\"content\":\"{\\\"msg\\\":\\\"second\\\"}\",\"create_time\":100}]");
        // The profile answer covers uid 1001, the owner of both dynamics;
        // profilesDownShowsErrorView shows that the screen shows its error view instead when this
        // request fails.
        answer("v2/account/info/getSimpleList", "[{\"uid\":1001,\"nickname\":\"me\"}]");
        login(1);
        AllDynamicActivity screen = start(AllDynamicActivity.class);
        ListView list = screen.findViewById(R.id.id_stickynavlayout_innerscrollview);
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        // login(1) makes uid 1001 the logged-in user, and the list request asks for that user's
        // own dynamics as target_uid.
        assertTrue(request("v2/dynamic/list").contains("\"target_uid\":\"1001\""));

        // the row's "more" opens my menu: share or delete; delete asks once more
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.click_more_btn_layout).performClick();
        // Position 1 of the row's menu starts the delete; position 0 of the newer popup confirms
        // it, so these two calls must come in this order.
        menu().performItemClick(null, 1, 0);
        menu().performItemClick(null, 0, 0);
        assertTrue(awaitRequest("v2/dynamic/delete").contains("\"dynamic_id\":\"d1\""));
        // Once the delete request has gone out, the row for d1 leaves the list, which leaves
        // exactly one item row.
        runUntil(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** A37: a second tap on like counts and sends the like once. */
    @Test
    public void secondLikeIsNotCountedAgain() throws Exception {
        answer("v2/dynamic/list", "[{\"dynamic_id\":\"d1\",\"type\":3,\"owner_uid\":1001,\"content\":\"{\\\"msg\\\":\\\"first\\\"}\",\"create_time\":200}]");
        answer("v2/account/info/getSimpleList", "[{\"uid\":1001,\"nickname\":\"me\"}]");
        login(1);
        AllDynamicActivity screen = start(AllDynamicActivity.class);
        ListView list = screen.findViewById(R.id.id_stickynavlayout_innerscrollview);
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Both taps land before any answer to the first like arrives.
        row.findViewById(R.id.click_like_btn_layout).performClick();
        row.findViewById(R.id.click_like_btn_layout).performClick();
        // awaitRequest waits for the first praise request; the following runFor gives a second
        // request time to appear if one were sent.
        awaitRequest("v2/dynamic/praise");
        runFor(200);
        assertEquals("1", ((TextView) row.findViewById(R.id.click_like_num)).getText().toString());
        // Requests are recorded one per line, so a single line means the second tap sent nothing.
        assertEquals(1, request("v2/dynamic/praise").split("\n").length);
    }

    /** A37 rule: when the authors' profiles can't be loaded, the error view offers a retry. */
    @Test
    public void profilesDownShowsErrorView() throws Exception {
        answer("v2/dynamic/list", "[{\"dynamic_id\":\"d1\",\"type\":3,\"owner_uid\":1001,\"content\":\"{\\\"msg\\\":\\\"first\\\"}\",\"create_time\":200}]");
        // Only the profile request fails, with code 500; the list answer itself is good.
        answerEnvelope("v2/account/info/getSimpleList", 500, "down");
        login(1);
        AllDynamicActivity screen = start(AllDynamicActivity.class);
        View error = screen.findViewById(R.id.error_view);
        runUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, error.getVisibility());
    }
}
