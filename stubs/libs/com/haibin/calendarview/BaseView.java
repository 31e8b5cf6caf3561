// Stand-in for the calendar view library (com.haibin.calendarview), because it is not served by
// any registry.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * What the month and week views share: the library's paints and cell sizes, today, the selected
 * day (today) and the days shown.
 */
abstract class BaseView extends View {
    /** Text of a day of the month shown. */
    protected Paint mCurMonthTextPaint = new Paint();
    /** Text of a day of another month. */
    protected Paint mOtherMonthTextPaint = new Paint();
    /** Lunar text of a day of the month shown. */
    protected Paint mCurMonthLunarTextPaint = new Paint();
    /** Lunar text of the selected day. */
    protected Paint mSelectedLunarTextPaint = new Paint();
    /** Lunar text of a day of another month. */
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    /** Lunar text of a marked day. */
    protected Paint mSchemeLunarTextPaint = new Paint();
    /** Fill behind the selected day. */
    protected Paint mSelectedPaint = new Paint();
    /** Text of a marked day. */
    protected Paint mSchemeTextPaint = new Paint();
    /** Text of the selected day. */
    protected Paint mSelectTextPaint = new Paint();
    /** Text of today. */
    protected Paint mCurDayTextPaint = new Paint();
    /** Lunar text of today. */
    protected Paint mCurDayLunarTextPaint = new Paint();
    /** Cell height. */
    protected int mItemHeight;
    /** Cell width. */
    protected int mItemWidth;
    /** Baseline of a cell's day text, from the cell top. */
    protected float mTextBaseLine;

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
        mItemHeight = (int) (56 * density);
        Paint[] texts = {mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint};
        for (Paint paint : texts) {
            text(paint, 16 * density, 0xFF333333);
        }
        Paint[] lunars = {mCurMonthLunarTextPaint, mSelectedLunarTextPaint, mOtherMonthLunarTextPaint, mSchemeLunarTextPaint, mCurDayLunarTextPaint};
        for (Paint paint : lunars) {
            text(paint, 10 * density, 0xFFCFCFCF);
        }
        mOtherMonthTextPaint.setColor(0xFFE1E1E1);
        mSelectTextPaint.setColor(0xFFFFFFFF);
        mSelectedLunarTextPaint.setColor(0xFFFFFFFF);
        mCurDayTextPaint.setColor(0xFFD8262C);
        mCurDayLunarTextPaint.setColor(0xFFD8262C);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFFD8262C);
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
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
    }

    /** Whether the day is the selected one. */
    protected boolean isSelected(Calendar calendar) {
        return calendar.isSameDay(selected);
    }

    /** Called with the cell sizes set, before the days are drawn. */
    protected void onPreviewHook() {
    }
}
