package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text. Durations: the int overloads of format and formatDuration, and formatTime,
 * take milliseconds (player positions); the long overloads and formatElapsed take seconds.
 */
public class DateFormatter {
    /**
     * The date-only pattern of format(Date) and parse(String), e.g. a birthday "1990-05-20".
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;
    /**
     * Chat rows further apart than this start a new time header.
     */
    private static final long TIME_HEADER_GAP_MILLIS = 5 * 60 * 1000L;

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String format(Date date) {
        return format(date, DATE_PATTERN);
    }

    public static String formatDate(Date date) {
        return format(date, DATE_PATTERN);
    }

    public static String formatNow(String pattern) {
        return format(new Date(), pattern);
    }

    public static Date parse(String text) throws ParseException {
        return new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).parse(text);
    }

    /**
     * Relative text for an epoch-millisecond time, such as "Yesterday, 11:12" in the device
     * language.
     */
    public static String format(Context context, long millis) {
        return DateUtils.getRelativeTimeSpanString(context, millis).toString();
    }

    /**
     * "mm:ss", or "h:mm:ss" from one hour on; negative values count as 0.
     */
    public static String format(long seconds) {
        long s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String format(int millis) {
        return format(millis / 1000L);
    }

    public static String formatDuration(long seconds) {
        return format(seconds);
    }

    public static String formatDuration(int millis) {
        return format(millis / 1000L);
    }

    public static String formatTime(int millis) {
        return format(millis / 1000L);
    }

    public static String formatElapsed(int seconds) {
        return format((long) seconds);
    }

    /**
     * Whether the later of two chat rows shows its own time header: true when the two
     * epoch-millisecond times are more than five minutes apart.
     */
    public static boolean isSameTime(long time, long previousTime) {
        return Math.abs(time - previousTime) > TIME_HEADER_GAP_MILLIS;
    }

    /**
     * Whole days from now until the epoch-millisecond time; negative once it has passed.
     */
    public static int getRemainDays(long millis) {
        return (int) ((millis - System.currentTimeMillis()) / DAY_MILLIS);
    }
}
