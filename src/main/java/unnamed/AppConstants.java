package unnamed;

public class AppConstants {
    public static boolean debugEnabled = false;
    public static String versionName = "1.7.0";
    public static int versionCode = 20;
    public static String channel = "all";
}
