/*
 * Shows one month grid at a time and replaces it with the next or previous month when the user
 * drags sideways. setToday must run before any flip: it clears the children, builds the current
 * month and stores today as the selection in the shared CalendarImpl singleton. Each flip adds a
 * new MonthCalendarView next to the old one, animates to it and then removes the old one, so a
 * single grid remains and mCurCalendar points at it. Date clicks from the grid come in through
 * onSelectedDateChange and are passed on to the outer Callback, as are month changes.
 */
package com.miriro.fauten.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.miriro.fauten.R;

public class CalendarFlipper extends ViewFlipper implements MonthCalendarView.Callback {
    /**
     * Year and month (1-12) of the grid on screen; showNext and showPrevious step from these
     * values.
     */
    private int mYear;
    private int mMonth;
    private MonthCalendarView mCurCalendar;
    private Callback mCallback;
    private final int mTouchSlop;
    private float mStartY;
    private float mStartX;
    private boolean mIsVpDragger;// 是否是viewpager的滑动事件

    public CalendarFlipper(Context context) {
        super(context);
        initThis(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CalendarFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Makes the new grid the current one and routes its clicks here; screenIndex 0 inserts it
     * before the grid on screen, and -1 appends it after.
     */
    private void addCalendarView(int year, int month, int screenIndex) {
        mCurCalendar = new MonthCalendarView(getContext());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mCurCalendar.setLayoutParams(p);
        mCurCalendar.setDate(year, month);
        mCurCalendar.setCallback(this);
        addView(mCurCalendar, screenIndex);
    }

    private void initThis(Context context) {
        // Clears any selection, unfinished-date list and cached today left in the shared singleton
        // by an earlier calendar.
        CalendarImpl.getInstance().reset();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Resets the shared state so a later calendar does not inherit this one's selection or
        // marks.
        CalendarImpl.getInstance().reset();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mStartX = ev.getX();
                mIsVpDragger = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a drag counts as horizontal, each further 120 px of travel flips one month
                // and moves the start point. For example, with start X 300, moving to X 170 gives
                // 130 > 120, so showNext runs and the next flip needs X below 50. Returning false
                // leaves the events with the grid.
                if (mIsVpDragger) {
                    if ((mStartX - ev.getX()) > 120) {
                        showNext();
                        mStartX = ev.getX();
                    } else if ((ev.getX() - mStartX) > 120) {
                        mStartX = ev.getX();
                        showPrevious();
                    }
                    return false;
                }
                float curX = ev.getX();
                float curY = ev.getY();
                float dx = Math.abs(curX - mStartX);
                float dy = Math.abs(curY - mStartY);
                // 判断是否是viewpager的滑动事件
                if (dx > mTouchSlop && (dx > dy)) {
                    mIsVpDragger = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsVpDragger = false;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onSelectedDateChange(long mills, int y, int m, int d) {
        if (mCallback != null) mCallback.onSelectedDateChange(mills, y, m, d);
    }

    public void refresh() {
        if (mCurCalendar != null) mCurCalendar.refresh();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setToday() {
        // Drops every grid so the month built next is the only child, at index 0.
        removeAllViews();
        Date today = new Date();
        mYear = today.getYear();
        mMonth = today.getMonth();
        addCalendarView(mYear, mMonth, 0);
        CalendarImpl.getInstance().setSelectedDate(today);
        if (mCallback != null) {
            mCallback.onDateChange(mYear, mMonth);
            mCallback.onSelectedDateChange(
                    today.getTimeInMills(), today.getYear(), today.getMonth(), today.getDay()
            );
        }
    }

    @Override
    public void showNext() {
        int[] nextDate = CalendarUtils.getNextDate(mYear, mMonth);
        mYear = nextDate[0];
        mMonth = nextDate[1];
        // Inserted at index 0, before the grid on screen, so after the flip the old grid sits at
        // index 1 and is removed.
        addCalendarView(mYear, mMonth, 0);
        // Animations are set on every flip because next and previous slide in opposite directions.
        setInAnimation(getContext(), R.anim.anim_right_in);
        setOutAnimation(getContext(), R.anim.anim_left_out);
        super.showNext();
        removeViewAt(1);
        if (mCallback != null) {
            mCallback.onDateChange(mYear, mMonth);
        }
    }

    @Override
    public void showPrevious() {
        int[] preDate = CalendarUtils.getPreDate(mYear, mMonth);
        mYear = preDate[0];
        mMonth = preDate[1];
        // Appended after the grid on screen, so the old grid stays at index 0 and is removed after
        // the flip.
        addCalendarView(mYear, mMonth, -1);
        setInAnimation(getContext(), R.anim.anim_left_in);
        setOutAnimation(getContext(), R.anim.anim_right_out);
        super.showPrevious();
        removeViewAt(0);
        if (mCallback != null) {
            mCallback.onDateChange(mYear, mMonth);
        }
    }

    public interface Callback {
        void onSelectedDateChange(long selected, int y, int m, int d);

        void onDateChange(int y, int m);
    }
}
