package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;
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
}
