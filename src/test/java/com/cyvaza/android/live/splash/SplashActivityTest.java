package com.cyvaza.android.live.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvaza.android.core.CoreApplication;
import com.cyvaza.android.core.CoreService;
import com.cyvaza.android.live.AppTest;
import com.cyvaza.android.live.FreshProcess;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.account.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import unnamed.Advert;
import unnamed.AppHelper;
import unnamed.H5JumpInfo;
import unnamed.RecordDao;

public class SplashActivityTest extends AppTest {

    @Rule
    public FreshProcess freshProcess = new FreshProcess();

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

    /**
     * A01 advert choice: used and out-of-window adverts are skipped, a one-shot advert wins over a
     * repeat one and the earliest begin_time wins among one-shots; the shown one-shot is marked used
     * (not shown on the next start), and a tap on it goes on with jump type 101 and its id.
     */
    @org.junit.Before
    public void noStoredAdverts() {
        // the app keeps its databases in a fixed folder, which outlives a test
        RecordDao.getInstance().deleteAll(Advert.class);
    }

    @Test
    public void oneShotAdvertIsChosenShownOnceAndTappedThrough() throws Exception {
        long now = System.currentTimeMillis();
        List<Advert> adverts = new ArrayList<>();
        adverts.add(advert(1, now - 1000, now + 600000, 1, false));
        adverts.add(advert(2, now - 5000, now + 600000, 0, false));
        adverts.add(advert(3, now - 9000, now + 600000, 0, false));
        adverts.add(advert(4, now - 20000, now + 600000, 0, true));
        adverts.add(advert(5, now + 60000, now + 600000, 0, false));
        adverts.add(advert(6, now - 60000, now - 30000, 0, false));
        RecordDao.getInstance().saveAll(adverts);
        for (int id = 1; id <= 6; id++) image("ad/" + id + ".png");
        AppHelper.setFirstRun(false);

        SplashActivity splash = start(SplashActivity.class);
        runFor(1600);
        assertTrue(requests().toString().contains("/live/resource/ad/3.png"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.fl_skip).getVisibility());
        splash.findViewById(R.id.iv_advert).performClick();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        H5JumpInfo jump = next.getParcelableExtra("jump_bo");
        assertEquals(101, jump.type);
        assertEquals(3, jump.id);

        // next start: advert 3 is used, advert 2 is the earliest one-shot left
        start(SplashActivity.class);
        runFor(1600);
        assertTrue(requests().toString().contains("/live/resource/ad/2.png"));
    }

    /**
     * A01: with only a repeat advert in its window it is shown, stays unused, and skip goes on with
     * no jump; an advert whose image can't be had is passed over straight to the next screen.
     */
    @Test
    public void repeatAdvertStaysAndMissingImageGoesOn() throws Exception {
        long now = System.currentTimeMillis();
        List<Advert> adverts = new ArrayList<>();
        adverts.add(advert(7, now - 1000, now + 600000, 1, false));
        RecordDao.getInstance().saveAll(adverts);
        image("ad/7.png");
        AppHelper.setFirstRun(false);

        SplashActivity splash = start(SplashActivity.class);
        runFor(1600);
        splash.findViewById(R.id.fl_skip).performClick();
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getParcelableExtra("jump_bo"));
        assertFalse(RecordDao.getInstance().findById(7).isUsed);

        RecordDao.getInstance().deleteAll(Advert.class);
        adverts.clear();
        adverts.add(advert(8, now - 1000, now + 600000, 0, false));
        RecordDao.getInstance().saveAll(adverts);
        SplashActivity second = start(SplashActivity.class);
        runFor(1600);
        assertTrue(second.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A01: backing out of the splash while an advert counts down opens no screen afterwards. */
    @Test
    public void advertCountdownStopsWhenSplashIsLeft() throws Exception {
        List<Advert> adverts = new ArrayList<>();
        adverts.add(advert(9, System.currentTimeMillis() - 1000, System.currentTimeMillis() + 600000, 1, false));
        RecordDao.getInstance().saveAll(adverts);
        image("ad/9.png");
        AppHelper.setFirstRun(false);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        runFor(1600);
        splash.pause().stop().destroy();
        runFor(4000);
        assertNull(nextStarted());
    }

    /**
     * A01 deep link: exampleopen://app.example/{json} is parsed and carried to the next screen, with
     * no advert; a link of another host is ignored.
     */
    @Test
    public void deepLinkIsCarriedToLogin() throws Exception {
        AppHelper.setFirstRun(false);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleopen://app.example/{\"type\":1,\"uid\":\"55\"}"));
        start(SplashActivity.class, link);
        runFor(1200);
        H5JumpInfo jump = nextStarted().getParcelableExtra("jump_bo");
        assertEquals(1, jump.type);
        assertEquals("55", jump.uid);

        Intent other = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleopen://other.example/{\"type\":1,\"uid\":\"55\"}"));
        start(SplashActivity.class, other);
        runFor(1200);
        assertNull(nextStarted().getParcelableExtra("jump_bo"));
    }

    private static Advert advert(int id, long begin, long end, int repeat, boolean used) {
        Advert advert = new Advert();
        advert.id = id;
        advert.res_url = "ad/" + id + ".png";
        advert.begin_time = begin;
        advert.end_time = end;
        advert.show_second = 3;
        advert.need_repeat_show = repeat;
        advert.isUsed = used;
        return advert;
    }

    /** A small image served under the stand-in's resource base. */
    private void image(String path) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        File file = new File(data, "res/live/resource/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), png.toByteArray());
    }
}
