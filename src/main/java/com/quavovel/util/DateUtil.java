package com.quavovel.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 * <p>
 * Times are milliseconds since 1970 in the device's time zone. A new SimpleDateFormat is made for
 * each call because the class is not thread safe.
 */
public class DateUtil {

    public static final String PATTERN_DATE = "yyyy-MM-dd";
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /**
     * 日期, e.g. 2020-03-08
     */
    public static String formatDateyyMMdd(long time) {
        return format(time, PATTERN_DATE);
    }

    /**
     * 日期和时间, e.g. 2020-03-08 14:05:09
     */
    public static String forDate(long time) {
        return format(time, PATTERN_DATE_TIME);
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}
