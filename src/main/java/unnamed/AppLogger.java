/*
 * Writes the app's daily log file and prunes old ones. One shared instance is built when the class
 * first loads, so its file name carries the date of that day. It appends to that file in the cache
 * manager's log directory. deleteExpiredLogs scans the same directory and removes every file whose
 * embedded date is more than 15 days old.
 */
package unnamed;

import com.cyvaza.android.lib.async.AsyncTask;

import java.io.File;
import java.util.Calendar;

public class AppLogger extends FileLogger {

    private AppLogger() {
        super(CacheManager.getLogDir(), "LiveLog_" + DateFormatter.formatNow("yyyyMMdd") + ".txt");
    }

    /**
     * Passes the scan to AsyncTask.execute as a Runnable. The cutoff is the current instant minus
     * 15 days, compared at full time precision.
     */
    public static void deleteExpiredLogs() {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.DAY_OF_MONTH, -15);
                File logDir = CacheManager.getLogDir();
                File[] logFiles = logDir.listFiles();
                // listFiles returns null when the directory is missing or unreadable, so nothing
                // is scanned then.
                if (logFiles != null) {
                    for (File file : logFiles) {
                        String name = file.getName();
                        if (isExpired(calendar, name)) {
                            if (file.delete()) {
                                AppLog.logInfo("删除过期日志：%s", name);
                            } else {
                                AppLog.logError("过期日志删除失败:%s", name);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the date at fixed positions after the 8-character "LiveLog_" prefix: characters 8–11
     * are the year, 12–13 the month and 14–15 the day. A name that is too short or not numeric
     * throws, counts as expired and is deleted.
     */
    private static boolean isExpired(Calendar expiredDate, String fileName) {
        try {
            String year = fileName.substring(8, 12);
            String month = fileName.substring(12, 14);
            String day = fileName.substring(14, 16);
            Calendar date = Calendar.getInstance();
            // Calendar months are zero-based, hence the minus one; the time of day stays at the
            // current time.
            date.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
            return date.before(expiredDate);
        } catch (Throwable e) {
            return true;
        }
    }

    public static AppLogger instance = new AppLogger();

    public static AppLogger getInstance() {
        return instance;
    }
}
