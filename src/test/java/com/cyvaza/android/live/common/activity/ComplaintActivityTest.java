/*
 * Tests reporting a dynamic: the screen starts from a ComplaintInfo, refuses to submit without a
 * photo, takes a photo back from the image picker, then posts the report with its files. The photo
 * is a real JPEG written to the cache dir, so the screen can read the chosen path.
 */
package com.cyvaza.android.live.common.activity;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import unnamed.ComplaintInfo;

/** A47: reporting a dynamic with a reason and photos. */
public class ComplaintActivityTest extends LoggedInAppTest {

    @Test
    public void reportNeedsAPhotoThenUploads() throws Exception {
        login(1);
        // as ComplaintActivity.start(context, info) opens it from a dynamic's report menu
        ComplaintActivity screen = start(ComplaintActivity.class, new Intent(app, ComplaintActivity.class)
                .putExtra("data", new ComplaintInfo(3, "d1", 2002, "Spam")));
        // The title bar's right action is the submit button.
        View submit = screen.findViewById(R.id.titlebar_tv_event_right);
        submit.performClick();
        // Submitting with no photo only shows this toast.
        assertEquals(app.getString(R.string.live_at_least_1_photo), ShadowToast.getTextOfLatestToast());

        // Storage permissions are granted first, because the add cell's album path needs them.
        Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the add cell opens the album through the image picker, which hands back the chosen file
        GridView grid = screen.findViewById(R.id.gv);
        // The add cell is always the last one in the grid, so its position is count minus one.
        grid.performItemClick(grid, grid.getAdapter().getCount() - 1, 0);
        // The add cell opens a popup list, and its first entry starts the image picker.
        findList(Shadows.shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        Intent picker = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 bitmap compressed to JPEG gives a file the screen can decode.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getAbsolutePath());
        // The picker hands back absolute paths in the select_result string list.
        Shadows.shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        // Two cells means the chosen photo plus the add cell that follows it.
        runUntil(() -> grid.getAdapter().getCount() == 2);
        assertEquals(2, grid.getAdapter().getCount());

        runFor(100);
        submit.performClick();
        String report = awaitRequest("v2/base/report");
        // Each field is sent as a string and maps to a ComplaintInfo argument: type 3, target d1,
        // owner 2002, content Spam.
        assertTrue(report.contains("\"type\":\"3\"") && report.contains("\"target_id\":\"d1\"")
                && report.contains("\"owner_uid\":\"2002\"") && report.contains("\"content\":\"Spam\""));
        assertTrue(report.contains("\"files\""));
    }
}
