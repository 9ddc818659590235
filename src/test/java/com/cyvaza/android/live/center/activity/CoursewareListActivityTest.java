/*
 * Covers the lesson materials list and the picture viewer it opens. Records from
 * account/courseware/getList carry their payload as a JSON string inside the content field, and
 * the list parses each one into a note text or an image address. The tests then check the share
 * request and that tapping a picture launches ShowMultiplePicturesActivity on the right page. The
 * viewer is also started directly through startWithBack to check its start index and tap-to-close
 * behaviour.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;

import java.util.Arrays;

import unnamed.FavoritesRecord;

public class CoursewareListActivityTest extends CenterAppTest {

    /**
     * C29 with C32: a lesson's materials are listed (a note and a picture parsed from each record);
     * the share button asks for the lesson's page; a picture opens the viewer on it.
     */
    @Test
    public void materialsListedSharedAndPictureOpened() throws Exception {
        login(1);
        // Each record's content is JSON escaped inside a JSON string, hence the triple
        // backslashes; content_type 0 holds text and 1 holds imageurl.
        answer("account/courseware/getList", "[{\"id\":1,\"record_id\":\"r2\",\"content_type\":0,\"create_time\":900,"
                + "\"content\":\"{\\\"text\\\":\\\"Homework: page 3\\\",\\\"content_type\\\":0}\"},"
                + "{\"id\":2,\"record_id\":\"r2\",\"content_type\":1,\"create_time\":800,"
                + "\"content\":\"{\\\"imageurl\\\":\\\"2017/a.jpg\\\",\\\"content_type\\\":1}\"}]");
        answer("v2/account/info/getDetail", "{\"uid\":2003,\"nickname\":\"Bob\",\"avatar\":\"a/b.jpg\"}");
        answer("base/share/createStaticCourseware", "\"/share/courseware/r2.html\"");
        // The list request later carries record_type 1 and record_id r2, taken from the first two
        // arguments.
        CoursewareListActivity.start(app, 1, "r2", "Bob", "a/b.jpg", 900, 2003);
        Intent intent = nextStarted();
        CoursewareListActivity screen = start(CoursewareListActivity.class, intent);
        runFor(600);
        assertTrue(request("account/courseware/getList").contains("\"record_type\":\"1\",\"record_id\":\"r2\""));
        ListView list = (ListView) screen.findViewById(R.id.lv);
        // The adapter counts one row beyond the records, so two records give a count of 3.
        assertEquals(2, list.getAdapter().getCount() - 1);
        View note = list.getAdapter().getView(0, null, list);
        assertEquals("Homework: page 3", ((android.widget.TextView) note.findViewById(R.id.content)).getText().toString());

        click(screen, R.id.titlebar_iv_right);
        runFor(300);
        assertTrue(request("base/share/createStaticCourseware").contains("\"record_id\":\"r2\",\"record_type\":\"1\""));

        // Row 1 holds the picture record, since the list keeps the server's order.
        View picture = list.getAdapter().getView(1, null, list);
        picture.findViewById(R.id.content_img).performClick();
        Intent viewer = nextStarted();
        // Started intents are drained until the viewer's, skipping any others the click queued.
        while (viewer != null && !viewer.getComponent().getClassName().equals(ShowMultiplePicturesActivity.class.getName())) {
            viewer = nextStarted();
        }
        ShowMultiplePicturesActivity pictures = start(ShowMultiplePicturesActivity.class, viewer);
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.view_pager);
        // Only one of the two records is a picture, so the viewer gets a single page and opens on
        // page 0.
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    /** C32: pictures open on the given one; in back mode a tap closes the viewer. */
    @Test
    public void viewerOpensOnIndexAndClosesOnTapInBackMode() throws Exception {
        login(1);
        // The final true turns on back mode; the pager below opens on page 1 of the two addresses.
        ShowMultiplePicturesActivity.startWithBack(start(AboutActivity.class), Arrays.asList("http://res.app.example/a.jpg", "http://res.app.example/b.jpg"), 1, 1, true);
        ShowMultiplePicturesActivity pictures = start(ShowMultiplePicturesActivity.class, nextStarted());
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Tapping the image in the pager's first child view finishes the viewer in back mode.
        pager.getChildAt(0).findViewById(R.id.content_img).performClick();
        assertTrue(pictures.isFinishing());
    }

    /** C29: a picture at an absolute https address is loaded from that address as it is. */
    @Test
    public void httpsPictureKeepsItsAddress() throws Exception {
        login(1);
        answer("account/courseware/getList", "[{\"id\":2,\"record_id\":\"r2\",\"content_type\":1,\"create_time\":800,"
                + "\"content\":\"{\\\"imageurl\\\":\\\"https://res.app.example/a.jpg\\\",\\\"content_type\\\":1}\"}]");
        CoursewareListActivity.start(app, 1, "r2", "Bob", "a/b.jpg", 900, 2003);
        CoursewareListActivity screen = start(CoursewareListActivity.class, nextStarted());
        runFor(600);
        ListView list = (ListView) screen.findViewById(R.id.lv);
        list.getAdapter().getView(0, null, list);
        // The check reads the parsed record after getView has bound it, so the https address stays
        // as sent even after the row is shown.
        assertEquals("https://res.app.example/a.jpg", ((FavoritesRecord) list.getAdapter().getItem(0)).favoritesItemBO.imageurl);
    }
}
