/*
 * Thin static wrappers that pass a date, and optionally a pattern, to DateFormatter and return its
 * text unchanged.
 */
package com.cyvaza.android.core.util;

import java.util.Date;

import unnamed.DateFormatter;

/** 日期格式化，交给 DateFormatter */
public abstract class DateUtils {

    /**
     * The pattern is handed to DateFormatter as is.
     */
    public static String dateToString(Date date, String pattern) {
        return DateFormatter.format(date, pattern);
    }

    /** 只有日期，如 "1990-05-20" */
    public static String dateToStringOnlyDate(Date date) {
        return DateFormatter.format(date);
    }
}
