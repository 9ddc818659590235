/*
 * Drives the rating screen from launch to commit. A stubbed teacher profile supplies four tags,
 * and the screen is launched with a record id and a bill. The test checks the bill lines, then
 * clicks a star and a run of tags and reads back the request that the commit sends. The tag clicks
 * include a repeat and a fourth tag, so the sent tag list shows both limits at once.
 */
package com.cyvaza.android.live.av.singlelive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.CoursePrice;

public class RatingActivityTest extends LoggedInAppTest {

    /**
     * L11: after the lesson the student sees the bill (a discount strikes the original price) and
     * the teacher's tags, gives stars and picks tags (at most 3, no repeats), and commits the rating.
     */
    @Test
    public void ratesLessonWithStarsAndTags() throws Exception {
        // The comma-separated hot_tag gives four tags in this order, and the clicks below pick
        // tags by child index, so reordering this string changes which tags are sent.
        answer("v2/account/info/getDetail", "{\"uid\":2002,\"nickname\":\"teacher\",\"user_type\":2,\"hot_tag\":\"patient,clear,fun,kind\"}");
        login(0);
        // The asserts below read 30 back as minutes, and 1200 and 1000 as 12 and 10 coins, so coin
        // amounts are shown divided by 100.
        RatingActivity.launch("2002", "r9", new CoursePrice(30, 1000, 300, 1200));
        // launch only queues an intent; the activity is built from that queued intent, so it sees
        // exactly the extras launch put in.
        RatingActivity page = start(RatingActivity.class, nextStarted());
        // Gives the profile reply time to arrive and fill the tag views before they are read.
        runFor(800);
        assertEquals("30" + app.getString(R.string.live_minutes), ((TextView) page.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals("12" + app.getString(R.string.live_learning_coins), ((TextView) page.findViewById(R.id.tv_cost)).getText().toString());
        assertEquals("10" + app.getString(R.string.live_learning_coins), ((TextView) page.findViewById(R.id.tv_discount)).getText().toString());

        ((ViewGroup) page.findViewById(R.id.rb)).getChildAt(3).performClick();
        ViewGroup tags = page.findViewById(R.id.tfl);
        // Traced: 0 selects patient, a second 0 leaves it selected rather than adding a repeat, 1
        // and 2 add clear and fun, and 3 is refused as a fourth tag, which gives
        // patient,clear,fun.
        for (int i : new int[]{0, 0, 1, 2, 3}) tags.getChildAt(i).performClick();
        page.findViewById(R.id.tv_commit).performClick();
        // Lets the commit request and its reply finish before the request, toast and finish state
        // are checked.
        runFor(800);
        String rating = request("singlelive/evaluate/add");
        // The fourth star child clicked above goes out as evaluate_star 4; on failure the whole
        // request body is the assertion message.
        assertTrue(rating, rating.contains("\"record_id\":\"r9\"") && rating.contains("\"evaluate_star\":\"4\"")
                && rating.contains("\"evaluate_tag\":\"patient,clear,fun\""));
        assertEquals(app.getString(R.string.live_commit_success), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
