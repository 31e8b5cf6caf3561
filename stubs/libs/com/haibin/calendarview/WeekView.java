// Stand-in for the calendar view library (com.haibin.calendarview), because it is not served by
// any registry.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One week of days drawn by a subclass: the week of today from Sunday, today selected. For each
 * day it calls the selected-day, mark and text callbacks in turn.
 */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(today.getYear(), today.getMonth() - 1, today.getDay());
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        for (int n = 0; n < 7; n++) {
            addDay(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH), today.getMonth());
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        measureCells();
        for (int n = 0; n < items.size(); n++) {
            Calendar calendar = items.get(n);
            int x = n * mItemWidth;
            boolean isSelected = isSelected(calendar);
            boolean hasScheme = calendar.hasScheme();
            boolean drewSelected = isSelected && onDrawSelected(canvas, calendar, x, hasScheme);
            if (hasScheme && (drewSelected || !isSelected)) {
                onDrawScheme(canvas, calendar, x);
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
        }
    }

    /** Draws the selected day's background; true lets the mark be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    /** Draws a marked day's mark. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    /** Draws the day's text. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
