/*
 * Exercises the playback of a finished paid course and the offline caching of a teacher's other
 * courses under Robolectric, with canned server answers and a shadow media player. openPlayback
 * opens the course the way the finish page does, builds the screen through a controller kept in a
 * field, and gives its TextureView a surface. seekTo replays a user drag through the seek bar's
 * listener. The tests then check the buy and top-up dialogs, the cache list and download, the
 * merged event file replayed as chat in the offline player, and that an event file name without a
 * version logs no number error.
 */
package com.cyvaza.android.live.av.playback.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.LiveFinishActivity;
import com.cyvaza.android.live.main.activity.VideoPlayerActivity;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import unnamed.AppLogger;
import unnamed.CacheInfo;
import unnamed.CourseCacheManager;
import unnamed.ImMessage;

public class PlayBackActivityTest extends LoggedInAppTest {
    /**
     * The same URL sits in the course's playback_url and in the media info registered for the
     * shadow player, so the two must stay equal.
     */
    static final String VIDEO = "http://video.test/55-1.mp4";
    /**
     * A finished course (live_status 2) that may be played back, priced 100, whose playback_url is
     * a JSON list held as a string with one 600 part. Tests derive variants by replacing exact
     * substrings, so those pieces must keep their exact spelling.
     */
    static final String COURSE = "{\"course_id\":\"55\",\"live_room_id\":\"9001\",\"teacher_uid\":2002,\"nickname\":\"teacher\",\"course_title\":\"Fractions\","
            + "\"live_status\":2,\"playback_can_play\":1,\"course_unit_price\":100,\"remain_buy_time\":5,"
            + "\"playback_url\":\"[{\\\"play_url\\\":\\\"" + VIDEO + "\\\",\\\"duration\\\":600}]\"}";
    /**
     * Held so cachesCourseForOffline can pause, stop and destroy the playback before the offline
     * player opens.
     */
    private ActivityController<PlayBackActivity> screen;

    /** The finished course opened from a course card, as the finish page does: returns the playback screen. */
    private PlayBackActivity openPlayback() throws Exception {
        return openPlayback(COURSE);
    }

    private PlayBackActivity openPlayback(String course) throws Exception {
        answer("v2/multilive/course/getInfo", course);
        // Stubs the playback join that trialThenBuy checks for the course id.
        answer("v2/multilive/record/joinInPlayback", "\"token\"");
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A duration of 600000 ms and a preparation delay of 10 ms for the shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(600000, 10));
        login(0);
        // This only starts the playback intent, which is taken from nextStarted and checked to
        // target PlayBackActivity.
        LiveFinishActivity.openLiveCourse(app, "55", false);
        runFor(500);
        Intent playback = nextStarted();
        assertEquals(PlayBackActivity.class.getName(), playback.getComponent().getClassName());
        // setup runs the activity through create, start and resume.
        screen = Robolectric.buildActivity(PlayBackActivity.class, playback).setup();
        PlayBackActivity page = screen.get();
        runFor(500);
        // The surface is supplied after start-up, as a drawn view would get it; the extra wait
        // lets playback begin.
        surfaceAvailable(page.findViewById(R.id.tv_av));
        runFor(1000);
        return page;
    }

    /** The device gives the video view its surface, as the display does once the view is drawn. */
    static void surfaceAvailable(TextureView video) {
        SurfaceTexture surface = new SurfaceTexture(false);
        // Sets the view's private surface field so the view itself reports a surface, then calls
        // the listener directly with the view's size.
        ReflectionHelpers.setField(video, "mSurface", surface);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, video.getWidth(), video.getHeight());
    }

    /** The user drags the seek bar to a position. */
    private void seekTo(PlayBackActivity page, int ms) {
        SeekBar bar = page.findViewById(R.id.sb_player);
        SeekBar.OnSeekBarChangeListener listener = Shadows.shadowOf(bar).getOnSeekBarChangeListener();
        // The calls go start tracking, set progress, stop tracking, in the order a real drag
        // takes; the wait lets the seek be handled.
        listener.onStartTrackingTouch(bar);
        bar.setProgress(ms);
        listener.onStopTrackingTouch(bar);
        runFor(1500);
    }

    /** L08: the playback of a finished paid course plays its free part; past it the buy dialog asks for the rest's price; bought, it plays on. */
    @Test
    public void trialThenBuy() throws Exception {
        PlayBackActivity page = openPlayback();
        assertTrue(request("v2/multilive/record/joinInPlayback").contains("\"course_id\":\"55\""));
        // 60000 ms is still within the free part, so no dialog may appear.
        seekTo(page, 60000);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        seekTo(page, 200000);
        AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
        // The expected text uses the same resource with arguments 5L and "5", so the format
        // placeholders must accept those types.
        assertEquals(app.getString(R.string.live_tips_no_enough_time, 5L, "5"), Shadows.shadowOf(buy).getMessage().toString());
        buy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(800);
        assertTrue(request("v2/multilive/record/buyPlayBack").contains("\"course_id\":\"55\""));
        assertEquals(app.getString(R.string.live_buy_success), ShadowToast.getTextOfLatestToast());
        seekTo(page, 300000);
        // After buying, seeking further opens no new dialog: the latest is still the buy dialog.
        assertEquals(buy, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** L08 rule: buying without enough coins (306) offers a top-up that returns when paid. */
    @Test
    public void buyWithoutCoinsOffersTopUp() throws Exception {
        // Status 306 is the no-balance answer that turns the buy into a top-up offer.
        answerEnvelope("v2/multilive/record/buyPlayBack", 306, "no balance");
        PlayBackActivity page = openPlayback();
        seekTo(page, 200000);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(800);
        AlertDialog topUp = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.live_tips_not_enough_coins), Shadows.shadowOf(topUp).getMessage().toString());
        topUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runFor(100);
        Intent recharge = nextStarted();
        assertEquals(TopUpActivity.class.getName(), recharge.getComponent().getClassName());
        // The top-up screen is asked to close itself once paid, which brings the user back here.
        assertTrue(recharge.getBooleanExtra("auto_finish_when_success", false));
    }

    /** L09: from the playback the teacher's other courses can be cached; a free one is queued for download and registered, ends cached and plays offline; a cached one is refused. */
    @Test
    public void cachesCourseForOffline() throws Exception {
        PlayBackActivity page = openPlayback();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage with 1 << 20 total, free and available blocks, so the cache has room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 20, 1 << 20);
        answer("multilive/playback/cache/getCacheSelectCourseList", "[{\"course_id\":\"56\",\"teacher_uid\":2002,\"nickname\":\"teacher\",\"course_title\":\"Decimals\",\"course_unit_price\":0}]");
        // Course 56 is free, has its own video URL, and names its events "e/56_300.2".
        answer("v2/multilive/course/getInfo", COURSE.replace("\"course_id\":\"55\"", "\"course_id\":\"56\"").replace("\"course_unit_price\":100", "\"course_unit_price\":0")
                .replace(VIDEO, "http://res.cdn.example/v/56.mp4").replace("\"live_status\"", "\"event_files\":\"e/56_300.2\",\"live_status\""));
        // The file's path mirrors the video URL's path, v/56.mp4.
        write("res/v/56.mp4", "video");
        // one chat record (type 7, length, time 0, payload length, im type 1, sender 2002, "hello"), cut in two parts as the server stores it
        byte[] chat = {7, 0, 0, 0, 27, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 15, 0, 0, 0, 1, 0, 0, 0, '2', '0', '0', '2', 0, 'h', 'e', 'l', 'l', 'o', 0};
        // The record is split at index 10 into parts .1 and .2, while event_files names only .2.
        // Every byte is below 128, so US-ASCII keeps them unchanged.
        write("res/live/resource/e/56_300.1", new String(chat, 0, 10, "US-ASCII"));
        write("res/live/resource/e/56_300.2", new String(chat, 10, chat.length - 10, "US-ASCII"));
        answer("v2/account/info/getSimpleList", "[{\"uid\":2002,\"nickname\":\"teacher\"}]");
        page.findViewById(R.id.iv_down).performClick();
        Intent select = nextStarted();
        // The cache list is opened with the current course id and the teacher's uid.
        assertEquals("55", select.getStringExtra("data"));
        assertEquals(2002L, select.getLongExtra("data2", 0));
        SelectCacheClassActivity list = start(SelectCacheClassActivity.class, select);
        runFor(800);
        assertTrue(request("multilive/playback/cache/getCacheSelectCourseList").contains("\"teacher_uid\":\"2002\""));
        ListView rows = list.findViewById(R.id.lv);
        Shadows.shadowOf(rows).performItemClick(0);
        runFor(1000);
        assertTrue(request("multilive/playback/cache/download").contains("\"course_id\":\"56\""));
        // The dot counts one course queued for caching.
        assertEquals("1", ((TextView) list.findViewById(R.id.tv_dot)).getText().toString());

        // A second click on the same row is refused as already cached.
        Shadows.shadowOf(rows).performItemClick(0);
        runFor(300);
        assertEquals(app.getString(R.string.live_already_cached), ShadowToast.getTextOfLatestToast());

        // the download ends cached, its event parts merged where the offline player reads them, which replays the chat
        CacheInfo cached = CourseCacheManager.getInstance().getCourseById("56");
        // Waits until the download state reaches FINISHED.
        runUntil(() -> cached.getDownloadState() == CacheInfo.FINISHED);
        assertEquals(CacheInfo.FINISHED, cached.getDownloadState());
        // Both parts must be joined in order into the file "eve" in the cache folder, giving back
        // the whole record byte for byte.
        assertTrue(Arrays.equals(chat, Files.readAllBytes(new File(cached.getDir(), "eve").toPath())));
        // The playback screen is torn down before the cached course is opened.
        screen.pause().stop().destroy(); // the user leaves the playback and opens the cached course
        // The cached video path needs its own media info so the shadow player can play it offline.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getVideoPath()), new ShadowMediaPlayer.MediaInfo(600000, 10));
        VideoPlayerActivity.startCacheCourse(cached);
        VideoPlayerActivity player = start(VideoPlayerActivity.class, nextStarted(VideoPlayerActivity.class));
        // The player's video view holds its TextureView as the first child; giving it a surface
        // starts playback and the chat replay.
        surfaceAvailable((TextureView) ((ViewGroup) player.findViewById(R.id.video_view)).getChildAt(0));
        ListView chats = player.findViewById(R.id.lv_chat);
        runUntil(() -> chats.getCount() == 1);
        // The replayed record appears as one chat line with text "hello".
        assertEquals("hello", ((ImMessage) chats.getAdapter().getItem(0)).text);
    }

    /** L08: a playback whose event file name has no version after its underscore opens without a crash. */
    @Test
    public void eventFileWithoutVersionDoesNotCrash() throws Exception {
        // The event file name has no version number after its underscore.
        write("res/live/resource/e/55_chat", "x");
        openPlayback(COURSE.replace("\"live_status\"", "\"event_files\":\"e/55_chat\",\"live_status\""));
        String log = new String(Files.readAllBytes(AppLogger.getInstance().getFile().toPath()));
        // The log must not contain the number-format error for "chat" that parsing the version
        // would raise.
        assertFalse(log.contains("exception:java.lang.NumberFormatException: For input string: \"chat\""));
    }
}
