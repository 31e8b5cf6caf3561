/*
 * Draws each cell of the calendar library's month grid. The selected day gets a filled circle from
 * onDrawSelected, and today, when not selected, gets a light grey disc of the same radius. A day
 * with a scheme gets a white badge in its top-right corner holding the scheme text in the scheme's
 * colour, and onDrawScheme adds a dot near the cell bottom. The day number and lunar line are
 * drawn with paints chosen by selection, scheme, today and month membership. radius and the lunar
 * text size stay at their defaults until onPreviewHook has run.
 */
package com.miriro.fauten.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class CustomMonthView extends MonthView {
    /**
     * Shared by the selection circle and today's disc. It is 0 until onPreviewHook sets it.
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
     * A 3 dp spacing, 6 px at density 2. It places the badge, and tripled it sets the bottom dot's
     * lift above the cell bottom.
     */
    private int padding;
    /**
     * Radius of the bottom scheme dot: 2 dp, which is 4 px at density 2.
     */
    private float dotRadius;
    //标签的字当半径小于所画的圆圈半径时，y坐标（字的从上至下的位置）
    private float schemeTextBaseline;
    public CustomMonthView(Context context) {
        super(context);
        //设置画标签中数字的大小、颜色、是否加粗、是否抗锯齿。
        schemeTextPaint.setTextSize(dp2px(context, 8));
        schemeTextPaint.setColor(0xffffffff);
        schemeTextPaint.setAntiAlias(true);
        schemeTextPaint.setFakeBoldText(true);
        //阴历日期的颜色
        lunarTextPaint.setColor(0xff333333);
        lunarTextPaint.setAntiAlias(true);
        lunarTextPaint.setTextAlign(Paint.Align.CENTER);
        //设置标签的字笔
        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        schemePaint.setFakeBoldText(true);
        schemePaint.setColor(0xffffffff);
        //设置今天日期的字笔
        todayCirclePaint.setAntiAlias(true);
        todayCirclePaint.setStyle(Paint.Style.FILL);
        todayCirclePaint.setColor(0xffeaeaea);
        //设置节日字笔
        holidayPaint.setAntiAlias(true);
        holidayPaint.setStyle(Paint.Style.FILL);
        holidayPaint.setTextAlign(Paint.Align.CENTER);
        holidayPaint.setColor(0xffff0000);
        //给圆圈的半径赋值。
        circleRadius = dp2px(getContext(), 7);
        padding = dp2px(getContext(), 3);
        dotRadius = dp2px(context, 2);
        Paint.FontMetrics metrics = schemePaint.getFontMetrics();

        // The badge centre sits circleRadius below the top padding. Adding half the font's line
        // height minus its descent sets the text baseline so the glyphs straddle that centre, and
        // 1 dp more shifts them slightly down.
        schemeTextBaseline = circleRadius - metrics.descent + (metrics.bottom - metrics.top) / 2 + dp2px(getContext(), 1);
    }

    @Override
    protected void onPreviewHook() {
        lunarTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer division comes first: a 100 by 80 px cell gives 80 / 11 = 7, then 7 * 5 = 35 px.
        radius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, radius, this.mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // After mTextBaseLine is added, the day number's baseline sits mItemHeight/6 above y and
        // the lunar line mItemHeight/10 below it. With 60 px cells the two baselines are 10 + 6 =
        // 16 px apart.
        int top = y - mItemHeight / 6;
        // Today's disc is skipped when the day is selected, so only the circle from onDrawSelected
        // shows.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, radius, todayCirclePaint);
        }
        if (hasScheme) {
            // Badge centre is at x + mItemWidth - padding - circleRadius/2 and y + padding + circleRadius.
            // With padding 6 px and radius 14 px, that is 13 px in from the right edge and 20 px
            // down.
            canvas.drawCircle(x + mItemWidth - padding - circleRadius / 2f, y + padding + circleRadius, circleRadius, schemePaint);
            schemeTextPaint.setColor(calendar.getSchemeColor());
            // schemeTextPaint keeps the default left alignment, so the text starts circleRadius
            // left of the right padding, half a radius left of the badge centre.
            canvas.drawText(calendar.getScheme(), x + mItemWidth - padding - circleRadius, y + padding + schemeTextBaseline, schemeTextPaint);
        }
        // These paints are fields reused for every cell, so they are recolored on each draw. The
        // two branches differ only for mSchemeLunarTextPaint, mOtherMonthTextPaint and
        // mOtherMonthLunarTextPaint.
        if (calendar.isWeekend() && calendar.isCurrentMonth()) {
            //阳历字的颜色
            mCurMonthTextPaint.setColor(0xff333333);
            //阴历字的颜色
            mCurMonthLunarTextPaint.setColor(0xffcfcfcf);
            //阳历 标签 的颜色
            mSchemeTextPaint.setColor(0xff333333);
            //阴历 标签 字的颜色
            mSchemeLunarTextPaint.setColor(0xff333333);
            this.mOtherMonthLunarTextPaint.setColor(0xff333333);
            mOtherMonthTextPaint.setColor(0xff333333);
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
        // This branch ignores hasScheme and today, and uses only the select paints.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    top + mTextBaseLine,
                    mSelectTextPaint);
            canvas.drawText(calendar.getLunar(),
                    cx,
                    y + mItemHeight / 10 + mTextBaseLine,
                    mSelectedLunarTextPaint);
        } else if (hasScheme) {
            // For a scheme day, the lunar line switches to lunarTextPaint whenever getSolarTerm() is
            // non-empty.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(),
                    cx,
                    y + mItemHeight / 10 + mTextBaseLine,
                    !TextUtils.isEmpty(calendar.getSolarTerm()) ? lunarTextPaint : mSchemeLunarTextPaint);
        } else {
            // The day number's paint is picked by today first, then current month, then other
            // month.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + mTextBaseLine, calendar.isCurrentDay() ? mCurDayTextPaint : (calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint));
            // Outside the current month, a lunar line that is not today's uses
            // mOtherMonthLunarTextPaint even when a solar term is set.
            canvas.drawText(calendar.getLunar(),
                    cx,
                    y + mItemHeight / 10 + mTextBaseLine,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint : (calendar
                            .isCurrentMonth() ? (!TextUtils.isEmpty(calendar.getSolarTerm()) ? lunarTextPaint : mCurMonthLunarTextPaint) : this
                            .mOtherMonthLunarTextPaint));
        }

    }

    /**
     * 当月底部标记
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The dot is white when isSelected(calendar) holds and red otherwise. It sits 3 * padding
        // above the cell bottom, e.g. 18 px at padding 6.
        if (isSelected(calendar)) {
            holidayPaint.setColor(Color.WHITE);
        } else {
            holidayPaint.setColor(Color.parseColor("#d8262c"));
        }
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - padding * 3, dotRadius, holidayPaint);
    }

    /**
     * Converts dp to px by adding 0.5 before truncating. 7 dp at density 1.5 is 10.5 + 0.5 = 11
     * px.
     */
    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
