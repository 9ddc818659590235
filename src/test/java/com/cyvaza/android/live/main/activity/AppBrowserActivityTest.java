package com.cyvaza.android.live.main.activity;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.cyvaza.android.live.LoggedInAppTest;
import com.cyvaza.android.live.R;

import org.junit.Test;
import org.robolectric.Shadows;

import java.net.URLEncoder;
import java.util.List;

import unnamed.BrowserEvent;
import unnamed.H5JumpInfo;

/** A50 the in-app browser; A46 its share sheet, which hands the share to the app. */
public class AppBrowserActivityTest extends LoggedInAppTest {

    private static final String PAGE = "http://res.app.example/h5/event.html?uid={LOGIN_UID}&token={LOGIN_TOKEN}";

    private AppBrowserActivity browser() throws Exception {
        login(1);
        // as AppBrowserActivity.launch(context, url) opens it
        return start(AppBrowserActivity.class, new Intent(app, AppBrowserActivity.class).putExtra("data", PAGE));
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    /** A50: the page opens with the login filled in; app links become jumps, other links stay in the page. */
    @Test
    public void pageOpensWithLoginAndTurnsAppLinksIntoJumps() throws Exception {
        AppBrowserActivity screen = browser();
        WebView web = screen.findViewById(R.id.web_view);
        assertEquals("http://res.app.example/h5/event.html?uid=1001&token=token", Shadows.shadowOf(web).getLastLoadedUrl());

        String jump = "{\"type\":1,\"uid\":\"2002\"}";
        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "appscheme://jump.example/" + URLEncoder.encode(jump, "UTF-8")));
        H5JumpInfo info = lastBroadcast("live.browser.OPEN").getParcelableExtra("data_open");
        assertEquals(H5JumpInfo.JUMP_TYPE_USER_INFO, info.type);
        assertEquals("2002", info.uid);

        assertTrue(Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://res.app.example/h5/next.html?u={LOGIN_UID}"));
        assertEquals("http://res.app.example/h5/next.html?u=1001", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    /** A50: offline, the error view shows instead of the page. */
    @Test
    public void offlineShowsErrorView() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        login(1);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        AppBrowserActivity screen = start(AppBrowserActivity.class, new Intent(app, AppBrowserActivity.class).putExtra("data", PAGE));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.error_view).getVisibility());
        assertNull(Shadows.shadowOf((WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    /** A46: the share sheet of the page offers the social apps only, and hands the chosen one to the app by broadcast. */
    @Test
    public void shareSheetHandsShareToApp() throws Exception {
        AppBrowserActivity screen = browser();
        screen.findViewById(R.id.titlebar_tv_event_right).performClick();
        runFor(50);
        GridView targets = Shadows.shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gv);
        assertEquals(5, targets.getAdapter().getCount());
        targets.performItemClick(null, 2, 0);
        BrowserEvent share = lastBroadcast("live.browser.SHARE").getParcelableExtra("data");
        assertEquals(app.getString(R.string.live_WeChat_txt), share.platformName);
        assertEquals(PAGE, share.titleUrl);
    }
}
