package com.cyvaza.android.live;

import android.content.SharedPreferences;

import com.cyvaza.android.core.CoreService;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

import unnamed.PrefsUtil;

/**
 * Process-wide state that outlives a test, as Robolectric keeps the classes for the whole run: the
 * preferences PrefsUtil opens once, and the time of the last heartbeat (read against the clock,
 * which each test starts anew).
 * A test with this rule starts with them as a new process on a new install does.
 */
public class FreshProcess extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        ((SharedPreferences) field(PrefsUtil.class, "prefs").get(null)).edit().clear().commit();
        field(CoreService.class, "lastHeartbeatTime").setLong(null, 0);
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
