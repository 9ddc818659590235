package com.cyvaza.android.live;

import android.content.SharedPreferences;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

import unnamed.PrefsUtil;

/**
 * The app opens its preferences once per process (PrefsUtil) and Robolectric keeps that process's
 * classes for the whole run: a test with this rule starts with them empty, as on a new install.
 */
public class FreshPrefs extends ExternalResource {

    @Override
    protected void before() throws Throwable {
        Field field = PrefsUtil.class.getDeclaredField("prefs");
        field.setAccessible(true);
        ((SharedPreferences) field.get(null)).edit().clear().commit();
    }
}
