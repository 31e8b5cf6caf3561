/*
 * Weekdays numbered 0-6 starting from Monday, each paired with its java.util.Calendar constant.
 * Includes helpers that find the weekday of a date and count positions within a week.
 */
package com.miriro.fauten.view.calendar;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.util.Calendar;

public enum Week {
    MONDAY(Calendar.MONDAY, 0),
    TUESDAY(Calendar.TUESDAY, 1),
    WEDNESDAY(Calendar.WEDNESDAY, 2),
    THURSDAY(Calendar.THURSDAY, 3),
    FRIDAY(Calendar.FRIDAY, 4),
    SATURDAY(Calendar.SATURDAY, 5),
    SUNDAY(Calendar.SUNDAY, 6);

    private final int calendar;
    private final int index;

    Week(int calendar, int index) {
        this.calendar = calendar;
        this.index = index;
    }

    /**
     * Returns the slots left in the week after target, 0-6; with the example below, 6 - 3 = 3.
     */
    public static int getAfterDays(@NonNull Week first, @NonNull Week target) {
        return 6 - getPreDays(first, target);
    }

    /**
     * Counts the steps forward from first to target, wrapping past Sunday, giving 0-6. For
     * example, with first SUNDAY (6) and target WEDNESDAY (2), 2 < 6, so the result is 2 + 7 - 6 =
     * 3.
     */
    public static int getPreDays(@NonNull Week first, @NonNull Week target) {
        if (target.index >= first.index) {
            return target.index - first.index;
        } else {
            return target.index + 7 - first.index;
        }
    }

    /**
     * 获取指定日期的周
     *
     * @param year  年份
     * @param month 月份 1-12
     * @param day   日期
     * @return 对应的周
     */
    public static Week getWeek(@IntRange(from = 1950, to = 2100) int year,
                               @IntRange(from = 1, to = 12) int month,
                               @IntRange(from = 1, to = 31) int day) {
        Calendar calendar = Calendar.getInstance();
        // The month length is checked on day 1 first, because a lenient Calendar would roll an
        // overlong day into the next month instead of failing.
        calendar.set(year, month - 1, 1);
        int daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day > daysOfMonth) {
            throw new IllegalArgumentException(year + "-" + month + "-" + day + " is wrong");
        }
        calendar.set(year, month - 1, day);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return parseCalendarWeek(dayOfWeek);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values 1-7; any other value throws IllegalArgumentException.
     */
    public static Week parseCalendarWeek(int calendarWeek) {
        switch (calendarWeek) {
            case Calendar.SUNDAY:
                return Week.SUNDAY;
            case Calendar.MONDAY:
                return Week.MONDAY;
            case Calendar.TUESDAY:
                return Week.TUESDAY;
            case Calendar.WEDNESDAY:
                return Week.WEDNESDAY;
            case Calendar.THURSDAY:
                return Week.THURSDAY;
            case Calendar.FRIDAY:
                return Week.FRIDAY;
            case Calendar.SATURDAY:
                return Week.SATURDAY;
            default:
                throw new IllegalArgumentException(calendarWeek + " is wrong in calendar week");
        }
    }

    public int getCalendar() {
        return calendar;
    }

    public int getIndex() {
        return index;
    }
}
