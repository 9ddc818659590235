/*
 * Plays videos through VideoPlayerActivity using Robolectric's ShadowMediaPlayer. Each test
 * registers 90 s media info for a URL or a local file, launches through the static startVideo or
 * startCacheCourse entry points, starts the intent they produced, and hands the video view a
 * surface before checking playback. A cached course uses a directory under the files dir holding
 * an empty v.mp4 and, when present, an eve event file; without eve the player closes.
 */
package com.cyvaza.android.live.main.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.av.videoplayer.XcVideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import unnamed.CacheInfo;
import unnamed.ChatMessage;

/** A49: the video player, online and for a cached course. */
public class VideoPlayerActivityTest extends LoggedInAppTest {

    /**
     * The remote URL that onlineVideoPlays registers with the shadow player, so opening it yields
     * a 90000 ms duration.
     */
    private static final String VIDEO = "http://res.cdn.example/live/resource/user/video/v1.mp4";

    /** The device hands the video view its drawing surface. */
    private void surfaceReady(VideoPlayerActivity screen) {
        // Takes the TextureView to be the video view's first child and calls its listener directly
        // with a new 320x470 SurfaceTexture, as the system would once the view is laid out. The
        // 300 ms wait lets the player react.
        XcVideoView video = screen.findViewById(R.id.video_view);
        android.view.TextureView surface = (android.view.TextureView) video.getChildAt(0);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(false), 320, 470);
        runFor(300);
    }

    /** An online video plays at once; a teacher gets the controls; without a URL the player closes. */
    @Test
    public void onlineVideoPlays() throws Exception {
        // MediaInfo(90000, 0) gives a duration of 90 s, which the total-time label must show as
        // 01:30.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(90000, 0));
        login(1);
        VideoPlayerActivity.startVideo(VIDEO, true);
        VideoPlayerActivity screen = start(VideoPlayerActivity.class, nextStarted(VideoPlayerActivity.class));
        surfaceReady(screen);
        assertEquals(3, ((XcVideoView) screen.findViewById(R.id.video_view)).getCurrentState());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_media_controller).getVisibility());
        assertEquals("01:30", ((TextView) screen.findViewById(R.id.tv_total_time)).getText().toString());

        // An empty URL, with the flag off, makes the launched screen finish right away.
        VideoPlayerActivity.startVideo("", false);
        assertTrue(start(VideoPlayerActivity.class, nextStarted(VideoPlayerActivity.class)).isFinishing());
    }

    /** A cached course replays its video from where it was left; without its event file it closes. */
    @Test
    public void cachedCourseResumesOrClosesWithoutEvents() throws Exception {
        login(1);
        // The course directory holds the video file, and later the eve file. v.mp4 is empty,
        // because only the registered shadow media info gives it a duration.
        File dir = new File(app.getFilesDir(), "cache/c1");
        dir.mkdirs();
        File video = new File(dir, "v.mp4");
        video.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(90000, 0));
        CacheInfo course = new CacheInfo(1001L, 1001, 2002, "Alice", null, "c1", "Piano", null, null, 90, 0, CacheInfo.FINISHED,
                dir.getAbsolutePath(), video.getAbsolutePath(), 1, 1, 0, 0, 0);

        VideoPlayerActivity.startCacheCourse(course);
        VideoPlayerActivity missing = start(VideoPlayerActivity.class, nextStarted(VideoPlayerActivity.class));
        // With no eve file yet, the screen finishes by itself. runUntil waits for that condition
        // instead of a fixed time.
        runUntil(missing::isFinishing);
        assertTrue(missing.isFinishing());

        new File(dir, "eve").createNewFile();
        // Stores 30000 ms under c11001_time, the resume position this course's playback is
        // expected to read.
        unnamed.PrefsUtil.putInt2("c11001_time", 30000);
        VideoPlayerActivity.startCacheCourse(course);
        VideoPlayerActivity screen = start(VideoPlayerActivity.class, nextStarted(VideoPlayerActivity.class));
        surfaceReady(screen);
        XcVideoView player = screen.findViewById(R.id.video_view);
        // The position must reach the stored 30000 and then be checked to be below 40000, which
        // shows playback resumed there rather than starting from 0.
        runUntil(() -> player.getCurrentPosition() >= 30000);
        assertFalse(screen.isFinishing());
        int position = player.getCurrentPosition();
        assertTrue(position >= 30000 && position < 40000);
    }

    /** A cached course replays its board lines; a line recorded without a sender keeps its text. */
    @Test
    public void cachedBoardLineWithoutSenderKeepsText() throws Exception {
        login(1);
        File dir = new File(app.getFilesDir(), "cache/c2");
        dir.mkdirs();
        File video = new File(dir, "v.mp4");
        video.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(90000, 0));
        // two board records (type 7, im type 8) at time 0: sender 2002 with "hi", then no sender with "hello"
        byte[] events = {7, 0, 0, 0, 24, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 12, 0, 0, 0, 8, 0, 0, 0, '2', '0', '0', '2', 0, 'h', 'i', 0,
                7, 0, 0, 0, 23, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 11, 0, 0, 0, 8, 0, 0, 0, 0, 'h', 'e', 'l', 'l', 'o', 0};
        // The file is written before startCacheCourse, so the player finds both records when it
        // starts.
        Files.write(new File(dir, "eve").toPath(), events);
        CacheInfo course = new CacheInfo(1001L, 1001, 2002, "Alice", null, "c2", "Piano", null, null, 90, 0, CacheInfo.FINISHED,
                dir.getAbsolutePath(), video.getAbsolutePath(), 1, 1, 0, 0, 0);

        VideoPlayerActivity.startCacheCourse(course);
        VideoPlayerActivity screen = start(VideoPlayerActivity.class, nextStarted(VideoPlayerActivity.class));
        surfaceReady(screen);
        ListView board = screen.findViewById(R.id.lv_board);
        // Waits until both records are on the board. Item 1 is the record with no sender, and it
        // must still show its text.
        runUntil(() -> board.getCount() == 2);
        assertEquals(2, board.getCount());
        assertEquals("hello", ((ChatMessage) board.getAdapter().getItem(1)).text);
    }
}
