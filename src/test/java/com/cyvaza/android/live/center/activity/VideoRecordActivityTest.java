package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

public class VideoRecordActivityTest extends CenterAppTest {

    /**
     * C05: the record button starts the camera recording and the timer; a second press stops it
     * (held until at least 2 s have run), and the clip goes to the preview with its length. The
     * length comes from a wall-clock timer, which Robolectric's looper clock does not drive.
     */
    @Test
    public void recordingStopsIntoPreview() throws Exception {
        login(1);
        gallery();
        VideoRecordActivity recorder = start(VideoRecordActivity.class);
        click(recorder, R.id.vrb);
        assertTrue(visible(recorder.findViewById(R.id.iv_dot)));
        String videoPath = ReflectionHelpers.getField(recorder, "videoPath");
        Files.write(new File(videoPath).toPath(), new byte[1024]);
        click(recorder, R.id.vrb);
        assertEquals(null, nextStarted());
        runFor(2600);
        Intent preview = nextStarted();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(videoPath, preview.getStringExtra("data"));
        assertTrue(preview.hasExtra("data3"));
        assertTrue(recorder.isFinishing());
    }

    /** C05: leaving the recorder while it records stops its seconds timer. */
    @Test
    public void leftWhileRecordingStopsTheTimer() throws Exception {
        login(1);
        gallery();
        ActivityController<VideoRecordActivity> controller = Robolectric.buildActivity(VideoRecordActivity.class,
                new Intent(app, VideoRecordActivity.class)).setup();
        VideoRecordActivity recorder = controller.get();
        click(recorder, R.id.vrb);
        click(recorder, R.id.iv_exit);
        controller.pause().stop().destroy();
        long seconds = recorder.recordSeconds;
        runFor(1600);
        assertEquals(seconds, recorder.recordSeconds);
    }

    /** C05: the preview, left while its clip plays, offers its play button again. */
    @Test
    public void previewLeftWhilePlayingCanPlayAgain() throws Exception {
        String path = new File(app.getCacheDir(), "clip.mp4").getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ActivityController<VideoPreviewActivity> preview = Robolectric.buildActivity(VideoPreviewActivity.class,
                new Intent(app, VideoPreviewActivity.class).putExtra("data", path)).setup();
        TextureView video = (TextureView) preview.get().findViewById(R.id.texture_video);
        video.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 1, 1);
        click(preview.get(), R.id.iv_play);
        preview.pause().stop();
        assertTrue(visible(preview.get().findViewById(R.id.iv_play)));
    }
}
