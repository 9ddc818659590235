/*
 * Application delegate started through Tinker. onBaseContextAttached installs multidex and the
 * patch machinery. onCreate initialises libraries in two tiers: a few for every process, and the
 * rest, including CoreService, push and the lifecycle callbacks, only in the main process. As its
 * own ActivityLifecycleCallbacks it counts started activities and posts a foreground or background
 * event on EventBus when that count moves between zero and one, ignoring stops and starts caused
 * by configuration changes.
 */
package com.cyvaza.android.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import cn.sharesdk.framework.ShareSDK;

import com.cyvaza.android.lib.async.AsyncTask;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import unnamed.AppGoToBackgroundEvent;
import unnamed.AppGoToForegroundEvent;
import unnamed.AppHelper;
import unnamed.AppLog;
import unnamed.AppLogger;
import unnamed.CacheManager;
import unnamed.ChannelUtils;
import unnamed.EventCollector;
import org.greenrobot.eventbus.EventBus;
import org.xutils.x;
import unnamed.LiveRoomManager;
import unnamed.Logger;
import unnamed.PrefsUtil;
import unnamed.PushManager;
import unnamed.TinkerLogPrinter;
import unnamed.TinkerManager;
import timber.log.Timber;

public class CoreApplicationLike extends ApplicationLike implements Application.ActivityLifecycleCallbacks {

    /**
     * Static so isBackground works without an instance; processes that return early from onCreate
     * register no callbacks, so there it stays 0 and isBackground reports true.
     */
    private static int mForegroundActivities = 0;
    private boolean isChangingActivityConfiguration;

    public CoreApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                               long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public static boolean isBackground() {
        return mForegroundActivities == 0;
    }

    private void onAppGoToBackground() {
        Logger.log("app进入后台");
        AppHelper.onBackground();
        EventBus.getDefault().post(new AppGoToBackgroundEvent());
    }

    private void onAppGoToForeground() {
        Logger.log("app回到前台");

        AppHelper.onForeground();
        EventBus.getDefault().post(new AppGoToForegroundEvent());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        mForegroundActivities++;
        // Example rotation with one screen: the old instance stops with isChangingConfigurations
        // true, taking the count to 0 without a background event. The new instance then starts,
        // the count returns to 1, and the flag suppresses the foreground event before being
        // cleared.
        if (mForegroundActivities == 1 && !isChangingActivityConfiguration) {
            onAppGoToForeground();
        }
        isChangingActivityConfiguration = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mForegroundActivities--;
        // Recorded on every stop so the very next start can tell a configuration restart from a
        // real return.
        isChangingActivityConfiguration = activity.isChangingConfigurations();
        if (mForegroundActivities == 0 && !isChangingActivityConfiguration) {
            onAppGoToBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    private void setupLanguage() {
        AppHelper.setLanguage(PrefsUtil.getString("language"));
    }


    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex must be installed before code from secondary dex files is used, so it comes
        // straight after the base context is attached.
        MultiDex.install(base);
        AppHelper.application = getApplication();
        TinkerManager.setApplicationLike(this);
        // The uncaught-exception handler is installed only in the main process; the other Tinker
        // setup runs in every process.
        if (TinkerServiceInternals.isInMainProcess(base)) {
            TinkerManager.installUncaughtHandler();
        }
        TinkerManager.setTinkerEnabled(true);
        TinkerInstaller.setLogIml(new TinkerLogPrinter());
        TinkerManager.installTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (TinkerServiceInternals.isInMainProcess(getApplication())) {
            ChannelUtils.initAnalytics(getApplication());
            MobclickAgent.setCatchUncaughtExceptions(false);
            // installDefaultEventBus fails if a default instance already exists, so it must run
            // before any EventBus.getDefault call; the default bus then uses AsyncTask.EXECUTOR
            // for background and async delivery.
            EventBus.builder().executorService(AsyncTask.EXECUTOR).installDefaultEventBus();
            ShareSDK.initSDK(getApplication());
        }

        // xUtils and the saved language are set up in every process; everything after the
        // following check runs only in the main process.
        x.Ext.init(getApplication());
        setupLanguage();
        if (!TinkerServiceInternals.isInMainProcess(getApplication())) {
            AppLog.logInfo("子进程跳过CoreApp#onCreate()");
            return;
        }
        AppLog.logInfo("app启动");
        AppLogger.deleteExpiredLogs();
        LiveRoomManager.getInstance();
        getApplication().startService(new Intent(getApplication(), CoreService.class));
        AppLog.logInfo("已启动CoreService");
        x.Ext.setDebug(false);

        x.http();
        PushManager.setEnabled(false);
        PushManager.init(getApplication());
        PushManager.setQuietHours(getApplication(), 0, 0, 23, 0);
        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);

        // 关闭日志输出
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable throwable) {

            }
        });

        AppHelper.initLeakCanary(getApplication());
        AppHelper.initDatabases();
        EventCollector.start();

        // 注册监控activity的生命周期，前台/后台切换
        registerActivityLifecycleCallbacks(this);

        // create .nomedia file to prevent list from media store
        File nomedia = new File(CacheManager.getCacheDir(), ".nomedia");
        if (!nomedia.exists()) {
            // A failure here is only printed, and startup carries on without the file.
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
