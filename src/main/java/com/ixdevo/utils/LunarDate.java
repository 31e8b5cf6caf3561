/*
 * Converts a moment in milliseconds to the Chinese lunar calendar once, in the constructor,
 * keeping month, day and leap flag; getLunarText formats them as Chinese text.
 */
package com.ixdevo.utils;

import android.icu.util.ChineseCalendar;

/**
 * The Chinese lunar date of a moment, such as 农历腊月初八.
 */
public class LunarDate {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int month;
    private final int day;
    private final boolean leapMonth;

    public LunarDate(long millis) {
        ChineseCalendar calendar = new ChineseCalendar();
        calendar.setTimeInMillis(millis);
        // ICU counts months from 0, so adding 1 gives 1 to 12, and getLunarText indexes MONTHS
        // with month - 1.
        month = calendar.get(ChineseCalendar.MONTH) + 1;
        day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        leapMonth = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getLunarText() {
        return "农历" + (leapMonth ? "闰" : "") + MONTHS[month - 1] + "月" + dayText(day);
    }

    private static String dayText(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // Days 10, 20 and 30 return above because day % 10 - 1 would be -1 there; otherwise day
        // 23, for example, gives TENS[2] 廿 plus DIGITS[2] 三.
        return TENS[day / 10] + DIGITS[day % 10 - 1];
    }
}
