/*
 * Formats dates with the device's default locale and time zone.
 */
package com.calvira.sdk.util.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtil {

    /**
     * 按给定格式输出时间，如 "yyyyMMddHHmmss"
     */
    public static String getFormatDateTime(Date date, String pattern) {
        // A new SimpleDateFormat is made per call, because the class keeps mutable state while
        // formatting and cannot be shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 长格式 "yyyy-MM-dd HH:mm:ss"
     */
    public static String dateToStrLong(Date date) {
        // HH is the 24-hour clock and MM the month; lowercase mm would be minutes.
        return getFormatDateTime(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 当前时间，长格式
     */
    public static String getTime() {
        return dateToStrLong(new Date());
    }
}
