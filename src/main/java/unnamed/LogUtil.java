/*
 * Forwards to Log.i only while enabled is true and msg is non-null, and returns -1 otherwise.
 */
package unnamed;

import android.util.Log;

/**
 * 日志工具
 * 提供日志功能
 */
public final class LogUtil {

    public static boolean enabled = true;

    private static String TAG = "Log";

    public static int info(String tag, String msg) {
        return enabled && msg != null ? Log.i(tag, msg) : -1;
    }
}
