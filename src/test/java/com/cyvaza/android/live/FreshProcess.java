package com.cyvaza.android.live;

import android.content.SharedPreferences;

import com.cyvaza.android.core.CoreService;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

import unnamed.PrefsUtil;

/**
 * Process-wide state of the app that outlives a test, as Robolectric keeps the app's classes for the
 * whole run: the preferences PrefsUtil opens once, and the time of the last heartbeat (read against
 * the clock, which each test starts anew). A test with this rule starts with them as a new install
 * does.
 */
public class FreshProcess extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        Field prefs = PrefsUtil.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        ((SharedPreferences) prefs.get(null)).edit().clear().commit();
        Field heartbeat = CoreService.class.getDeclaredField("lastHeartbeatTime");
        heartbeat.setAccessible(true);
        heartbeat.setLong(null, 0);
    }
}
