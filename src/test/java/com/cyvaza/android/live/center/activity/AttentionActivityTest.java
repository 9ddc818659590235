/*
 * Tests the following list. people builds a stubbed list reply, and the screen is opened for the
 * current user's uid. The tests check the first request, a pull-to-refresh reload, a row tap, and
 * the empty state's search button.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;
import com.cyvaza.android.live.main.activity.LiveUserInfoActivity;
import com.cyvaza.android.live.main.activity.MainActivity;

import org.junit.Test;

public class AttentionActivityTest extends CenterAppTest {

    /**
     * Builds a JSON array with one entry per uid; uid and target_uid are equal, the nickname is
     * "user" plus the uid, and attention_time counts down from 1000. For example, people(2002,
     * 2003) gives times 1000 and 999.
     */
    static String people(long... uids) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < uids.length; i++) {
            json.append(i > 0 ? "," : "").append("{\"uid\":").append(uids[i]).append(",\"target_uid\":").append(uids[i])
                    .append(",\"nickname\":\"user").append(uids[i]).append("\",\"attention_time\":").append(1000 - i).append("}");
        }
        return json.append("]").toString();
    }

    /**
     * C24 with the pull-to-refresh list: the people followed are listed; pulling down loads them
     * again from the start; a row opens that user's page.
     */
    @Test
    public void followingListedRefreshedAndOpened() throws Exception {
        login(1);
        answer("relation/attention/attentionList", people(2002, 2003));
        AttentionActivity screen = start(AttentionActivity.class, new Intent(app, AttentionActivity.class).putExtra("data", "" + UID));
        runFor(500);
        // The first load asks from last_time -1, that is, from the start of the list.
        assertTrue(request("relation/attention/attentionList").contains("\"target_uid\":\"" + UID + "\",\"last_time\":\"-1\""));
        // The adapter holds one item more than the people listed, so two people give a count of 3.
        assertEquals(2, list(screen.findViewById(R.id.lv)).getAdapter().getCount() - 1);

        answer("relation/attention/attentionList", people(2002, 2003, 2004));
        pullDown(screen.findViewById(R.id.ptrl));
        runFor(500);
        // Two newline-separated entries: the first load and the one made by the pull.
        assertEquals(2, request("relation/attention/attentionList").split("\n").length);
        // Three people, not five, after the reload: the pull replaces the list rather than
        // appending to it.
        assertEquals(3, list(screen.findViewById(R.id.lv)).getAdapter().getCount() - 1);

        tapRow(screen, R.id.lv, 1);
        Intent open = nextStarted();
        assertEquals(LiveUserInfoActivity.class.getName(), open.getComponent().getClassName());
    }

    /** C24: nobody followed shows the empty state, whose "search teacher" goes to the main screen. */
    @Test
    public void emptyListOffersSearch() throws Exception {
        login(1);
        // No list reply is stubbed here, so the screen is left with nothing to show and falls back
        // to ll_none.
        AttentionActivity screen = start(AttentionActivity.class, new Intent(app, AttentionActivity.class).putExtra("data", "" + UID));
        runFor(500);
        assertTrue(visible(screen.findViewById(R.id.ll_none)));
        click(screen, R.id.tv_search);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("searchTeacher", false));
        // Besides starting the main screen with searchTeacher set, tapping search finishes this
        // screen.
        assertTrue(screen.isFinishing());
    }
}
