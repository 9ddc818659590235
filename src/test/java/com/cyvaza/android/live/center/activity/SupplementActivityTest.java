/*
 * Walks a teacher through the supplementary certification form from opening to submission. The
 * form is filled from the saved profile and from the directions in its intent: the
 * "teachingDirectionId" ids and the ParentSonPair display pairs. Submitting is refused until there
 * is a video of at least a minute and then at least one certificate photo. The video comes back
 * through useRecordedVideo, the photo through the certification screen started for a result with
 * request code 16, and the final request is checked field by field.
 */
package com.cyvaza.android.live.center.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.CenterAppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import unnamed.ParentSonPair;
import unnamed.UserInfoEntity;

public class SupplementActivityTest extends CenterAppTest {

    /**
     * C14: the form starts from the profile and the chosen directions; the video (C05's "use") and
     * a certificate photo from the camera (C20) are required in turn; then the whole supplement is
     * uploaded with its files.
     */
    @Test
    public void supplementWithVideoAndPhotoIsSubmitted() throws Exception {
        UserInfoEntity me = loginTeacher();
        // The introduction ends with an image tag; the row shows only the text before it, "About
        // me", while the request sends the whole string.
        me.setIntroduce_v3("About me[a/b.jpg]");
        me.setJob_title("Lecturer");
        me.setGood_topic("Grammar");
        save(me);
        gallery();
        ArrayList<ParentSonPair> pairs = new ArrayList<>();
        pairs.add(new ParentSonPair("Lang-French-", "#Grammar "));
        SupplementActivity form = start(SupplementActivity.class, new Intent(app, SupplementActivity.class)
                .putExtra("teachingDirectionId", "111,121").putParcelableArrayListExtra("teachingDirection", pairs));
        assertEquals("About me", row(form, R.id.self_introduction));
        assertEquals("Lecturer", row(form, R.id.pdi_job_title));
        titleRight(form);
        assertEquals(string(R.string.live_please_record_video), toast());

        click(form, R.id.rl_upload_video);
        menuPick(0);
        assertEquals(VideoRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
        // 30 seconds is under the one-minute minimum and is refused; 75 seconds passes and shows
        // the video frame.
        useRecordedVideo(30);
        assertEquals(string(R.string.live_less_minute, 1), toast());
        useRecordedVideo(75);
        assertTrue(visible(form.findViewById(R.id.fl_video)));
        titleRight(form);
        assertEquals(string(R.string.live_at_least_1_pic), toast());

        click(form, R.id.rl_upload_certification);
        ShadowActivity.IntentForResult started = startedForResult(form);
        assertEquals(16, started.requestCode);
        UploadCertificationActivity photos = start(UploadCertificationActivity.class, started.intent);
        // Tapping the first grid cell and then menu choice 0 takes the camera path; runFor(1500)
        // gives the taken photo time to be processed before confirming.
        tapRow(photos, R.id.upload_certification_gv, 0);
        menuPick(0);
        takePhoto(photos, startedForResult(photos));
        runFor(1500);
        titleRight(photos);
        // Exactly one photo path comes back under "certificatePhoto".
        assertEquals(1, result(photos).getStringArrayListExtra("certificatePhoto").size());
        giveResult(form, started, resultCode(photos), result(photos));
        // The form's photo list becomes visible once the photos arrive.
        assertEquals(View.VISIBLE, form.findViewById(R.id.rv).getVisibility());

        titleRight(form);
        runFor(1000);
        String sent = request("v2/account/identify/submitRe");
        // The label ids are sent exactly as they were passed in the intent, "111,121".
        assertTrue(sent, sent.contains("\"label\":\"111,121\""));
        assertTrue(sent, sent.contains("\"job_title\":\"Lecturer\""));
        assertTrue(sent, sent.contains("\"introduce\":\"About me[a/b.jpg]\""));
        assertTrue(sent, sent.contains("\"more_certificate\":\""));
        // Uploaded files are listed by type: one video followed by three images.
        assertTrue(sent, sent.contains("\"types\":[\"video\",\"image\",\"image\",\"image\"]"));
        assertEquals(string(R.string.live_certificate_info_submit_success), toast());
        assertTrue(form.isFinishing());
    }
}
