package unnamed;

import android.app.Application;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * The app's release channel (the UMENG_CHANNEL meta-data of the manifest) and the analytics set-up
 * that reports under it.
 */
public class ChannelUtils {

    private static Application application;

    public static String getChannel() {
        return AnalyticsConfig.getChannel(application);
    }

    public static void initAnalytics(Application app) {
        application = app;
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(app, AnalyticsConfig.getAppkey(app), getChannel()));
    }
}
