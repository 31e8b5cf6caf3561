package com.miriro.fauten.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date text and time conversions. Millisecond and second values are named in each method; the
 * server sends seconds, Android clocks give milliseconds.
 *
 * <p>The day-bound helpers serve the date filters. The date dialogs report a moment on the chosen
 * day with the current clock time; these turn it into the first or last moment of that day, either
 * in milliseconds or in the server's seconds.
 */
public final class DateUtils {
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String DATE_TIME_SECONDS = "yyyy-MM-dd HH:mm:ss";
    private static final String CHINESE_DATE = "yyyy年MM月dd日";
    private static final String CHINESE_WEEK_DATE_TIME = "yyyy年MM月dd日 EEEE HH:mm";
    private static final long DAY_SECONDS = 24 * 60 * 60;

    private DateUtils() {
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** Millis to "2024-01-05". */
    public static String formatDate(long millis) {
        return format(DATE).format(new Date(millis));
    }

    /** Millis to "2024-01-05 09:30". */
    public static String formatDateTime(long millis) {
        return format(DATE_TIME).format(new Date(millis));
    }

    /** Millis to "09:30". */
    public static String formatTime(long millis) {
        return format("HH:mm").format(new Date(millis));
    }

    /** Millis given as text to "2024-01-05". */
    public static String formatTimestampDate(String millis) {
        return formatDate(Long.parseLong(millis));
    }

    /** Millis given as text to "2024年01月05日". */
    public static String formatChineseDate(String millis) {
        return format(CHINESE_DATE).format(new Date(Long.parseLong(millis)));
    }

    /** "2024年01月05日" to seconds, as text. */
    public static String chineseDateToSeconds(String date) throws ParseException {
        return String.valueOf(format(CHINESE_DATE).parse(date).getTime() / 1000);
    }

    /** Millis to "2024年01月05日 星期五 09:30". */
    public static String formatChineseWeekDateTime(long millis) {
        return format(CHINESE_WEEK_DATE_TIME).format(new Date(millis));
    }

    /** "2024年01月05日 星期五 09:30" to seconds, as text. */
    public static String chineseDateWithWeekToSeconds(String dateTime) throws ParseException {
        return String.valueOf(format(CHINESE_WEEK_DATE_TIME).parse(dateTime).getTime() / 1000);
    }

    /** "2024-01-05 09:30" to millis. */
    public static long dateTimeToMillis(String dateTime) throws ParseException {
        return format(DATE_TIME).parse(dateTime).getTime();
    }

    /** "2024-1-5 09:30" to millis. */
    public static long minuteStringToMillis(String dateTime) throws ParseException {
        return dateTimeToMillis(dateTime);
    }

    /** "2024-1-5 00:00" to millis. */
    public static long parseDateTime(String dateTime) throws ParseException {
        return dateTimeToMillis(dateTime);
    }

    /** "2024-01-05 09:30:00" to millis, as text. */
    public static String dateTimeToMillisString(String dateTime) throws ParseException {
        return String.valueOf(format(DATE_TIME_SECONDS).parse(dateTime).getTime());
    }

    /** "2024-1-5" to seconds at that day's start, as text. */
    public static String dateToSeconds(String date) throws ParseException {
        return String.valueOf(format(DATE).parse(date).getTime() / 1000);
    }

    /** Day name of "2024-1-5", such as 星期五; "" when the date does not parse. */
    public static String weekdayName(String date) {
        try {
            return format("EEEE").format(format(DATE).parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    /** Millis at the start of the day holding millis. */
    public static long startOfDayMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long todayStartMillis() {
        return startOfDayMillis(System.currentTimeMillis());
    }

    /** Seconds at the start of the day holding millis. */
    public static long dayStartSeconds(long millis) {
        return startOfDayMillis(millis) / 1000;
    }

    /** Millis at the start of the day holding millis, as text. */
    public static String dayStartMillisString(long millis) {
        return String.valueOf(startOfDayMillis(millis));
    }

    /** Millis at the last second of the day holding millis, as text. */
    public static String dayEndMillisString(long millis) {
        return String.valueOf(startOfDayMillis(millis) + DAY_SECONDS * 1000 - 1000);
    }

    /** Whole days between two times in seconds, whichever is first. */
    public static long daysBetween(long seconds, long otherSeconds) {
        return Math.abs(seconds - otherSeconds) / DAY_SECONDS;
    }

    /** Whether two millis, given as text, fall on the same calendar day. */
    public static boolean isSameDayByMillis(String millis, String otherMillis) {
        return startOfDayMillis(Long.parseLong(millis)) == startOfDayMillis(Long.parseLong(otherMillis));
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
        return startOfDayMillis(millis);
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
