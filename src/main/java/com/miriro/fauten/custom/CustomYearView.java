/*
 * Draws the small month grids of the year overview. Each grid gets its month's name, a 闰年 tag
 * after February's name in leap years, weekday headers from a string array, a circle behind the
 * selected day, and plain day numbers. Lunar text and scheme marks are not drawn, since
 * onDrawScheme is empty.
 */
package com.miriro.fauten.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.YearView;
import com.miriro.fauten.R;

/**
 * 作用：自定义年月
 */
public class CustomYearView extends YearView {
    private Paint yearLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A 3 dp offset subtracted from the month name's x, so the name starts slightly left of half a
     * day cell in.
     */
    private int padding;

    public CustomYearView(Context context) {
        super(context);
        padding = dp2px(context, 3);
        yearLabelPaint.setTextSize(dp2px(context, 12));
        yearLabelPaint.setColor(0xffd1d1d1);
        yearLabelPaint.setAntiAlias(true);
        yearLabelPaint.setFakeBoldText(true);
    }

    /**
     * 日期上的月份
     * @param width        月view的宽度
     * @param height       月view的高度
     */
    @Override
    protected void onDrawMonth(Canvas canvas, int year, int month, int x, int y, int width, int height) {
        // month is 1-based here, so month 1 reads index 0 of month_string_array.
        String text = getContext().getResources().getStringArray(R.array.month_string_array)[month - 1];
        canvas.drawText(text, x + mItemWidth / 2 - padding,        y  + mMonthTextBaseLine, mMonthTextPaint);
        if (month == 2 && isLeapYear(year)) {
            float len = measureTextWidth(mMonthTextPaint, text);
            // With a 30 px day cell, padding 6 and a 40 px name, the name spans x + 9 to x + 49,
            // and the tag starts 6 dp past that.
            canvas.drawText("闰年", x + mItemWidth / 2 - padding + len + dp2px(getContext(), 6), y + mMonthTextBaseLine, yearLabelPaint);
        }
    }

    /*测量字符串的宽度*/
    private float measureTextWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    /**
     * 闰年
     *
     * @param year 年
     * @return 是否闰年
     */
    private static boolean isLeapYear(int year) {
        // A year is leap if it is divisible by 4 and not by 100, or if it is divisible by 400. A
        // century year is leap only in the second case.
        return ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0);
    }

    @Override
    protected void onDrawWeek(Canvas canvas, int week, int x, int y, int width, int height) {
        String[] weekArr = getContext().getResources().getStringArray(R.array.year_view_week_string_array);
        canvas.drawText(weekArr[week], x + width / 2, y + mWeekTextBaseLine, mWeekTextPaint);
    }

    /**
     * 作用：绘制选中日期的圆圈
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Integer division comes first: a 20 px cell gives 20 / 8 = 2, so the radius is 10 px.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, Math.min(mItemWidth, mItemHeight) / 8 * 5, mSelectedPaint);
        return true;
    }
    /**
     * 绘制日期文字
     * @param canvas   canvas
     * @param calendar 日历
     * @param x        日历x起点坐标
     * @param y        日历y起点坐标
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        // Only one text line is drawn, so its baseline is simply y + mTextBaseLine.
        int cy = y + mTextBaseLine;
        // Selected scheme days use mSchemeTextPaint, not the select paint. Among unselected days,
        // today's paint wins over the scheme paint.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, hasScheme ? mSchemeTextPaint : mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, calendar.isCurrentDay() ? mCurDayTextPaint : mSchemeTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, cy, calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
        }
    }

    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /* 不绘制标记 */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {}

}
