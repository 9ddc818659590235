package unnamed;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import org.xutils.DbManager;
import org.xutils.x;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * App-wide statics: the application context, resources, the main-thread handler, language,
 * device facts, analytics reports and the app's foreground/background listeners.
 */
public class AppHelper {

    /** Set by CoreApplicationLike.onBaseContextAttached, before anything else runs. */
    public static Application application;

    /** Read by the push client's notification code; the push client sets them. */
    public static Context context;
    public static int iconId;
    public static String appName;

    /** Same preference key as com.cyvaza.android.core.util.AppUtils, so both agree. */
    private static final String IS_FIRST_VISIT = "isFirsitVisit";

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<AppStateListener> listeners = new CopyOnWriteArraySet<>();
    private static String deviceId;

    private AppHelper() {
    }

    public static Context getContext() {
        return application;
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String getString(int id) {
        return getContext().getString(id);
    }

    public static String getString(int id, Object... formatArgs) {
        return getContext().getString(id, formatArgs);
    }

    public static String getFormattedString(int id, Object... formatArgs) {
        return getContext().getString(id, formatArgs);
    }

    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    public static void post(Runnable task) {
        handler.post(task);
    }

    public static void post(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /** Starts from the application context, so the activity gets a task of its own. */
    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public static void openActivity(Class<?> activityClass) {
        startActivity(new Intent(getContext(), activityClass));
    }

    /**
     * The code the server and the UI switch over: "zh_cn" for Chinese in China, "zh_hant" for any
     * other Chinese, "en" for everything else (the same rule as the Accept-Language header).
     */
    public static String getLocaleCode() {
        Locale locale = getResources().getConfiguration().locale;
        if ("zh".equals(locale.getLanguage())) {
            return "cn".equals(locale.getCountry().toLowerCase()) ? "zh_cn" : "zh_hant";
        }
        return "en";
    }

    public static String getLanguage() {
        return getLocaleCode();
    }

    public static boolean isChinese() {
        return "zh".equals(getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * Applies a server language code ("zh-Hant", "zh-Hans", "en") to the app's resources; at start
     * CoreApplicationLike applies the stored one. Callers store the "language" preference themselves.
     */
    public static void setLanguage(String code) {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        switch (code) {
            case "zh-Hant":
                config.locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "zh-Hans":
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "en":
                config.locale = Locale.ENGLISH;
                break;
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static boolean isLargeScreen() {
        int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean canRecordAudio() {
        return getContext().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isFirstRun() {
        return PrefsUtil.getBooleanDefaultTrue(IS_FIRST_VISIT);
    }

    public static void setFirstRun(boolean firstRun) {
        PrefsUtil.putBoolean2(IS_FIRST_VISIT, firstRun);
    }

    /** Registration is finished: the app is no longer on its first visit. */
    public static void markFirstVisit() {
        setFirstRun(false);
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    public static String currentTimeString() {
        return String.valueOf(currentTimeMillis());
    }

    /**
     * Cached after the first call. Falls back to ANDROID_ID when the telephony id is null or may
     * not be read.
     */
    public static String getDeviceId() {
        if (deviceId == null) {
            try {
                TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                deviceId = null;
            }
            if (deviceId == null) {
                deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return deviceId;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return AppConstants.versionName;
        }
    }

    /** The app key the API requests carry (see ApiClient.signRequest). */
    public static String getAppKey() {
        return "liveapi";
    }

    public static void reportError(String key, String message) {
        Logger.error("%s: %s", key, message);
        MobclickAgent.onEvent(getContext(), key, message);
    }

    public static void reportEvent(String key, String message) {
        MobclickAgent.onEvent(getContext(), key, message);
    }

    public static void reportErrorWithExtras(String key, String message, List<String> names, List<String> values) {
        Logger.error("%s: %s %s=%s", key, message, names, values);
        reportEventWithParams(key, message, names, values);
    }

    /** names.get(i) is the key of values.get(i); the message, when given, goes under "msg". */
    public static void reportEventWithParams(String key, String message, List<String> names, List<String> values) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < names.size() && i < values.size(); i++) {
            params.put(names.get(i), values.get(i));
        }
        if (message != null) {
            params.put("msg", message);
        }
        MobclickAgent.onEvent(getContext(), key, params);
    }

    /**
     * Drops the framework's static cache of text lines (android.text.TextLine.sCached), which
     * keeps the last laid-out texts, and so their screens, alive after the screen is gone.
     */
    public static void clearTextLineCache() {
        try {
            Field field = Class.forName("android.text.TextLine").getDeclaredField("sCached");
            field.setAccessible(true);
            Object cached = field.get(null);
            if (cached != null) {
                synchronized (cached) {
                    Object[] lines = (Object[]) cached;
                    for (int i = 0; i < lines.length; i++) {
                        lines[i] = null;
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug("clearTextLineCache: %s", e.toString());
        }
    }

    /** Called when a screen holding long texts is destroyed. */
    public static void release() {
        clearTextLineCache();
    }

    public static void addListener(AppStateListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(AppStateListener listener) {
        listeners.remove(listener);
    }

    /** The first activity started: the app came to the foreground. */
    public static void onForeground() {
        for (AppStateListener listener : listeners) {
            listener.onForeground();
        }
    }

    /** The last activity stopped: the app went to the background. */
    public static void onBackground() {
        for (AppStateListener listener : listeners) {
            listener.onBackground();
        }
    }

    /** Leak tooling is not part of this build: nothing to install. */
    public static void initLeakCanary(Application app) {
    }

    /**
     * Opens the greenDAO database and the xUtils live database. The country database is opened
     * only after SplashActivity has copied it from the raw resource.
     */
    public static void initDatabases() {
        DaoManager.getInstance();
        x.getDb(getLiveDbConfig());
    }

    /** The country, province and city tables, copied from R.raw.country_info. */
    public static DbManager.DaoConfig getCountryDbConfig() {
        return new DbManager.DaoConfig()
                .setDbDir(CacheManager.getDatabaseDir())
                .setDbName("country_info.db");
    }

    /**
     * The app's own xUtils tables (the cached adverts). A version change drops the old tables;
     * they are fetched again from the server.
     */
    public static DbManager.DaoConfig getLiveDbConfig() {
        return new DbManager.DaoConfig()
                .setDbDir(CacheManager.getDatabaseDir())
                .setDbName("live.db")
                .setDbVersion((int) GenericDbDao.dbVersion);
    }
}
