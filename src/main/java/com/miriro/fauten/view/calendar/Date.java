/*
 * Mutable calendar day with month 1-12, whose weekday is worked out again each time the fields are
 * set.
 */
package com.miriro.fauten.view.calendar;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

public class Date implements Serializable {
    private int year;
    private int month;
    private int day;
    private Week week;

    public Date() {
        Calendar calendar = Calendar.getInstance();
        // Uses the device clock; Calendar months start at 0, so one is added to match the 1-12
        // convention.
        calendar.setTimeInMillis(System.currentTimeMillis());
        set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public Date(int year, int month, int day) {
        set(year, month, day);
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public long getTimeInMills() {
        // Only year, month and day are set, so the result keeps the current time of day instead of
        // midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, day);
        return calendar.getTimeInMillis();
    }

    public Week getWeek() {
        return week;
    }

    public int getYear() {
        return year;
    }

    /**
     * Compares the fields directly because the class does not override equals.
     */
    public boolean is(Date date) {
        return date != null && date.getYear() == year && date.getMonth() == month && date.getDay() == day;
    }

    public void set(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // Week.getWeek throws IllegalArgumentException when the day is past the end of the month,
        // so invalid days fail here.
        week = Week.getWeek(year, month, day);
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps the digits ASCII, so the strings match the entries in
        // CalendarImpl's unfinished list.
        return String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day);
    }
}
