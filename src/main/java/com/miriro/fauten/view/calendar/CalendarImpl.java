/*
 * Process-wide singleton holding the state that every grid cell reads when it is drawn: the
 * selected date, today, and the dates marked unfinished.
 */
package com.miriro.fauten.view.calendar;

import java.util.ArrayList;
import java.util.List;

public class CalendarImpl {
    private static final CalendarImpl sInstance = new CalendarImpl();
    /**
     * Holds dates in Date.toString form, so entries must use the same zero-padded layout; for
     * example, month 5 day 3 must end in -05-03.
     */
    private final List<String> mUnFinishDate = new ArrayList<>();
    private Date mToday;
    private Date mSelectedDate;

    private CalendarImpl() {
    }

    public static CalendarImpl getInstance() {
        return sInstance;
    }

    public Date getSelectedDate() {
        return mSelectedDate;
    }

    public boolean isSelected(Date date) {
        return mSelectedDate != null && mSelectedDate.is(date);
    }

    public boolean isToday(Date date) {
        if (mToday == null) {
            // Today is created on first use and then cached; only reset replaces it.
            mToday = new Date();
        }
        return mToday.is(date);
    }

    public boolean isUnFinish(Date date) {
        return date != null && mUnFinishDate.contains(date.toString());
    }

    public void reset() {
        mSelectedDate = null;
        mToday = new Date();
        mUnFinishDate.clear();
    }

    public void setSelectedDate(Date selectedDate) {
        mSelectedDate = selectedDate;
    }

    public void setUnFinishDate(List<String> list) {
        mUnFinishDate.clear();
        mUnFinishDate.addAll(list);
    }
}
