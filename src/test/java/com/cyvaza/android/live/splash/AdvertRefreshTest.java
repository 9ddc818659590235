/*
 * Tests the app-open advert cache in two steps. An admin C2C command received while MainActivity
 * runs triggers a fetch of the advert list and each advert's image, and the stored list then feeds
 * the next SplashActivity. FreshProcess and the @Before hook give each test a fresh process state
 * and an empty advert table. The private helpers build advert JSON and write PNG files under the
 * data folder's resource path, which the app's image requests fetch from.
 */
package com.cyvaza.android.live.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.FreshProcess;
import com.cyvaza.android.live.R;
import com.cyvaza.android.live.main.activity.MainActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import unnamed.Advert;
import unnamed.AppHelper;
import unnamed.CurrentUser;
import unnamed.RecordDao;

public class AdvertRefreshTest extends LoggedInAppTest {

    @Rule
    public FreshProcess freshProcess = new FreshProcess();

    @Before
    public void noStoredAdverts() {
        // the app keeps its databases in a fixed folder, which outlives a test
        RecordDao.getInstance().deleteAll(Advert.class);
    }

    /**
     * A02 then A01: the admin's advert command (tag 997) makes the main screen fetch the advert list
     * and its images and store them; the next start, logged in, shows the stored advert and skip
     * leads to the main screen.
     */
    @Test
    public void adminCommandRefreshesCacheThatTheNextStartShows() throws Exception {
        login(1);
        answer("base/ad/appopenAdList", "[" + advert(21) + "," + advert(22) + "]");
        image("ad/21.png");
        image("ad/22.png");
        start(MainActivity.class);
        TIMTextElem command = new TIMTextElem();
        command.setText("{\"tag\":\"997\",\"msg\":\"\"}");
        // The command comes from the liveadmin peer as a C2C message, with its tag in the JSON tag
        // field and an empty msg.
        TIMManager.receive(TIMConversationType.C2C, "liveadmin", "liveadmin", command);
        runFor(1500);
        List<Advert> stored = RecordDao.getInstance().findAll(Advert.class);
        assertEquals(2, stored.size());
        // Both images were served, so both adverts are stored in list order, 21 first.
        assertEquals(21, stored.get(0).id);
        // A complete refresh clears the update flag; failedImageKeepsOldCache checks that it stays
        // set when an image fails.
        assertFalse(CurrentUser.isNeedUpdateAdvert());

        AppHelper.setFirstRun(false);
        // setFirstRun(false) skips the first-run intro, and the loop drains the intents started so
        // far, so the skip click's intent is the next one read.
        while (nextStarted() != null) { }
        SplashActivity splash = start(SplashActivity.class);
        runFor(1600);
        // Advert 22 has need_repeat_show 0 (22 % 2), and its image is the one the splash requests.
        assertTrue(requests().toString().contains("GET\",\"path\":\"/live/resource/ad/22.png"));
        splash.findViewById(R.id.fl_skip).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A02: when one image can't be had, the stored adverts and the update flag stay as they were. */
    @Test
    public void failedImageKeepsOldCache() throws Exception {
        login(1);
        Advert old = new Advert();
        old.id = 9;
        List<Advert> adverts = new ArrayList<>();
        adverts.add(old);
        // Advert 9 is saved as the cache that is already present before the refresh.
        RecordDao.getInstance().saveAll(adverts);
        answer("base/ad/appopenAdList", "[" + advert(23) + "," + advert(24) + "]");
        // Only 23.png is written, so 24.png has no file to serve.
        image("ad/23.png");
        // The flag is set by hand so that the main screen fetches without the admin command; it
        // must still be set afterwards.
        CurrentUser.setNeedUpdateAdvert(true);
        start(MainActivity.class);
        runFor(2500);
        // Confirms that the list was fetched, so the unchanged cache results from the missing
        // image and not from a skipped refresh.
        assertTrue(request("base/ad/appopenAdList").length() > 0);
        List<Advert> stored = RecordDao.getInstance().findAll(Advert.class);
        assertEquals(1, stored.size());
        assertEquals(9, stored.get(0).id);
        assertTrue(CurrentUser.isNeedUpdateAdvert());
    }

    private static String advert(int id) {
        // need_repeat_show is id % 2, so odd ids 21 and 23 are repeat adverts and even ids 22 and
        // 24 are one-shot; begin_time is 0 and show_second is 2 for every advert.
        return "{\"id\":" + id + ",\"res_url\":\"ad/" + id + ".png\",\"begin_time\":0,\"end_time\":4102444800000,"
                + "\"show_second\":2,\"need_repeat_show\":" + (id % 2) + "}";
    }

    private void image(String path) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 8 by 8 PNG made with ImageIO; mkdirs creates the ad folder under the resource
        // path the first time it is used.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        File file = new File(data, "res/live/resource/" + path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), png.toByteArray());
    }
}
