package com.cyvaza.android.live.center;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.CurrentUser;
import unnamed.UserInfoEntity;

/**
 * Base of the personal-centre tests: behind login, with the profile kept where the app keeps it.
 */
public abstract class CenterAppTest extends LoggedInAppTest {

    /** Logs in as a teacher (user type 2) whose profile the test may change before saving. */
    protected UserInfoEntity loginTeacher() throws Exception {
        login(2);
        return CurrentUser.getCurrentUser();
    }

    protected void save(UserInfoEntity user) {
        CurrentUser.saveUserInfo(user);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The value shown in a PersonalDataItem row. */
    protected static String row(Activity activity, int id) {
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /** Taps a view; the main looper then runs, as butterknife's click guard waits for it. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The title bar's right-hand action (save, submit). */
    protected static void titleRight(Activity activity) {
        click(activity, R.id.titlebar_tv_event_right);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The message of the latest confirm dialog, after the fragment commit has run. */
    protected static String alertMessage() {
        ShadowLooper.idleMainLooper();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        return alert == null ? null : Shadows.shadowOf(alert).getMessage().toString();
    }

    /** Taps a button (DialogInterface.BUTTON_POSITIVE...) of the latest confirm dialog. */
    protected static void alertButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a row of a list or grid (or of the list inside a wrapper such as a sticky-header list). */
    protected static void tapRow(Activity activity, int id, int position) {
        Shadows.shadowOf(list(activity.findViewById(id))).performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    protected static AbsListView list(View view) {
        if (view instanceof AbsListView) return (AbsListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AbsListView list = list(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    /** Picks an item of the bottom menu that the screen shows last. */
    protected static void menuPick(int position) {
        PopupWindow menu = Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) menu.getContentView().findViewById(R.id.list_view);
        Shadows.shadowOf(list).performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    /** A JPEG of the given size in the test's folder, as a camera or the gallery leaves one. */
    protected File jpeg(String name, int width, int height) throws IOException {
        File file = new File(data, name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    /**
     * The device's media store holds these images and videos (.mp4), and the user has let the app
     * read storage.
     */
    protected static void gallery(File... files) {
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Gallery.files = files;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    public static class Gallery extends ContentProvider {
        static File[] files = new File[0];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            boolean videos = uri.toString().contains("/video/");
            MatrixCursor cursor = new MatrixCursor(projection);
            for (File file : files) {
                if (file.getName().endsWith(".mp4") == videos) {
                    cursor.addRow(new Object[]{file.getAbsolutePath(), file.getName(), file.lastModified() / 1000});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    protected static String string(int id, Object... args) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The screen this one started for a result, cleared from the queue. */
    protected static ShadowActivity.IntentForResult startedForResult(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Hands a result back to the screen that started another for it. */
    protected static void giveResult(Activity activity, ShadowActivity.IntentForResult started, int code, Intent data) {
        Shadows.shadowOf(activity).receiveResult(started.intent, code, data);
    }

    protected static Intent result(Activity activity) {
        return Shadows.shadowOf(activity).getResultIntent();
    }

    protected static int resultCode(Activity activity) {
        return Shadows.shadowOf(activity).getResultCode();
    }

    protected static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
