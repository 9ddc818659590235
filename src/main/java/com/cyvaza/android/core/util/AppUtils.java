package com.cyvaza.android.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cyvaza.android.core.CoreApplication;
import com.cyvaza.android.live.R;

import java.util.Locale;

/**
 * 定义基本APP的工具类
 */
public class AppUtils {
    /**
     * Stored preference key; changing the text makes every install look like a first visit again.
     */
    private static final String IS_FIRST_VISIT = "isFirsitVisit";
    /**
     * Bound to the looper of the thread that loads this class, so post only reaches the UI thread
     * if AppUtils is first touched there.
     */
    private static Handler handler = new Handler();
    /**
     * Read once at class load, so CoreApplication must already exist before AppUtils is first
     * used.
     */
    private static Context applicationContext = CoreApplication.getApp().getApplicationContext();
    private static String DEVICE_ID;

    public static Context getAppCtx() {
        return applicationContext;
    }

    /**
     * Post a runnable to main uiThread
     *
     * @param task The runnable needs to post to uiThread
     */
    public static void post(Runnable task) {
        handler.post(task);
    }

    /**
     * Post a runnable to main uiThread with a delay
     *
     * @param task The runnable needs to post to uiThread
     */
    public static void postDelay(Runnable task, int delayTime) {
        handler.postDelayed(task, delayTime);
    }

    /**
     * Is current thread running on uiThread
     *
     * @return true -- run on uiThread <br/> false -- run on other Thread
     */
    public static boolean isRunOnUIThread() {
        return (Looper.getMainLooper() == Looper.myLooper());
    }

    /**
     * Retrieve resource string with given id
     *
     * @param id Resource id of a string resource
     * @return See {@link Context#getString(int)}
     */
    public static String getString(int id) {
        return getAppCtx().getString(id);
    }

    /**
     * 根据资源ID获取响应的文字
     *
     * @param id
     * @return
     */
    public static String getString(int id, Object... formatArgs) {
        return getAppCtx().getString(id, formatArgs);
    }

    /**
     * 是否第一次访问 APP
     *
     * @return true -- isFirstVisit <br/> false -- not FirstVisit
     */
    public static boolean isFirstVisit() {
        // Defaults to true until setIsVisited has written false under the same key.
        return SharedPreferencesUtils.getBooleanDefaultTrue(IS_FIRST_VISIT);
    }

    /**
     * 用于执行某好时机可以设置
     * 当应用首次打开时可以引导功能或者是新版本做一些操作
     *
     * @return
     */
    public static boolean setIsVisited() {
        return SharedPreferencesUtils.putBoolean(IS_FIRST_VISIT, false);
    }

    /**
     * 获取当前时间戳
     *
     * @return
     */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前时间戳
     * 转成了String类型
     *
     * @return
     */
    public static String getTimestampString() {
        return String.valueOf(getTimestamp());
    }

    /**
     * Cached after the first call. Falls back to ANDROID_ID when the telephony device id is null.
     */
    public static String getDeviceId() {
        if (DEVICE_ID == null) {
            TelephonyManager tm = (TelephonyManager) getAppCtx()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            DEVICE_ID = tm.getDeviceId();

            if (DEVICE_ID == null) {
                DEVICE_ID = Settings.Secure.getString(getAppCtx().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        }

        return DEVICE_ID;
    }

    /**
     * Reads the app resources' configured locale, which can differ from the Locale.getDefault used
     * by getLanguage.
     */
    public static boolean isZh() {
        Locale locale = getAppCtx().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Matches language "zh" for any region, since getLanguage carries no country part.
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getVersionName() {
        String strNo;
        try {
            PackageManager pm = getAppCtx().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getAppCtx().getPackageName(), 0);
            String versionName = pi.versionName;
            // Prefixes the live_version resource text to versionName. On any lookup failure the
            // live_not_find_version text is returned instead.
            strNo = (getAppCtx().getString(R.string.live_version)) + versionName;

        } catch (Exception e) {
            e.printStackTrace();
            strNo = (getAppCtx().getString(R.string.live_not_find_version));
        }

        return strNo;
    }

    /**
     * Returns 0 when package info can't be read.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        PackageManager pm;
        try {
            pm = getAppCtx().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getAppCtx().getPackageName(), 0);
            versionCode = pi.versionCode;

        } catch (Exception e) {
            e.printStackTrace();

        }
        return versionCode;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Returns the build display id, not the Android version number.
     */
    public static String getDeviceoOS() {
        return Build.DISPLAY;
    }

    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
