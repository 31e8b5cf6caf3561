package com.miriro.fauten.utils;

import java.util.Calendar;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

/**
 * Day-bound helpers for the date filters. The date dialogs report a moment on the chosen day with
 * the current clock time; these turn it into the first or last moment of that day, either in
 * milliseconds or in the server's seconds.
 */
public class DateUtils3 {

    private DateUtils3() {
    }

    /**
     * True for a null or empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 00:00:00.000 of the day that holds the given moment, in milliseconds.
     */
    public static long toStartOfDayMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 23:59:59.999 of the day that holds the given moment, in milliseconds.
     */
    public static long toEndOfDayMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    public static long toStartTimeMs(long millis) {
        return toStartOfDayMillis(millis);
    }

    public static long toEndTimeMs(long millis) {
        return toEndOfDayMillis(millis);
    }

    /**
     * Start of the day in seconds, as the server filters expect.
     */
    public static long toStartTime(long millis) {
        return TimeUnit.MILLISECONDS.toSeconds(toStartOfDayMillis(millis));
    }

    /**
     * End of the day (23:59:59) in seconds.
     */
    public static long toEndTime(long millis) {
        return TimeUnit.MILLISECONDS.toSeconds(toEndOfDayMillis(millis));
    }

    public static long toDayStart(long millis) {
        return toStartTime(millis);
    }

    public static long toDayEnd(long millis) {
        return toEndTime(millis);
    }
}
