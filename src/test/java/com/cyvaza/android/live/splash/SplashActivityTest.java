package com.cyvaza.android.live.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cyvaza.android.core.CoreApplication;
import com.cyvaza.android.core.CoreService;
import com.cyvaza.android.live.AppTest;
import com.cyvaza.android.live.account.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Shadows;

public class SplashActivityTest extends AppTest {

    /**
     * A01: the app starts as Android starts it (its service runs), shows the intro clip on the first
     * run and, logged out, goes on to login; the device is reported once per version.
     */
    @Test
    public void firstStartPlaysIntroThenGoesToLogin() throws Exception {
        assertTrue(app instanceof CoreApplication);
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), service.getComponent().getClassName());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = start(SplashActivity.class, launch);
        runFor(1500);
        Intent intro = Shadows.shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(SplashAvActivity.class.getName(), intro.getComponent().getClassName());

        Shadows.shadowOf(splash).receiveResult(intro, Activity.RESULT_OK, null);
        runFor(1500);
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(request("base/report/device").contains("\"appversion\""));
    }
}
