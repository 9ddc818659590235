/*
 * Tests the edit screen's video introduction row for both sources its menu offers. Choice 0
 * records through VideoRecordActivity and useRecordedVideo, and choice 1 picks from the gallery
 * through MultiImageSelectorActivity in video mode. Each accepted clip is uploaded through
 * "v2/account/info/modify" together with a cover image. Clip lengths come from the helper or from
 * ShadowMediaMetadataRetriever, so no real media is decoded.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.ViewGroup;
import android.widget.GridView;

import com.cyvaza.android.lib.imageselector.MultiImageSelectorActivity;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

public class VideoIntroductionTest extends CenterAppTest {

    /**
     * C04 with C05's "use": a recorded introduction shorter than a minute is refused; a longer
     * one is uploaded as the identify video with its cover.
     */
    @Test
    public void recordedIntroductionIsUploaded() throws Exception {
        loginTeacher();
        EditActivity edit = start(EditActivity.class);
        click(edit, R.id.rl_video_introduction);
        menuPick(0);
        assertEquals(VideoRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
        // 40 seconds is under one minute and refused; 90 seconds is accepted and uploaded.
        useRecordedVideo(40);
        assertEquals(string(R.string.live_less_minute, 1), toast());
        useRecordedVideo(90);
        runFor(800);
        String sent = request("v2/account/info/modify");
        // identify_video must be a non-empty path ending in ".mp4"; (?s) lets .* run across line
        // breaks in the body.
        assertTrue(sent, sent.matches("(?s).*\"identify_video\":\"[^\"]+\\.mp4\".*"));
        // Two files go up: the video and then its cover image.
        assertTrue(sent, sent.contains("\"types\":[\"video\",\"image\"]"));
        assertEquals(string(R.string.live_modify_video_success), toast());
    }

    /**
     * C04 with C42 in video mode: a clip from the gallery is checked for length (1 to 5 minutes)
     * and an .mp4 under 35 MiB is uploaded as it is, with its first frame as cover.
     */
    @Test
    public void galleryClipCheckedAndUploaded() throws Exception {
        loginTeacher();
        File clip = new File(data, "clip.mp4");
        // At 2048 bytes the file is far below the size limit, so only its length decides the
        // outcome.
        Files.write(clip.toPath(), new byte[2048]);
        gallery(clip);
        // Durations are in milliseconds: 400000 ms is 400 s, more than the 300 s of five minutes,
        // so the first pick is refused.
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "400000");
        EditActivity edit = start(EditActivity.class);
        click(edit, R.id.rl_video_introduction);
        menuPick(1);
        ShadowActivity.IntentForResult pick = startedForResult(edit);
        // select_type 1 puts the picker in video mode.
        assertEquals(1, pick.intent.getIntExtra("select_type", -1));
        MultiImageSelectorActivity picker = start(MultiImageSelectorActivity.class, pick.intent);
        runFor(300);
        // The picker's grid is found by walking its decor view; tapping item 0 opens
        // VideoPreviewActivity for a result.
        GridView grid = IntroduceActivityTest.findGrid((ViewGroup) picker.getWindow().getDecorView());
        Shadows.shadowOf(grid).performItemClick(0);
        ShadowActivity.IntentForResult preview = startedForResult(picker);
        assertEquals(com.cyvaza.android.lib.imageselector.VideoPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        // Confirming the preview with RESULT_OK makes the picker return the clip, which is then
        // handed on to the edit screen.
        giveResult(picker, preview, android.app.Activity.RESULT_OK, null);
        giveResult(edit, pick, resultCode(picker), result(picker));
        assertEquals(string(R.string.live_more_than_mins, 5), toast());

        // 90000 ms is 90 s, inside 1 to 5 minutes, and a frame at time 1 supplies the cover; the
        // same picker result is then delivered a second time.
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "90000");
        ShadowMediaMetadataRetriever.addFrame(clip.getAbsolutePath(), 1, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        giveResult(edit, pick, resultCode(picker), result(picker));
        runFor(800);
        String sent = request("v2/account/info/modify");
        assertTrue(sent, sent.contains("\"types\":[\"video\",\"image\"]"));
    }
}
