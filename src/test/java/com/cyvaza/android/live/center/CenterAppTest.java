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

    /** The app's first start (the splash) puts its bundled country list in place; so does this. */
    @org.junit.Before
    public void installedCountryList() throws IOException {
        java.io.InputStream in = app.getResources().openRawResource(R.raw.country_info);
        FileOutputStream out = new FileOutputStream(new File(unnamed.CacheManager.getDatabaseDir(), "country_info.db"));
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        out.close();
    }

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
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps a row of a list or grid (or of the list inside a wrapper such as a sticky-header list). */
    protected static void tapRow(Activity activity, int id, int position) {
        tapRow(activity.getWindow().getDecorView(), id, position);
    }

    protected static void tapRow(View root, int id, int position) {
        AbsListView list = list(root.findViewById(id));
        if (list.getChildAt(position - list.getFirstVisiblePosition()) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
        }
        Shadows.shadowOf(list).performItemClick(position);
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

    /**
     * Opens the editor that a row starts for a result, types the text and saves; the result goes
     * back to the form. Returns the editor.
     */
    protected static Activity fillIn(Activity form, int row, int requestCode, int field, String text) {
        click(form, row);
        ShadowActivity.IntentForResult started = startedForResult(form);
        org.junit.Assert.assertEquals(requestCode, started.requestCode);
        Activity editor = Robolectric.buildActivity(activityClass(started.intent), started.intent).setup().get();
        ((android.widget.EditText) editor.findViewById(field)).setText(text);
        titleRight(editor);
        if (editor.isFinishing()) giveResult(form, started, resultCode(editor), result(editor));
        return editor;
    }

    @SuppressWarnings("unchecked")
    protected static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A finger pulls a pull-to-refresh layout down and lets go. */
    protected static void pullDown(View layout) {
        long now = android.os.SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_MOVE, 100, 900, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 150, android.view.MotionEvent.ACTION_UP, 100, 900, 0));
    }

    /** Turns the first wheel of the picker dialog shown last to a row and confirms. */
    protected static void pickWheel(int row) {
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        wheel(picker.findViewById(R.id.optionspicker)).setCurrentItem(row);
        picker.findViewById(R.id.btnSubmit).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static com.cyvaza.android.lib.pickerview.lib.WheelView wheel(View view) {
        if (view instanceof com.cyvaza.android.lib.pickerview.lib.WheelView) {
            return (com.cyvaza.android.lib.pickerview.lib.WheelView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                com.cyvaza.android.lib.pickerview.lib.WheelView wheel = wheel(((ViewGroup) view).getChildAt(i));
                if (wheel != null) return wheel;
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
     * The camera app: writes a photo where the capture intent asks (a file, or the media store's
     * entry for it), and answers OK. Needs {@link #gallery}.
     */
    protected void takePhoto(Activity activity, ShadowActivity.IntentForResult capture) throws IOException {
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File target = new File(output.getScheme().equals("file") ? output.getPath() : output.getQueryParameter("path"));
        target.getParentFile().mkdirs();
        java.nio.file.Files.copy(jpeg("camera.jpg", 400, 300).toPath(), target.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        giveResult(activity, capture, Activity.RESULT_OK, null);
    }

    /** A recorded clip: the preview screen's "use" hands it on as the recorder does. */
    protected void useRecordedVideo(int seconds) throws IOException {
        File video = new File(data, "clip.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Intent preview = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.cyvaza.android.live.center.activity.VideoPreviewActivity.class)
                .putExtra("data", video.getAbsolutePath())
                .putExtra("data2", jpeg("cover.jpg", 120, 160).getAbsolutePath())
                .putExtra("data3", seconds);
        Activity screen = Robolectric.buildActivity(com.cyvaza.android.live.center.activity.VideoPreviewActivity.class, preview).setup().get();
        click(screen, R.id.tv_use);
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

        /** The media scanner: a content entry for a file, as Android hands camera intents. */
        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file").buildUpon()
                    .appendQueryParameter("path", arg).build());
            return out;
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
