package unnamed;

public class AppConstants {
    public static boolean debugEnabled = false;
    public static String versionName = "1.7.0";
    /** The app version ServerApi reports with the device. */
    public static String MAKE_REMOTE_LIVE_VERSION = versionName;
    public static int versionCode = 20;
    public static String channel = "all";
}
