// Stand-in for the calendar view library (com.haibin.calendarview), because it is not served by
// any registry.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * What the month and week views share: the library's paints and cell sizes under its short
 * names, today, the selected day (today) and the days shown.
 */
abstract class BaseView extends View {
    /** Text of a day of the month shown. */
    protected Paint b = new Paint();
    /** Text of a day of another month. */
    protected Paint c = new Paint();
    /** Lunar text of a day of the month shown. */
    protected Paint d = new Paint();
    /** Lunar text of the selected day. */
    protected Paint e = new Paint();
    /** Lunar text of a day of another month. */
    protected Paint f = new Paint();
    /** Lunar text of a marked day. */
    protected Paint g = new Paint();
    /** Fill behind the selected day. */
    protected Paint i = new Paint();
    /** Text of a marked day. */
    protected Paint j = new Paint();
    /** Text of the selected day. */
    protected Paint k = new Paint();
    /** Text of today. */
    protected Paint l = new Paint();
    /** Lunar text of today. */
    protected Paint m = new Paint();
    /** Cell height. */
    protected int p;
    /** Cell width. */
    protected int q;
    /** Baseline of a cell's day text, from the cell top. */
    protected float r;

    final Calendar today = new Calendar();
    Calendar selected;
    final List<Calendar> items = new ArrayList<>();

    BaseView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = today;
        p = (int) (56 * density);
        Paint[] texts = {b, c, j, k, l};
        for (Paint paint : texts) {
            text(paint, 16 * density, 0xFF333333);
        }
        Paint[] lunars = {d, e, f, g, m};
        for (Paint paint : lunars) {
            text(paint, 10 * density, 0xFFCFCFCF);
        }
        c.setColor(0xFFE1E1E1);
        k.setColor(0xFFFFFFFF);
        e.setColor(0xFFFFFFFF);
        l.setColor(0xFFD8262C);
        m.setColor(0xFFD8262C);
        i.setAntiAlias(true);
        i.setStyle(Paint.Style.FILL);
        i.setColor(0xFFD8262C);
    }

    private static void text(Paint paint, float size, int color) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size);
        paint.setColor(color);
    }

    /** Adds the day to the days shown, marking today and whether it is of the month shown. */
    void addDay(int year, int month, int day, int shownMonth) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setCurrentMonth(month == shownMonth);
        calendar.setCurrentDay(calendar.isSameDay(today));
        items.add(calendar);
    }

    /** Sizes the cells to the width and calls the preview hook. */
    void measureCells() {
        q = getWidth() / 7;
        Paint.FontMetrics metrics = b.getFontMetrics();
        r = p / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        d();
    }

    /** Whether the day is the selected one. */
    protected boolean b(Calendar calendar) {
        return calendar.isSameDay(selected);
    }

    /** Called with the cell sizes set, before the days are drawn. */
    protected void d() {
    }
}
