/*
 * Covers the cached-replay screen and the CourseCacheManager singleton behind it. Tests seed
 * courses and their parts straight into the DaoManager tables. They call getInstance and run the
 * looper so the manager loads them, then open MyCacheActivity and read download states from the
 * adapter's CacheInfo items. Downloads are steered with stubbed URLs, a loopback socket that never
 * answers, the network prompt's buttons, and an event posted on the default EventBus.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;
import com.cyvaza.android.live.main.activity.VideoPlayerActivity;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;

import unnamed.CacheInfo;
import unnamed.CacheVideoInfo;
import unnamed.CourseCacheManager;
import unnamed.DaoManager;

public class MyCacheActivityTest extends CenterAppTest {

    /**
     * Depth-first search for the first TextView whose text equals the given string, used to reach
     * the swipe menu's delete label; returns null when nothing matches.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the cache list and resumes its first course, confirming the download. */
    private ListView resumeFirstCourse() throws Exception {
        // The manager is created and given 500 ms to load its stored rows before the screen opens,
        // so the list is filled when first drawn.
        CourseCacheManager.getInstance();
        runFor(500);
        MyCacheActivity screen = start(MyCacheActivity.class);
        runFor(300);
        ListView list = (ListView) screen.findViewById(R.id.lv);
        // Uses the first laid-out child, not an adapter-built view, so the click reaches the real
        // row's listener; the positive button then confirms the download prompt.
        list.getChildAt(0).findViewById(R.id.fl_cover).performClick();
        alertButton(android.content.DialogInterface.BUTTON_POSITIVE);
        return list;
    }

    /**
     * C33: a downloaded replay is listed; tapping it plays it and reports it watched; its swipe
     * menu's "delete" removes it, its files and its server record, and the empty state shows.
     */
    @Test
    public void cachedReplayPlayedAndDeleted() throws Exception {
        login(1);
        File dir = folder.newFolder("course-c1");
        // A FINISHED course whose folder really exists, so the delete can be checked by the folder
        // disappearing.
        DaoManager.getInstance().getCacheInfoDao().insert(new CacheInfo(UID, 2002, "Ann", "a/b.jpg", "c1", "Grammar",
                "a/c.jpg", "", 3600, 900, CacheInfo.FINISHED, dir.getAbsolutePath(), 1024, new ArrayList<CacheVideoInfo>()));
        CourseCacheManager.getInstance();
        runFor(500);
        MyCacheActivity screen = start(MyCacheActivity.class);
        runFor(300);
        assertEquals(1, CourseCacheManager.getInstance().getCourseCount());
        ListView list = (ListView) screen.findViewById(R.id.lv);
        assertEquals(1, list.getAdapter().getCount());
        // With a course listed, the empty view R.id.nev must be hidden; it shows again after the
        // delete below.
        assertTrue(!visible(screen.findViewById(R.id.nev)));

        tapRow(screen, R.id.lv, 0);
        Intent play = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        runFor(300);
        assertTrue(request("multilive/playback/cache/watch").contains("\"course_id\":\"c1\""));

        find(list.getChildAt(0), string(R.string.live_delete)).performClick();
        runFor(300);
        assertTrue(request("multilive/playback/cache/delete").contains("\"course_id\":\"c1\""));
        assertEquals(0, CourseCacheManager.getInstance().getCourseCount());
        assertTrue(!dir.exists());
        assertTrue(visible(screen.findViewById(R.id.nev)));
    }

    /** A replay added right after the cache opens, while its rows still load, is stored and listed once. */
    @Test
    public void courseAddedWhileTheCacheLoads() throws Exception {
        login(1);
        DaoManager.getInstance().getCacheInfoDao().insert(new CacheInfo(UID, 2002, "Ann", "a/b.jpg", "c1", "Grammar",
                "a/c.jpg", "", 3600, 900, CacheInfo.FINISHED, folder.newFolder("course-c1").getAbsolutePath(), 1024,
                new ArrayList<CacheVideoInfo>()));
        // addCourse runs right after getInstance, before runFor lets the stored rows load, so a
        // count of 2 shows c1 and c5 each kept once, neither lost nor doubled.
        CourseCacheManager.getInstance().addCourse(new CacheInfo(UID, 2002, "Ann", "a/b.jpg", "c5", "Maths", "a/c.jpg",
                "", 60, 900, CacheInfo.FINISHED, folder.newFolder("course-c5").getAbsolutePath(), 1024,
                new ArrayList<CacheVideoInfo>()));
        runFor(500);
        assertEquals(2, CourseCacheManager.getInstance().getCourseCount());
    }

    /**
     * C34 (network rule): a replay added while only mobile data is up asks first; declining
     * holds the course (waiting for Wi-Fi) and downloads nothing.
     */
    @Test
    public void mobileDataAsksBeforeDownloading() throws Exception {
        login(1);
        CourseCacheManager manager = CourseCacheManager.getInstance();
        runFor(500);
        MyCacheActivity screen = start(MyCacheActivity.class);
        ArrayList<CacheVideoInfo> videos = new ArrayList<>();
        // One part with nothing downloaded yet; adding this WAITING course must raise the
        // mobile-data prompt at once, before the looper is run.
        videos.add(new CacheVideoInfo("c2", "http://res.app.example/v/c2.mp4", new File(data, "c2.mp4").getAbsolutePath(), 0));
        CacheInfo course = new CacheInfo(UID, 2002, "Ann", "a/b.jpg", "c2", "Maths", "a/c.jpg", "",
                60, 900, CacheInfo.WAITING, folder.newFolder("course-c2").getAbsolutePath(), 0, videos);
        manager.addCourse(course);
        assertEquals(string(R.string.live_cache_without_wifi_ask), alertMessage());
        alertButton(android.content.DialogInterface.BUTTON_NEGATIVE);
        runFor(300);
        // Declining leaves the course in NET_WAITING, still counted and listed once.
        assertEquals(CacheInfo.NET_WAITING, course.getDownloadState());
        assertEquals(1, manager.getCourseCount());
        assertEquals(1, ((ListView) screen.findViewById(R.id.lv)).getAdapter().getCount());
    }

    /**
     * A replay of two parts whose first part was already saved is resumed; when the network drops
     * while the second part loads, the course is held as disconnected, not left as downloading.
     */
    @Test
    public void networkLostAfterAFinishedPartHoldsTheCourse() throws Exception {
        login(1);
        // Port 0 picks a free port; nothing ever accepts on this socket, so a download from it
        // stays pending until the socket is closed.
        java.net.ServerSocket slow = new java.net.ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress());
        File part0 = new File(data, "c3-0.mp4");
        // The first part gets a small file on disk and is marked FINISHED, so resuming fetches
        // only the second part, whose URL points at the silent socket.
        java.nio.file.Files.write(part0.toPath(), new byte[]{0, 0, 0, 24});
        CacheVideoInfo first = new CacheVideoInfo("c3", "http://res.app.example/v/c3-0.mp4", part0.getAbsolutePath(), 0);
        first.setDownloadState(CacheVideoInfo.FINISHED);
        DaoManager.getInstance().getCacheVideoDao().insert(first);
        DaoManager.getInstance().getCacheVideoDao().insert(new CacheVideoInfo("c3",
                "http://127.0.0.1:" + slow.getLocalPort() + "/v/c3-1.mp4", new File(data, "c3-1.mp4").getAbsolutePath(), 1));
        // The course is stored as STOPPED, so it only downloads once resumeFirstCourse taps its
        // cover and confirms.
        DaoManager.getInstance().getCacheInfoDao().insert(new CacheInfo(UID, 2002, "Ann", "a/b.jpg", "c3", "Music",
                "a/c.jpg", "", 60, 900, CacheInfo.STOPPED, folder.newFolder("course-c3").getAbsolutePath(), 2048,
                new ArrayList<CacheVideoInfo>()));
        ListView list = resumeFirstCourse();
        runFor(300);
        // The stalled second part keeps the course STARTED.
        assertEquals(CacheInfo.STARTED, ((CacheInfo) list.getAdapter().getItem(0)).getDownloadState());

        // A BoolFlag holding false is posted on the default bus and the socket is then closed; the
        // course must end as DISCONNET, not STARTED.
        org.greenrobot.eventbus.EventBus.getDefault().post(new unnamed.BoolFlag(false));
        slow.close();
        runFor(500);
        assertEquals(CacheInfo.DISCONNET, ((CacheInfo) list.getAdapter().getItem(0)).getDownloadState());
    }

    /**
     * A replay whose download fails (the server has no such file) is shown as failed, with the
     * retry text, and not left as downloading.
     */
    @Test
    public void failedDownloadShowsRetry() throws Exception {
        login(1);
        DaoManager.getInstance().getCacheVideoDao().insert(new CacheVideoInfo("c4", "http://res.app.example/v/c4.mp4",
                new File(data, "c4.mp4").getAbsolutePath(), 0));
        DaoManager.getInstance().getCacheInfoDao().insert(new CacheInfo(UID, 2002, "Ann", "a/b.jpg", "c4", "Art",
                "a/c.jpg", "", 60, 900, CacheInfo.STOPPED, folder.newFolder("course-c4").getAbsolutePath(), 2048,
                new ArrayList<CacheVideoInfo>()));
        ListView list = resumeFirstCourse();
        // One second lets the request for the missing file fail; the state becomes ERROR and the
        // size label shows the retry text instead of a size.
        runFor(1000);
        assertEquals(CacheInfo.ERROR, ((CacheInfo) list.getAdapter().getItem(0)).getDownloadState());
        assertEquals(string(R.string.live_cache_failed_retry),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_size)).getText().toString());
    }
}
