package com.cyvaza.android.live.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvaza.android.live.FreshProcess;
import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.MainActivity;

import org.junit.Rule;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Base of the main-area tests: behind login, on the main screen as the app opens it.
 */
public abstract class MainAppTest extends LoggedInAppTest {

    @Rule
    public FreshProcess freshProcess = new FreshProcess();

    /** Logs in as a student and opens the main screen; the screens it opened on its own are skipped. */
    protected MainActivity openMain() throws Exception {
        login(1);
        MainActivity main = start(MainActivity.class);
        runFor(600);
        skipStarted();
        return main;
    }

    protected void skipStarted() {
        while (nextStarted() != null) { }
    }

    /** The class of the screen an intent opens. */
    protected static Class<?> opened(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName());
    }

    protected Class<?> nextOpened() throws ClassNotFoundException {
        return opened(nextStarted());
    }

    /**
     * Lets the app run, as time passes, until the list shows rows of its own (at most 5 s): the
     * server's answer is in.
     */
    protected void runUntilRows(ListView list) {
        long end = System.currentTimeMillis() + 5000;
        do {
            runFor(50);
        } while ((list.getAdapter() == null || list.getAdapter().getCount() <= list.getHeaderViewsCount() + list.getFooterViewsCount())
                && System.currentTimeMillis() < end);
    }

    /** A list view's row for an item (after the list's headers), as the adapter makes it. */
    protected static View row(ListView list, int position) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    /** A PNG image served under the stand-in's resource base (e.g. "user/image/p.png"). */
    protected void png(String path) throws Exception {
        File file = new File(data, "res/live/resource/" + path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Whether an image view shows something other than the placeholder it started with. */
    protected static boolean showsLoadedImage(ImageView view, int placeholder) {
        Drawable drawable = view.getDrawable();
        return drawable != null && Shadows.shadowOf(drawable).getCreatedFromResId() != placeholder;
    }

}
