// Stand-in for the calendar view library (com.haibin.calendarview), because it is not served by
// any registry.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * One month of the year view, drawn by a subclass: today's month, its name, a week-day row from
 * Sunday and the month's days, today selected.
 */
public abstract class YearView extends View {
    /** Text of a day of the month. */
    protected Paint mCurMonthTextPaint = new Paint();
    /** Fill behind the selected day. */
    protected Paint mSelectedPaint = new Paint();
    /** Text of a marked day. */
    protected Paint mSchemeTextPaint = new Paint();
    /** Text of the selected day. */
    protected Paint mSelectTextPaint = new Paint();
    /** Text of today. */
    protected Paint mCurDayTextPaint = new Paint();
    /** Month name text. */
    protected Paint mMonthTextPaint = new Paint();
    /** Week-day text. */
    protected Paint mWeekTextPaint = new Paint();
    /** Cell height. */
    protected int mItemHeight;
    /** Cell width. */
    protected int mItemWidth;
    /** Baseline of a day's text, from the cell top. */
    protected int mTextBaseLine;
    /** Baseline of the month name, from the view top. */
    protected float mMonthTextBaseLine;
    /** Baseline of the week-day text, from the week row top. */
    protected float mWeekTextBaseLine;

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
        mItemHeight = (int) (20 * density);
        Paint[] texts = {mCurMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint, mWeekTextPaint};
        for (Paint paint : texts) {
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(10 * density);
            paint.setColor(0xFF333333);
        }
        mSelectTextPaint.setColor(0xFFFFFFFF);
        mCurDayTextPaint.setColor(0xFFD8262C);
        mWeekTextPaint.setColor(0xFF999999);
        mMonthTextPaint.setAntiAlias(true);
        mMonthTextPaint.setTextSize(14 * density);
        mMonthTextPaint.setColor(0xFF333333);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFFD8262C);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = (int) (mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2);
        metrics = mMonthTextPaint.getFontMetrics();
        mMonthTextBaseLine = monthHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        metrics = mWeekTextPaint.getFontMetrics();
        mWeekTextBaseLine = weekHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), monthHeight + weekHeight + 6 * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        int year = today.getYear();
        int month = today.getMonth();
        onDrawMonth(canvas, year, month, 0, 0, getWidth(), monthHeight);
        for (int week = 0; week < 7; week++) {
            onDrawWeek(canvas, week, week * mItemWidth, monthHeight, mItemWidth, weekHeight);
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
            int x = (cell % 7) * mItemWidth;
            int y = monthHeight + weekHeight + (cell / 7) * mItemHeight;
            boolean isSelected = calendar.isSameDay(today);
            boolean hasScheme = calendar.hasScheme();
            boolean drewSelected = isSelected && onDrawSelected(canvas, calendar, x, y, hasScheme);
            if (hasScheme && (drewSelected || !isSelected)) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    /** Draws the month's name. */
    protected abstract void onDrawMonth(Canvas canvas, int year, int month, int x, int y, int width, int height);

    /** Draws a week day's name (0 Sunday to 6 Saturday). */
    protected abstract void onDrawWeek(Canvas canvas, int week, int x, int y, int width, int height);

    /** Draws the selected day's background; true lets the mark be drawn over it. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws a marked day's mark. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the day's text. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                              boolean isSelected);
}
