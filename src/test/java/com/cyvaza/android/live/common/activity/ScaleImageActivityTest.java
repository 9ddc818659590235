/*
 * Tests the full-screen image viewer: it shows a served PNG at its own size, and a long press
 * followed by the first popup entry saves a copy. The saved file is found through the
 * media-scanner broadcast sent after it is written. It must sit in the picture save directory and
 * hold data.
 */
package com.cyvaza.android.live.common.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import unnamed.CacheManager;

/** A48: the full-screen image viewer loads the picture and saves it to the gallery on a long press. */
public class ScaleImageActivityTest extends LoggedInAppTest {

    /**
     * Returns the first media-scanner broadcast sent so far, or null while none has been sent.
     */
    private Intent scanned() {
        for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())) return sent;
        }
        return null;
    }

    @Test
    public void imageLoadsAndLongPressSavesIt() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The image URL's path under data's res folder is where the viewer's 64 by 48 PNG is
        // served from.
        File served = new File(data, "res/live/resource/user/image/p1.png");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), png.toByteArray());
        login(1);
        // as ImageHelper.openScaleImage(context, view, url) opens it from a feed picture
        ScaleImageActivity screen = start(ScaleImageActivity.class, new Intent(app, ScaleImageActivity.class)
                .putExtra("imageUrl", "http://res.cdn.example/live/resource/user/image/p1.png")
                .putExtra("locationX", 10).putExtra("locationY", 20).putExtra("width", 64).putExtra("height", 48));
        ImageView image = (ImageView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Waiting for a bitmap 64 wide skips any placeholder drawable that shows before the real
        // image is decoded.
        runUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(48, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());

        // a long press: the finger stays down
        long now = android.os.SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, and with no ACTION_UP the press stays held long enough to
        // count as a long press.
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 30, 20, 0));
        runFor(300);
        // The first entry of the long-press popup saves the picture.
        findList(Shadows.shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        assertEquals(app.getString(R.string.live_save_pic_info_txt), ShadowToast.getTextOfLatestToast());
        // the gallery is told of the file once it is written
        runUntil(() -> scanned() != null);
        // The scan broadcast's URI path is the saved file.
        File saved = new File(scanned().getData().getPath());
        assertEquals(CacheManager.getSavePictureDir(), saved.getParentFile());
        assertTrue(saved.length() > 0);
    }
}
