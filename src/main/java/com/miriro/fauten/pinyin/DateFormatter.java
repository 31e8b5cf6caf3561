/*
 * Turns a timestamp string in the form yyyy-MM-dd HH:mm into a short Chinese relative label, or
 * into the full date with its weekday for anything three or more local days old. Each thread gets
 * its own SimpleDateFormat instances through ThreadLocal, because SimpleDateFormat holds mutable
 * state while it parses and formats.
 */
package com.miriro.fauten.pinyin;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatter {

    private static final ThreadLocal<SimpleDateFormat> DATE_TIME_FORMAT =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat("yyyy-MM-dd HH:mm");
                }
            };
    private static final ThreadLocal<SimpleDateFormat> DATE_FORMAT =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat("yyyy-MM-dd");
                }
            };

    public static String formatRelativeTime(String theTime) {
        String s = "";
        Date time = parseDate(theTime);
        if (time == null)
            return "Unknown";
        Calendar cal = Calendar.getInstance();
        // On the same calendar day the result depends on whole elapsed hours. Under one hour, more
        // than 15 minutes gives "15分钟前" and 15 or fewer gives "刚刚"; one hour or more gives "1小时前".
        // For example, 40 minutes ago is hour 0 with 40 minutes, giving "15分钟前".
        if (DATE_FORMAT.get().format(cal.getTime()).equals(DATE_FORMAT.get().format(time))) {
            int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / (1000 * 60 * 60));
            if (hour == 0)
                s = Math.max((cal.getTimeInMillis() - time.getTime()) / (60 * 1000), 1) > 15 ? "15分钟前" : "刚刚";
            else
                s = "1小时前";
            return s;
        }
        // Days are counted from epoch millis shifted by the local zone offset, so day boundaries
        // fall at local midnight. Case 0 is therefore not normally reached, since the same local
        // day returns above.
        long l = (cal.getTimeInMillis() + cal.getTimeZone().getOffset(cal.getTimeInMillis())) / (1000 * 60 * 60 * 24)
                - (time.getTime() + cal.getTimeZone().getOffset(time.getTime())) / (1000 * 60 * 60 * 24);
        // A gap of 1 or 2 days gives "昨天" or "前天"; a negative gap, meaning a later day, goes to
        // default and returns the empty string.
        switch ((int) l) {
            case 0:
                int hour = (int) ((cal.getTimeInMillis() - time.getTime()) / (1000 * 60 * 60));
                if (hour == 0)
                    s = Math.max((cal.getTimeInMillis() - time.getTime()) / (60 * 1000), 1) > 15 ? "15分钟前" : "刚刚";
                else
                    s = "1小时前";
                break;
            case 1:
                s = "昨天";
                break;
            case 2:
                s = "前天";
                break;
            default:
                if ((int) l > 2) {
                    s = DATE_TIME_FORMAT.get().format(time);
                    SimpleDateFormat format = new SimpleDateFormat("E");
                    String date = format.format(new Date(time.getTime()));
                    // Splits the formatted text so that the weekday name from pattern E, in the
                    // default locale, sits between the date part and the HH:mm part.
                    s = s.substring(0, 10) + " " + date + " " + s.substring(11, s.length());
                }
                break;
        }
        return s;
    }

    public static Date parseDate(String s) {
        try {
            // Text that does not match the pattern yields null, which formatRelativeTime reports
            // as "Unknown".
            return DATE_TIME_FORMAT.get().parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

}
