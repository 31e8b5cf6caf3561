// Stand-in for the calendar view library (com.haibin.calendarview), because it is not served by
// any registry.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Row of week-day names over the days. A subclass adds one child a week day; when shown, the bar
 * is told the week starts on Sunday (1).
 */
public class WeekBar extends LinearLayout {
    /** Week start values: Sunday, Monday, Saturday. */
    private static final int SUN = 1;
    private static final int MON = 2;

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onWeekStartChange(SUN);
    }

    /** A day was selected. */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** The first day of the week changed (1 Sunday, 2 Monday, 7 Saturday). */
    protected void onWeekStartChange(int weekStart) {
    }

    /** The index in this bar of the day's week day, for the given week start. */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        int week = calendar.getWeek() + 1;
        if (weekStart == SUN) {
            return week - 1;
        }
        if (weekStart == MON) {
            return week == SUN ? 6 : week - 2;
        }
        return week == 7 ? 0 : week;
    }
}
