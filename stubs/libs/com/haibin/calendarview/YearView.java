// Stand-in for the calendar view library (com.haibin.calendarview), because it is not served by
// any registry.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * One month of the year view, drawn by a subclass: today's month, its name, a week-day row from
 * Sunday and the month's days, today selected. The paints and sizes have the library's short names.
 */
public abstract class YearView extends View {
    /** Text of a day of the month. */
    protected Paint b = new Paint();
    /** Fill behind the selected day. */
    protected Paint i = new Paint();
    /** Text of a marked day. */
    protected Paint j = new Paint();
    /** Text of the selected day. */
    protected Paint k = new Paint();
    /** Text of today. */
    protected Paint l = new Paint();
    /** Month name text. */
    protected Paint n = new Paint();
    /** Week-day text. */
    protected Paint o = new Paint();
    /** Cell height. */
    protected int q;
    /** Cell width. */
    protected int r;
    /** Baseline of a day's text, from the cell top. */
    protected int s;
    /** Baseline of the month name, from the view top. */
    protected float t;
    /** Baseline of the week-day text, from the week row top. */
    protected float u;

    private final Calendar today = new Calendar();
    private final int monthHeight;
    private final int weekHeight;

    public YearView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        monthHeight = (int) (24 * density);
        weekHeight = (int) (16 * density);
        q = (int) (20 * density);
        Paint[] texts = {b, j, k, l, o};
        for (Paint paint : texts) {
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(10 * density);
            paint.setColor(0xFF333333);
        }
        k.setColor(0xFFFFFFFF);
        l.setColor(0xFFD8262C);
        o.setColor(0xFF999999);
        n.setAntiAlias(true);
        n.setTextSize(14 * density);
        n.setColor(0xFF333333);
        i.setAntiAlias(true);
        i.setStyle(Paint.Style.FILL);
        i.setColor(0xFFD8262C);
        Paint.FontMetrics metrics = b.getFontMetrics();
        s = (int) (q / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2);
        metrics = n.getFontMetrics();
        t = monthHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        metrics = o.getFontMetrics();
        u = weekHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), monthHeight + weekHeight + 6 * q);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        r = getWidth() / 7;
        int year = today.getYear();
        int month = today.getMonth();
        a(canvas, year, month, 0, 0, getWidth(), monthHeight);
        for (int week = 0; week < 7; week++) {
            a(canvas, week, week * r, monthHeight, r, weekHeight);
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int first = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(d);
            calendar.setCurrentMonth(true);
            calendar.setCurrentDay(calendar.isSameDay(today));
            int cell = first + d - 1;
            int x = (cell % 7) * r;
            int y = monthHeight + weekHeight + (cell / 7) * q;
            boolean isSelected = calendar.isSameDay(today);
            boolean hasScheme = calendar.hasScheme();
            boolean drewSelected = isSelected && a(canvas, calendar, x, y, hasScheme);
            if (hasScheme && (drewSelected || !isSelected)) {
                a(canvas, calendar, x, y);
            }
            a(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    /** Draws the month's name. */
    protected abstract void a(Canvas canvas, int year, int month, int x, int y, int width, int height);

    /** Draws a week day's name (0 Sunday to 6 Saturday). */
    protected abstract void a(Canvas canvas, int week, int x, int y, int width, int height);

    /** Draws the selected day's background; true lets the mark be drawn over it. */
    protected abstract boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws a marked day's mark. */
    protected abstract void a(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the day's text. */
    protected abstract void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                              boolean isSelected);
}
