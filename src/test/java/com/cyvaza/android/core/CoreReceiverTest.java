/*
 * Robolectric tests that send broadcasts to the app and check what its receiver does. A
 * connectivity change starts CoreService and posts a true flag, or, with no active network, starts
 * nothing and posts a false flag. Push broadcasts start or show a link built from the push path.
 * The browser's broadcasts come out on the default EventBus. Events collects what that bus posts,
 * in order of arrival.
 */
package com.cyvaza.android.core;

import static org.junit.Assert.*;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.cyvaza.android.live.AppTest;
import com.cyvaza.android.live.splash.SplashActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Shadows;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.BoolFlag;
import unnamed.BrowserEvent;
import unnamed.H5JumpInfo;
import unnamed.PushManager;

/** A63: the manifest's receiver for network changes, push notifications and the browser's broadcasts. */
public class CoreReceiverTest extends AppTest {

    public static class Events {
        /**
         * This list can be added to from any thread while the test reads it.
         */
        public final List<Object> got = new CopyOnWriteArrayList<>();

        @Subscribe public void on(BoolFlag e) { got.add(e); }

        @Subscribe public void on(BrowserEvent e) { got.add(e); }

        @Subscribe public void on(H5JumpInfo e) { got.add(e); }
    }

    @Test
    public void networkChangeStartsServiceOrReportsOffline() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // Empties the queue of services started so far, so the next read below sees only what the
        // broadcast started.
        while (Shadows.shadowOf(app).getNextStartedService() != null) { }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runFor(100);
        assertEquals(CoreService.class.getName(), Shadows.shadowOf(app).getNextStartedService().getComponent().getClassName());
        // With the default network the first posted flag is true.
        assertTrue(((BoolFlag) events.got.get(0)).flag);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the same broadcast starts no service and posts a false flag as
        // the second event.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        runFor(100);
        assertNull(Shadows.shadowOf(app).getNextStartedService());
        assertFalse(((BoolFlag) events.got.get(1)).flag);
    }

    /** An opened push notification opens its link, which the splash screen takes. */
    @Test
    public void openedNotificationOpensItsLink() {
        // The push path is JSON and goes into the link unencoded, quotes and braces included, as
        // the expected data string shows.
        String path = "{\"type\":5,\"dynamic_id\":\"d1\"}";
        app.sendBroadcast(new Intent(PushManager.ACTION_NOTIFICATION_OPENED).addCategory(app.getPackageName())
                .putExtra(PushManager.EXTRA_TITLE, "t").putExtra(PushManager.EXTRA_PATH, path));
        runFor(100);
        Intent link = nextStarted();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("exampleopen://app.example/" + path, link.getDataString());
        // Resolving the link through the package manager checks that the manifest routes this
        // scheme to the splash screen.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);
    }

    /** A custom push message, percent sign and all, shows as a notification that opens its link. */
    @Test
    public void customMessageShowsNotification() {
        String path = "{\"type\":5,\"dynamic_id\":\"d1\"}";
        app.sendBroadcast(new Intent(PushManager.ACTION_CUSTOM_MESSAGE).addCategory(app.getPackageName())
                .putExtra(PushManager.EXTRA_MESSAGE, "Lessons 50% off").putExtra(PushManager.EXTRA_PATH, path));
        runFor(100);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted is the custom message. Its content intent carries the same
        // link that an opened notification starts.
        Notification shown = Shadows.shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Lessons 50% off", Shadows.shadowOf(shown).getContentText());
        assertEquals("exampleopen://app.example/" + path, Shadows.shadowOf(shown.contentIntent).getSavedIntent().getDataString());
    }

    /** The in-app browser's share and open broadcasts reach the app's bus. */
    @Test
    public void browserBroadcastsArePosted() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        // The second constructor argument is the URL read back as titleUrl below.
        BrowserEvent share = new BrowserEvent("title", "http://h5", "text", null, "Wechat", null);
        app.sendBroadcast(new Intent("live.browser.SHARE").putExtra("data", share));
        H5JumpInfo jump = new H5JumpInfo();
        jump.type = H5JumpInfo.JUMP_TYPE_USER_INFO;
        jump.uid = "2002";
        app.sendBroadcast(new Intent("live.browser.OPEN").putExtra("data_open", jump));
        runFor(100);
        // Events arrive in broadcast order, with the share first and then the open.
        assertEquals("http://h5", ((BrowserEvent) events.got.get(0)).titleUrl);
        assertEquals("2002", ((H5JumpInfo) events.got.get(1)).uid);
    }
}
