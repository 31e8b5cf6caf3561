package com.miriro.fauten.gettime.time.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting of parsed times.
 */
public class TimeFormatUtils {

    private TimeFormatUtils() {
    }

    /**
     * "yyyy-MM-dd HH:mm:ss", so characters 8-9 are the day of month.
     */
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
