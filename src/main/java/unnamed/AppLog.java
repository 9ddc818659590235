/*
 * Routes every log call to AppLogger under the shared TAG. It also sends a copy to Android's Log
 * when debugEnabled is set. Message text is built by formatMessage, which only runs String.format
 * when arguments are given.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * 描述: 日志输出管理器
 */
public class AppLog {

    public static String TAG = "AVLog";

    /**
     * Only gates the Android Log copy; the AppLogger copy is written whether or not this is set.
     */
    public static boolean debugEnabled = false;

    public static void logInfo(String text, Object... args) {
        if (debugEnabled) {
            Log.i(TAG, formatMessage(text, args));
        }
        AppLogger.getInstance().debug(TAG, formatMessage(text, args));
    }

    public static void logThrowable(Throwable throwable) {
        if (debugEnabled) {
            Log.e(TAG, "", throwable);
        }
        AppLogger.getInstance().errorWithStack(TAG, throwable);
    }

    public static void logThrowableWithMessage(Throwable throwable, String text, Object... args) {
        if (debugEnabled) {
            Log.e(TAG, formatMessage(text, args), throwable);
        }
        AppLogger.getInstance().error(TAG, formatMessage(text, args));
        // The message and the stack trace reach AppLogger as two separate error entries.
        AppLogger.getInstance().errorWithStack(TAG, throwable);
    }

    public static void logError(String text, Object... args) {
        if (debugEnabled) {
            Log.e(TAG, formatMessage(text, args));
        }
        AppLogger.getInstance().error(TAG, formatMessage(text, args));
    }

    /**
     * 格式化消息
     */
    private static String formatMessage(String text, Object... args) {
        // With no arguments the text is kept as is, so text such as "50%" is never parsed as a
        // format; logInfo("%d%%", 5) gives "5%".
        return args != null && args.length > 0 ? String.format(Locale.CHINA, text, args) : text;
    }

}
