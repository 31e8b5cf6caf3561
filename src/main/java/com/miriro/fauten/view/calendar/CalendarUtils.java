package com.miriro.fauten.view.calendar;

import java.util.Calendar;

public class CalendarUtils {

    /**
     * 获取指定年月的天数
     *
     * @param year  年份
     * @param month 月份 1-12
     * @return 天数
     */
    public static int getDaysOfMonth(int year, int month) {
        // Setting day 1 together with the month keeps the current day of month from rolling into
        // the next month. For example, getDaysOfMonth(2020, 2) gives 29.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取指定年月的下一个月
     *
     * @param year  年份
     * @param month 月份
     * @return int[年, 月]
     */
    public static int[] getNextDate(int year, int month) {
        int[] date = new int[2];
        // December wraps into January of the next year: (2018, 12) gives [2019, 1].
        if (month == 12) {
            date[0] = ++year;
            date[1] = 1;
        } else {
            date[0] = year;
            date[1] = ++month;
        }
        return date;
    }

    /**
     * 获取指定年月的前一个月
     *
     * @param year  年份
     * @param month 月份
     * @return int[年, 月]
     */
    public static int[] getPreDate(int year, int month) {
        int[] date = new int[2];
        // January wraps back to December of the previous year: (2018, 1) gives [2017, 12].
        if (month == 1) {
            date[0] = --year;
            date[1] = 12;
        } else {
            date[0] = year;
            date[1] = --month;
        }
        return date;
    }


}
