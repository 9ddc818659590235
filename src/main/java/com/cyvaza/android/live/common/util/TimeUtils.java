/*
 * Compares two epoch-millisecond times by their yyyy-MM-dd strings in the default time zone, so
 * 23:59 and 00:01 the next day count as different days.
 */
package com.cyvaza.android.live.common.util;

import java.text.SimpleDateFormat;

public class TimeUtils {
    public static boolean isTheSameDay(long sp_time_long, long currentTime_long) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        String sp_time = sf.format(sp_time_long);
        String current_time = sf.format(currentTime_long);
        return sp_time.equals(current_time);
    }
}
