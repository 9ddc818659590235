/*
 * Checks the moment recording screen without a camera. Finish is ignored while nothing has been
 * recorded, and the gallery path needs the storage permission and ends by opening the publish
 * screen with the picked file's path. The jpeg helper writes a small real JPEG into the test data
 * directory, and PublishMomentActivityTest reuses it through an anonymous subclass.
 */
package com.cyvaza.android.live.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.MainAppTest;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

public class MomentRecordActivityTest extends MainAppTest {

    /**
     * A19: with nothing recorded, finish does nothing; the gallery needs the storage permission, and a
     * photo picked there goes on to publishing. (Recording itself needs the device's camera and encoder.)
     */
    @Test
    public void pickedPhotoGoesToPublishing() throws Exception {
        login(1);
        MomentRecordActivity record = start(MomentRecordActivity.class);
        record.findViewById(R.id.iv_finish).performClick();
        assertFalse(record.isFinishing());
        assertNull(nextStarted());

        // Lets queued work settle before the first gallery tap. Without the permission, that tap
        // only shows the no-permission toast.
        runFor(100);
        record.findViewById(R.id.iv_select).performClick();
        assertEquals(app.getString(R.string.error_no_permission), ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        runFor(100);
        record.findViewById(R.id.iv_select).performClick();
        // The gallery is started for a result with request code 2. The result is fed back with a
        // select_result list holding the one picked path, which must come out as the publish
        // intent's data2 extra.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(record).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        File photo = jpeg();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        Shadows.shadowOf(record).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Intent publish = nextStarted();
        assertEquals(PublishMomentActivity.class, opened(publish));
        assertEquals(photo.getAbsolutePath(), publish.getStringExtra("data2"));
        // After handing the photo on, the record screen closes itself.
        assertTrue(record.isFinishing());
    }

    /**
     * Writes a 40x30 ARGB bitmap, compressed as JPEG at quality 90, to photo.jpg in data,
     * replacing any earlier file, so the screens get an image that decodes. It is package-private
     * so other tests can call it.
     */
    File jpeg() throws Exception {
        File file = new File(data, "photo.jpg");
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }
}
