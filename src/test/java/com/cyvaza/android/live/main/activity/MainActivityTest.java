/*
 * Drives the main screen under Robolectric. Each test logs in, sets the server replies it needs,
 * starts MainActivity (sometimes with extras, sometimes next to the in-app browser) and then
 * checks the screens opened, the toasts shown and the requests sent. A jump goes in as an
 * H5JumpInfo parsed from JSON and placed in the "jump_bo" extra, and the jump helper returns the
 * last intent started. Sharing and admin commands go through static SDK state, so the WeChat
 * platform user set by one test is cleared after every test.
 */
package com.cyvaza.android.live.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cyvaza.android.live.R;
import com.cyvaza.android.live.center.activity.CenterActivityV3;
import com.cyvaza.android.live.main.MainAppTest;
import com.cyvaza.android.live.im.activity.LowGroupDataActivity;
import com.cyvaza.android.live.main.fragment.MainFragment;
import com.cyvaza.android.live.wallet.activity.TopUpActivity;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMTextElem;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import unnamed.Advert;
import unnamed.Coupon;
import unnamed.H5JumpInfo;
import unnamed.NamedCount;
import unnamed.RecordDao;

public class MainActivityTest extends MainAppTest {

    /**
     * Clears the WeChat account that browserShareGoesThroughMain sets, so each test starts with no
     * signed-in WeChat user whatever order JUnit runs them in.
     */
    @After
    public void signOutOfWechat() {
        ShareSDK.setPlatformUser(Wechat.NAME, null, null);
    }

    /**
     * A11: the main screen hosts the four tabs, a tab tap shows its page, the Discover config it
     * loads shows the filter button, and the float menu getter gives the Home tab's menu; the extras
     * "searchTeacher" and "changeLanguage" open Discover and Me.
     */
    @Test
    public void tabsConfigAndExtras() throws Exception {
        login(1);
        answer("v3/discovery/getConfig", "{\"filter_btn_available\":1,\"label_data_version\":0}");
        MainActivity main = start(MainActivity.class);
        // Gives the getConfig reply time to arrive before its filter_btn_available value is read
        // back from newMsgInfo.
        runFor(500);
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        main.findViewById(R.id.rb_main_news).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1, main.newMsgInfo.filter_btn_available);
        assertEquals(View.VISIBLE, main.findViewById(R.id.screening_btn_view).getVisibility());
        assertSame(main.findViewById(R.id.float_btn_menu_view), main.getFloatMenuView());

        // Each extra gets a fresh MainActivity instance. searchTeacher is checked by the pager
        // landing on index 1, while changeLanguage is checked through the centre radio button
        // rather than a page index.
        MainActivity search = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("searchTeacher", true));
        assertEquals(1, ((ViewPager) search.findViewById(R.id.main_view_pager)).getCurrentItem());
        MainActivity language = start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("changeLanguage", true));
        assertTrue(((RadioButton) language.findViewById(R.id.rb_main_center)).isChecked());
    }

    /**
     * A12: a jump opens its target: a user (self: own centre), a group, a dynamic, top-up, and a stored
     * advert (101) opens its page in the browser; a link tapped in the in-app browser reaches the
     * main screen through the browser broadcast.
     */
    @Test
    public void jumpsOpenTheirTargets() throws Exception {
        login(1);
        Advert advert = new Advert();
        advert.id = 41;
        advert.event_type = 3;
        advert.param = "{\"key\":\"http://res.app.example/ad.html\"}";
        // Emptying the stored adverts first means the type 101 jump with id 41 can only find the
        // advert saved here. The matching deleteAll after the checks keeps it out of later tests.
        RecordDao.getInstance().deleteAll(Advert.class);
        List<Advert> adverts = new ArrayList<>();
        adverts.add(advert);
        RecordDao.getInstance().saveAll(adverts);
        assertEquals(LiveUserInfoActivity.class, opened(jump("{\"type\":1,\"uid\":\"2002\"}")));
        // Jumping to UID, the logged-in user, must open the user's own centre, not the profile
        // screen that the jump to 2002 opens.
        assertEquals(CenterActivityV3.class, opened(jump("{\"type\":1,\"uid\":\"" + UID + "\"}")));
        assertEquals(LowGroupDataActivity.class, opened(jump("{\"type\":3,\"group_id\":7}")));
        assertEquals(DynamicCommentActivity.class, opened(jump("{\"type\":5,\"dynamic_id\":\"d9\"}")));
        assertEquals(TopUpActivity.class, opened(jump("{\"type\":6}")));
        Intent ad = jump("{\"type\":101,\"id\":41}");
        assertEquals(AppBrowserActivity.class, opened(ad));
        // startsWith lets the browser URL carry more text after the advert's stored key and still
        // pass.
        assertTrue(ad.getStringExtra("data").startsWith("http://res.app.example/ad.html"));
        RecordDao.getInstance().deleteAll(Advert.class);

        start(MainActivity.class);
        AppBrowserActivity browser = start(AppBrowserActivity.class,
                new Intent(app, AppBrowserActivity.class).putExtra("data", "http://res.app.example/page.html"));
        // Drains every intent started so far, so the intent read after the link tap can only come
        // from that tap.
        while (nextStarted() != null) { }
        WebView web = (WebView) browser.findViewById(R.id.web_view);
        // The jump JSON is URL-encoded after the appscheme host. The browser's WebViewClient is
        // then called directly with this link, with no page load involved.
        String link = "appscheme://jump.example/" + URLEncoder.encode("{\"type\":3,\"group_id\":8}", "UTF-8");
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        // Lets 200 ms of queued work run so the main screen can handle what the browser sent
        // before the started intent is read.
        runFor(200);
        assertEquals(LowGroupDataActivity.class, opened(nextStarted()));
    }

    /**
     * A13: a share picked in the in-app browser goes through the main screen to the platform, whose
     * answer shows as a toast (WeChat with an account: shared; without: an error).
     */
    @Test
    public void browserShareGoesThroughMain() throws Exception {
        login(1);
        start(MainActivity.class);
        AppBrowserActivity browser = start(AppBrowserActivity.class,
                new Intent(app, AppBrowserActivity.class).putExtra("data", "http://res.app.example/page.html"));
        shareToWechat(browser);
        // No WeChat user is set yet, so this first share must end in the error toast.
        assertEquals(app.getString(R.string.live_share_error), ShadowToast.getTextOfLatestToast());

        Map<String, String> account = new HashMap<>();
        account.put(PlatformDb.KEY_USER_ID, "wx");
        ShareSDK.setPlatformUser(Wechat.NAME, account, new HashMap<String, Object>());
        // The second share runs 1100 ms later, with the account now set, and must end in the
        // success toast.
        runFor(1100);
        shareToWechat(browser);
        assertEquals(app.getString(R.string.live_share_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A14: the admin's coupon command (tag 996) makes the main screen fetch the coupons and, 3 s later
     * the first time, show them; an empty list shows nothing.
     */
    @Test
    public void newCouponsArePoppedUp() throws Exception {
        login(1);
        answer("activity/coupon/getInfos", "[{\"coupon_id\":\"c1\",\"duration\":30,\"nickname\":\"Tea\"}]");
        start(MainActivity.class);
        // Drains the intents from start-up, so the later null check means only that no coupon
        // pop-up has opened yet.
        while (nextStarted() != null) { }
        // The msg field is itself a JSON string, hence the escaped quotes. The coupon_id inside it
        // is what the getInfos request carries as coupon_ids.
        admin("{\"tag\":\"996\",\"msg\":\"{\\\"coupon_id\\\":\\\"c1\\\"}\"}");
        runFor(300);
        assertTrue(request("activity/coupon/getInfos").contains("\"coupon_ids\":\"c1\""));
        // At 300 ms the coupons have been requested but nothing has opened. The pop-up is expected
        // only after a further 700 ms, 1000 ms in all.
        assertNull(nextStarted());
        runFor(700);
        Intent shown = nextStarted();
        assertEquals(GetNewCouponActivity.class, opened(shown));
        ArrayList<Coupon> coupons = shown.getParcelableArrayListExtra("data");
        assertEquals("c1", coupons.get(0).coupon_id);

        // With an empty reply the command still sends the request, but no pop-up follows within
        // the same 1000 ms.
        answer("activity/coupon/getInfos", "[]");
        admin("{\"tag\":\"996\",\"msg\":\"{\\\"coupon_id\\\":\\\"c2\\\"}\"}");
        runFor(1000);
        assertTrue(request("activity/coupon/getInfos").contains("\"coupon_ids\":\"c2\""));
        assertNull(nextStarted());
    }

    /** The screen the main screen opens for a jump given as its "jump_bo" extra. */
    private Intent jump(String json) {
        // The loop keeps only the last intent started, so screens opened earlier during start-up
        // are skipped. If nothing starts, the result is null.
        H5JumpInfo info = com.alibaba.fastjson.JSON.parseObject(json, H5JumpInfo.class);
        start(MainActivity.class, new Intent(app, MainActivity.class).putExtra("jump_bo", info));
        Intent target = null;
        for (Intent next = nextStarted(); next != null; next = nextStarted()) target = next;
        return target;
    }

    /**
     * Opens the share popup from the title bar's right button and clicks each grid item whose name
     * equals the WeChat label. If no item matches, no click happens and the caller's toast check
     * fails.
     */
    private void shareToWechat(AppBrowserActivity browser) {
        browser.findViewById(R.id.titlebar_tv_event_right).performClick();
        GridView grid = (GridView) Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gv);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((NamedCount) grid.getAdapter().getItem(i)).name.equals(app.getString(R.string.live_WeChat_txt))) {
                Shadows.shadowOf(grid).performItemClick(i);
            }
        }
        // Gives the share 300 ms to reach the platform and come back as a toast.
        runFor(300);
    }

    /**
     * Hands command to TIMManager.receive as a C2C text element from the liveadmin sender, the
     * same shape an admin message reaches the main screen in.
     */
    private void admin(String command) {
        TIMTextElem text = new TIMTextElem();
        text.setText(command);
        TIMManager.receive(TIMConversationType.C2C, "liveadmin", "liveadmin", text);
    }
}
