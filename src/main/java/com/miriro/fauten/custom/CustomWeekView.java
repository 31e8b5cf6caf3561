/*
 * Draws each cell of the calendar library's single-row week view. Like the month view, it draws a
 * corner badge, today's disc, a selection circle, the day number, the lunar line and a bottom dot.
 * No y origin is passed, so every vertical position is measured from the row top at 0. Unlike the
 * month view, weekend days of the current month are drawn entirely in light grey.
 */
package com.miriro.fauten.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class CustomWeekView extends WeekView {

    /**
     * Set in onPreviewHook and 0 until then. The selection circle and today's disc share it.
     */
    private int radius;
    /**
     * 作用：画标签中的数字
     */
    private Paint schemeTextPaint = new Paint();
    /**
     * 作用：描述阴历日期的字笔
     */
    private Paint lunarTextPaint = new Paint();
    /**
     * 作用：画节日的字笔
     */
    private Paint holidayPaint = new Paint();
    /**
     * 作用：画当天日期的圆圈
     */
    private Paint todayCirclePaint = new Paint();
    /**
     * 作用：绘制标签
     */
    private Paint schemePaint = new Paint();

    //圆圈的半径
    private float circleRadius;
    /**
     * A 3 dp spacing that places the badge, and tripled it lifts the dot above the row bottom.
     */
    private int padding;
    private float dotRadius;
    //标签的字当半径小于所画的圆圈半径时，y坐标（字的从上至下的位置）
    private float schemeTextBaseline;

    public CustomWeekView(Context context) {
        super(context);

        schemeTextPaint.setTextSize(dp2px(context, 8));
        schemeTextPaint.setColor(0xffffffff);
        schemeTextPaint.setAntiAlias(true);
        schemeTextPaint.setFakeBoldText(true);

        // Starts light grey. Its text size is copied from mCurMonthLunarTextPaint in onPreviewHook().
        lunarTextPaint.setColor(0xffe1e1e1);
        lunarTextPaint.setAntiAlias(true);
        lunarTextPaint.setTextAlign(Paint.Align.CENTER);

        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        schemePaint.setFakeBoldText(true);
        schemePaint.setColor(0xffffffff);

        holidayPaint.setAntiAlias(true);
        holidayPaint.setStyle(Paint.Style.FILL);
        holidayPaint.setTextAlign(Paint.Align.CENTER);
        holidayPaint.setColor(0xffff0000);

        todayCirclePaint.setAntiAlias(true);
        todayCirclePaint.setStyle(Paint.Style.FILL);
        todayCirclePaint.setColor(0xffeaeaea);

        circleRadius = dp2px(getContext(), 7);
        padding = dp2px(getContext(), 3);
        dotRadius = dp2px(context, 2);
        Paint.FontMetrics metrics = schemePaint.getFontMetrics();

        // The same baseline as in the month view: circleRadius below the top padding, shifted by
        // half the line height less the descent, plus 1 dp.
        schemeTextBaseline = circleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dp2px(getContext(), 1);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // Centred at mItemHeight/2 because the view draws one row that starts at y = 0.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, radius, this.mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // The baseline starts mItemHeight/6 above the row top, and mTextBaseLine is added when drawing.
        int top = -mItemHeight / 6;
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, radius, todayCirclePaint);
        }
        if (hasScheme) {
            // The badge centre is x + mItemWidth - padding - circleRadius/2 across and padding +
            // circleRadius down. With padding 6 and radius 14, that is 13 px left of the cell's
            // right edge and 20 px below the row top.
            canvas.drawCircle(x + mItemWidth - padding - circleRadius / 2f, padding + circleRadius, circleRadius, schemePaint);
            schemeTextPaint.setColor(calendar.getSchemeColor());
            canvas.drawText(calendar.getScheme(), x + mItemWidth - padding - circleRadius, padding + schemeTextBaseline, schemeTextPaint);
        }
        // The paints are shared fields, so each cell sets every colour again. A weekend in the
        // current month greys both the day and lunar text. Other days get dark numbers and lighter
        // lunar text.
        if (calendar.isWeekend() && calendar.isCurrentMonth()) {
            //阳历字的颜色
            mCurMonthTextPaint.setColor(0xffe1e1e1);
            //阴历字的颜色
            mCurMonthLunarTextPaint.setColor(0xffe1e1e1);
            //阳历 标签 的颜色
            mSchemeTextPaint.setColor(0xffe1e1e1);
            //阴历 标签 字的颜色
            mSchemeLunarTextPaint.setColor(0xffe1e1e1);
            this.mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);
            mOtherMonthTextPaint.setColor(0xffe1e1e1);
        } else {
            //阳历字的颜色
            mCurMonthTextPaint.setColor(0xff333333);
            //阴历字的颜色
            mCurMonthLunarTextPaint.setColor(0xffcfcfcf);
            //阳历 标签 的颜色
            mSchemeTextPaint.setColor(0xff333333);
            //阴历 标签 字的颜色
            mSchemeLunarTextPaint.setColor(0xffcfcfcf);
            mOtherMonthTextPaint.setColor(0xffe1e1e1);
            this.mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);
        }
        // Selected cells use the select paints, whatever their scheme or today state.
        if (isSelected) {

            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mItemHeight / 10 + mTextBaseLine, mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mItemHeight / 10 + mTextBaseLine, !TextUtils.isEmpty(calendar.getSolarTerm()) ? lunarTextPaint : mSchemeLunarTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, calendar.isCurrentDay() ? mCurDayTextPaint : (calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint));
            // Unlike the month view, a non-empty getSolarTerm() selects lunarTextPaint here before
            // isCurrentMonth() is checked.
            canvas.drawText(calendar.getLunar(),
                    cx,
                    mItemHeight / 10 + mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint : (!TextUtils.isEmpty(calendar.getSolarTerm()) ? lunarTextPaint : (calendar
                            .isCurrentMonth() ? mCurMonthLunarTextPaint : this.mOtherMonthLunarTextPaint)));
        }
    }

    @Override
    protected void onPreviewHook() {
        lunarTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer arithmetic: a 90 by 100 px cell gives 90 / 11 = 8, then 8 * 5 = 40 px.
        radius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        if (isSelected(calendar)) {
            holidayPaint.setColor(Color.WHITE);
        } else {
            holidayPaint.setColor(Color.parseColor("#d8262c"));
        }
        // The dot's centre sits padding * 3 above the row bottom, which is 18 px with padding 6.
        // It is white on a selected day and red otherwise.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight - padding * 3, dotRadius, holidayPaint);
    }

    /**
     * Converts dp to px by adding 0.5 before truncating. 3 dp at density 1.5 is 4.5 + 0.5 = 5 px.
     */
    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
