package com.cyvaza.android.live;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import standin.server.ApiStandInServer;

/**
 * The app's start, with Robolectric as the host: Robolectric makes the application class that the
 * manifest names, as Android would; this sends the launcher intent, follows the screens the app
 * opens next, and prints what each shows. The API server is the stand-in on the example data in
 * stubs/standin/data (or the folder given with -Dstandin.data). Run it with the README's start
 * command (it is no test of its own).
 */
@RunWith(AppTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        File data = new File(System.getProperty("standin.data", "stubs/standin/data"));
        File log = File.createTempFile("standin-requests", ".log");
        ApiStandInServer server = ApiStandInServer.start(data, 80, log);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // the host plays media as a device would: every clip lasts a second
            org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                    source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
            System.out.println("application: " + app.getClass().getName());
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity caller = null;
            for (int screens = 0; intent != null && screens < 4; screens++) {
                Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                idle();
                System.out.println("screen: " + screen.getName());
                print(activity.getWindow().getDecorView(), "  ");
                // a screen opened for a result hands its result back to the screen that opened it
                if (caller != null && Shadows.shadowOf(caller).getNextStartedActivityForResult() != null) {
                    Shadows.shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, null);
                    idle();
                } else {
                    caller = activity;
                }
                intent = Shadows.shadowOf(app).getNextStartedActivity();
                if (intent != null && intent.getComponent().getClassName().equals(screen.getName())) break;
            }
            System.out.println("requests sent to the API stand-in: " + log);
        } finally {
            server.stop();
        }
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
