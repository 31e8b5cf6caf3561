// Stand-in for the calendar view library (com.haibin.calendarview), because it is not served by
// any registry.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Month calendar: a week-day header over six weeks of days. Tapping a day selects it, a long
 * press reports it, a horizontal swipe moves to the previous or next month. Days given through
 * {@link #setSchemeDate(Map)} get a colored dot.
 */
public class CalendarView extends FrameLayout {
    /**
     * The week-day header is fixed here to a Sunday start with these names; the library lets the
     * week start and the week bar class be configured.
     */
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_COLOR = 0xFFd8262c;

    private final MonthGrid monthView;
    private final Map<String, Calendar> schemeDates = new HashMap<>();
    private final Calendar today = new Calendar();
    private Calendar selected;
    private int shownYear;
    private int shownMonth;

    private OnCalendarSelectListener selectListener;
    private OnCalendarLongClickListener longClickListener;
    private boolean preventLongPressedSelected;
    private OnMonthChangeListener monthChangeListener;
    private OnYearChangeListener yearChangeListener;
    private OnWeekChangeListener weekChangeListener;
    private OnViewChangeListener viewChangeListener;
    private OnYearViewChangeListener yearViewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        today.setYear(now.get(java.util.Calendar.YEAR));
        today.setMonth(now.get(java.util.Calendar.MONTH) + 1);
        today.setDay(now.get(java.util.Calendar.DAY_OF_MONTH));
        selected = copyOf(today);
        shownYear = today.getYear();
        shownMonth = today.getMonth();
        // This stub draws its own grid and ignores the layout attributes, so a MonthView, WeekView
        // or WeekBar subclass named in the layout is never used, unlike the library, which draws
        // days with those classes.
        monthView = new MonthGrid(context);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    // ------------------------------------------------------------------ listeners

    public interface OnCalendarSelectListener {
        /**
         * Never called in this stub, which has no date range; the library calls it for days
         * outside the range set with setRange.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnCalendarLongClickListener {
        /**
         * Never called here either, since this stub has no range to fall outside.
         */
        void onCalendarLongClickOutOfRange(Calendar calendar);

        void onCalendarLongClick(Calendar calendar);
    }

    /**
     * No setter in this stub takes this listener, so no day is ever intercepted; the library
     * offers setOnCalendarInterceptListener.
     */
    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isClose);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    /**
     * @param preventLongPressedSelected true: a long press reports the day without selecting it
     */
    public void setOnCalendarLongClickListener(OnCalendarLongClickListener listener,
                                               boolean preventLongPressedSelected) {
        longClickListener = listener;
        this.preventLongPressedSelected = preventLongPressedSelected;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearChangeListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        // The listener is kept but never called here, as this stub has no week view; the library
        // calls it when the shown week changes.
        weekChangeListener = listener;
    }

    /** This calendar only has a month view, so the listener is kept but never told of a change. */
    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }

    /** This calendar has no year view, so the listener is kept but never told of a change. */
    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) {
        yearViewChangeListener = listener;
    }

    // ------------------------------------------------------------------ state

    public int getCurYear() {
        return today.getYear();
    }

    public int getCurMonth() {
        return today.getMonth();
    }

    public int getCurDay() {
        return today.getDay();
    }

    public Calendar getSelectedCalendar() {
        return withScheme(selected.getYear(), selected.getMonth(), selected.getDay());
    }

    /**
     * Replaces the marked days; keys are the days' toString (yyyyMMdd).
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates.clear();
        if (schemeDates != null) {
            this.schemeDates.putAll(schemeDates);
        }
        monthView.invalidate();
    }

    public void clearSchemeDate() {
        schemeDates.clear();
        monthView.invalidate();
    }

    /**
     * Shows the current month and selects today.
     */
    public void scrollToCurrent() {
        showMonth(today.getYear(), today.getMonth(), false);
        selected = copyOf(today);
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(getSelectedCalendar(), false);
        }
    }

    public void scrollToNext() {
        changeMonth(1);
    }

    public void scrollToPre() {
        changeMonth(-1);
    }

    /**
     * Moves by whole months; the selection moves to today in the current month and to the 1st in
     * any other month.
     */
    private void changeMonth(int delta) {
        int index = shownYear * 12 + (shownMonth - 1) + delta;
        int year = index / 12;
        int month = index % 12 + 1;
        if (year == today.getYear() && month == today.getMonth()) {
            selected = copyOf(today);
        } else {
            selected = day(year, month, 1);
        }
        showMonth(year, month, true);
    }

    private void showMonth(int year, int month, boolean notify) {
        boolean yearChanged = year != shownYear;
        boolean monthChanged = yearChanged || month != shownMonth;
        shownYear = year;
        shownMonth = month;
        monthView.invalidate();
        if (!notify) {
            return;
        }
        if (yearChanged && yearChangeListener != null) {
            yearChangeListener.onYearChange(year);
        }
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    private static Calendar copyOf(Calendar c) {
        return day(c.getYear(), c.getMonth(), c.getDay());
    }

    private Calendar withScheme(int year, int month, int d) {
        Calendar calendar = day(year, month, d);
        calendar.mergeScheme(schemeDates.get(calendar.toString()));
        return calendar;
    }

    /** The 42 days shown for the month, starting on the Sunday on or before the 1st. */
    private List<Calendar> shownDays() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        List<Calendar> days = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            days.add(withScheme(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH)));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    // ------------------------------------------------------------------ month grid

    private class MonthGrid extends View {
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector detector;
        private final float density;

        MonthGrid(Context context) {
            super(context);
            density = getResources().getDisplayMetrics().density;
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(15 * density);
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    onDayTapped(dayAt(e.getX(), e.getY()));
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    onDayLongPressed(dayAt(e.getX(), e.getY()));
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (e1 == null || e2 == null) {
                        return false;
                    }
                    float dx = e2.getX() - e1.getX();
                    if (Math.abs(dx) > Math.abs(e2.getY() - e1.getY()) && Math.abs(dx) > 40 * density) {
                        changeMonth(dx < 0 ? 1 : -1);
                        return true;
                    }
                    return false;
                }
            });
        }

        private float headerHeight() {
            return 32 * density;
        }

        private float rowHeight() {
            return 44 * density;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (headerHeight() + 6 * rowHeight());
            setMeasuredDimension(width, height);
        }

        private Calendar dayAt(float x, float y) {
            if (y < headerHeight() || getWidth() == 0) {
                return null;
            }
            int col = (int) (x / (getWidth() / 7f));
            int row = (int) ((y - headerHeight()) / rowHeight());
            if (col < 0 || col > 6 || row < 0 || row > 5) {
                return null;
            }
            return shownDays().get(row * 7 + col);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return detector.onTouchEvent(event) || super.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            Paint.FontMetrics fm;

            textPaint.setTextSize(13 * density);
            textPaint.setColor(Color.GRAY);
            fm = textPaint.getFontMetrics();
            for (int i = 0; i < 7; i++) {
                float cx = cellWidth * i + cellWidth / 2;
                canvas.drawText(WEEK_NAMES[i], cx, headerHeight() / 2 - (fm.ascent + fm.descent) / 2, textPaint);
            }

            textPaint.setTextSize(15 * density);
            fm = textPaint.getFontMetrics();
            List<Calendar> days = shownDays();
            float radius = Math.min(cellWidth, rowHeight()) / 2 - 4 * density;
            for (int i = 0; i < days.size(); i++) {
                Calendar d = days.get(i);
                float cx = cellWidth * (i % 7) + cellWidth / 2;
                float cy = headerHeight() + rowHeight() * (i / 7) + rowHeight() / 2;
                boolean inMonth = d.getMonth() == shownMonth;
                boolean isSelected = d.isSameDay(selected);
                boolean isToday = d.isSameDay(today);
                if (isSelected) {
                    fillPaint.setColor(SELECTED_COLOR);
                    canvas.drawCircle(cx, cy, radius, fillPaint);
                }
                if (isSelected) {
                    textPaint.setColor(Color.WHITE);
                } else if (isToday) {
                    textPaint.setColor(SELECTED_COLOR);
                } else if (inMonth) {
                    textPaint.setColor(0xFF333333);
                } else {
                    textPaint.setColor(0xFFCCCCCC);
                }
                canvas.drawText(String.valueOf(d.getDay()), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
                if (d.hasScheme()) {
                    int color = d.getSchemeColor() != 0 ? d.getSchemeColor() : SELECTED_COLOR;
                    fillPaint.setColor(isSelected ? Color.WHITE : color);
                    canvas.drawCircle(cx, cy + radius - 4 * density, 2.5f * density, fillPaint);
                }
            }
        }
    }

    private void onDayTapped(Calendar d) {
        if (d == null) {
            return;
        }
        selected = copyOf(d);
        if (d.getYear() != shownYear || d.getMonth() != shownMonth) {
            // A day of the previous or next month brings that month into view.
            showMonth(d.getYear(), d.getMonth(), false);
        }
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(getSelectedCalendar(), true);
        }
    }

    private void onDayLongPressed(Calendar d) {
        if (d == null) {
            return;
        }
        if (longClickListener != null) {
            longClickListener.onCalendarLongClick(d);
        }
        if (!preventLongPressedSelected) {
            onDayTapped(d);
        }
    }
}
