/*
 * Shows a bottom-anchored dialog with year, month, day, hour and five-minute-slot wheels, and
 * passes the chosen moment to a listener. Each constructor rounds a time up to the next slot and
 * carries the overflow into hour, day, month and year. onCreate fills the wheels and applies that
 * selection without firing observers. The year wheel offers two years from startYear, and a change
 * of year or month rebuilds the day list with weekday labels. The confirm button accepts only a
 * moment in a later minute than now, while the today button jumps the wheels to the next slot
 * after now. Months are 0-based inside and 1-based in listener calls.
 */
package com.miriro.fauten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.wheel.WheelSelectionObserver;
import com.miriro.fauten.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 时间选择dialog，精确到5分钟
 */
public class DateTimeDialog extends Dialog {
    private DateTimeListener listener;
    /**
     * startYear is the year shown at year-wheel index 0.
     */
    private final int startYear;
    private final int selectedYear;
    /**
     * selectedMonth is 0-based, and selectedMinute is a slot index from 0 to 11, not a minute
     * count.
     */
    private final int selectedMonth;
    private final int selectedDay;
    private final int selectedHour;
    private final int selectedMinute;
    private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;

    /**
     * The date comes from the caller with a 0-based month, but the hour and minute slot come from
     * the current clock. startYear is also read from the clock, before any carry.
     */
    public DateTimeDialog(@NonNull Context context, int year, @IntRange(from = 0L, to = 11L) int month, int day, @NonNull DateTimeListener listener) {
        super(context, R.style.Dialog_Common);
        this.listener = listener;
        Calendar c = Calendar.getInstance();
        startYear = c.get(Calendar.YEAR);
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        int currentMinute = c.get(Calendar.MINUTE);
        // ceil(m / 5) gives the slot: 12 gives 3 (15 minutes), 10 gives 2, and 56 gives 12. Slot
        // 12 is past the last slot, 11, so it carries into the next hour at slot 0.
        currentMinute = (int) Math.ceil(currentMinute / 5.0);
        if (currentMinute > 11) {
            currentHour += 1;
            currentMinute = 0;
        }
        // 当前时间进位到次日时，给定日期也顺延一天
        if (currentHour == 24) {
            day += 1;
            currentHour = 0;
            // This helper takes a 0-based month, matching the month parameter here.
            if (day > getDaysInMonth(year, month)) {
                day = 1;
                month += 1;
                if (month > 11) {
                    month = 0;
                    year += 1;
                }
            }
        }
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        selectedHour = currentHour;
        selectedMinute = currentMinute;
    }

    public DateTimeDialog(@NonNull Context context, @NonNull DateTimeListener listener) {
        super(context, R.style.Dialog_Common);
        this.listener = listener;
        Calendar c = Calendar.getInstance();
        int currentYear = c.get(Calendar.YEAR);
        int currentMonth = c.get(Calendar.MONTH);
        int currentDay = c.get(Calendar.DAY_OF_MONTH);
        int currentHour = c.get(Calendar.HOUR_OF_DAY);
        int currentMinute = c.get(Calendar.MINUTE);
        currentMinute = (int) Math.ceil(currentMinute / 5.0);
        if (currentMinute > 11) {
            currentHour += 1;
            currentMinute = 0;
        }
        // For example 23:58 rounds to slot 12, which becomes hour 24 and then 00:00 of the next
        // day. From the last day of month 11 it rolls to month 0 of the next year.
        if (currentHour == 24) {
            currentDay += 1;
            currentHour = 0;
            if (currentDay > getDaysInMonth(currentYear, currentMonth)) {
                currentDay = 1;
                currentMonth += 1;
                if (currentMonth > 11) {
                    currentMonth = 0;
                    currentYear += 1;
                }
            }
        }
        // startYear is taken after the carry, so a rollover past the year's end starts the year
        // wheel at the new year.
        startYear = currentYear;
        selectedYear = currentYear;
        selectedMonth = currentMonth;
        selectedDay = currentDay;
        selectedHour = currentHour;
        selectedMinute = currentMinute;
    }

    public DateTimeDialog(@NonNull Context context, long currentTime, @NonNull DateTimeListener listener) {
        super(context, R.style.Dialog_Common);
        this.listener = listener;
        Calendar cal = Calendar.getInstance();
        // startYear is read from the device clock before setTimeInMillis. The wheel range
        // therefore follows the current year, while the selection follows currentTime.
        startYear = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(currentTime);
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        int currentHour = cal.get(Calendar.HOUR_OF_DAY);
        int currentMinute = cal.get(Calendar.MINUTE);
        currentMinute = (int) Math.ceil(currentMinute / 5.0);
        if (currentMinute > 11) {
            currentHour += 1;
            currentMinute = 0;
        }
        if (currentHour == 24) {
            currentDay += 1;
            currentHour = 0;
            if (currentDay > getDaysInMonth(currentYear, currentMonth)) {
                currentDay = 1;
                currentMonth += 1;
                if (currentMonth > 11) {
                    currentMonth = 0;
                    currentYear += 1;
                }
            }
        }
        selectedYear = currentYear;
        selectedMonth = currentMonth;
        selectedDay = currentDay;
        selectedHour = currentHour;
        selectedMinute = currentMinute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        View mAlertLayout = win.getDecorView();
        mAlertLayout.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_date_time);

        yearWheel = findViewById(R.id.wv_year);
        monthWheel = findViewById(R.id.wv_month);
        dayWheel = findViewById(R.id.wv_day);
        hourWheel = findViewById(R.id.wv_hour);
        minuteWheel = findViewById(R.id.wv_minute);

        yearWheel.addWheelSelectionObserver(new WheelSelectionObserver() {
            @Override
            public void onSelectionChanged(int value, String label) {
                refreshDays();
            }
        });
        monthWheel.addWheelSelectionObserver(new WheelSelectionObserver() {
            @Override
            public void onSelectionChanged(int value, String label) {
                refreshDays();
            }
        });

        DateTimeClickListener listener = new DateTimeClickListener();
        findViewById(R.id.btn_cancel).setOnClickListener(listener);
        findViewById(R.id.btn_today).setOnClickListener(listener);
        findViewById(R.id.btn_confirm).setOnClickListener(listener);

        List<String> yearItems = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Two labels: startYear and the year after it.
            yearItems.add(getContext().getString(R.string.f_year, startYear + i));
        }
        yearWheel.setItems(yearItems);
        // The year wheel starts at selectedYear, kept within the years offered.
        yearWheel.setSelectionNoCallback(Math.max(0, Math.min(yearItems.size() - 1, selectedYear - startYear)));

        List<String> monthItems = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            monthItems.add(getContext().getString(R.string.f_month, i));
        }
        monthWheel.setItems(monthItems);
        // The 0-based selectedMonth is used directly as the wheel index.
        monthWheel.setSelectionNoCallback(selectedMonth);

        // refreshDays reads the year and month selections to size the day list, so it must run
        // after those two are set. The day selection comes after it because setItems replaces the
        // list.
        refreshDays();
        dayWheel.setSelectionNoCallback(selectedDay - 1);

        List<String> hourItems = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourItems.add(getContext().getString(R.string.f_hour, i));
        }
        hourWheel.setItems(hourItems);
        hourWheel.setSelectionNoCallback(selectedHour);

        List<String> minuteItems = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            minuteItems.add(getContext().getString(R.string.f_minute, i * 5));
        }
        minuteWheel.setItems(minuteItems);
        // The slot index is applied directly; each slot is 5 minutes.
        minuteWheel.setSelectionNoCallback(selectedMinute);

    }

    /**
     * 输入yyyy年MM月，得到该月有多少天。MM = 0~11
     */
    private int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Unlike DateDialog's helper, this one takes a 0-based month directly.
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void refreshDays() {
        int year = yearWheel.getSelection() + startYear;
        int month = monthWheel.getSelection();
        int dayCount = getDaysInMonth(year, month);
        // Each day label is paired with the entry of this array at the index getDayOfWeek returns.
        String[] weekDays = getContext().getResources().getStringArray(R.array.week1);
        List<String> dayItems = new ArrayList<>();
        for (int i = 1; i <= dayCount; i++) {
            dayItems.add(getContext().getString(R.string.f_day, i, weekDays[getDayOfWeek(year, month, i)]));
        }
        dayWheel.setItems(dayItems);
    }

    /**
     * 获取星期，返回0-6，代表周日到周六
     */
    private int getDayOfWeek(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6.
        c.set(year, month, day);
        c.setFirstDayOfWeek(Calendar.SUNDAY);
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }


    /**
     * Reports the initial selection if onCreate has not run, otherwise the wheels. This path does
     * not apply the later-than-now check the confirm button makes.
     */
    public void confirm() {
        Calendar calendar = Calendar.getInstance();
        if (yearWheel == null) {
            // The slot is multiplied by 5 to get minutes. Seconds are zeroed, and milliseconds
            // keep the clock's value.
            calendar.set(selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute * 5, 0);
            listener.onDateTimeSet(calendar.getTimeInMillis(), selectedYear, selectedMonth + 1, selectedDay, selectedHour, selectedMinute * 5);
        } else {
            int year = startYear + DateTimeDialog.this.yearWheel.getSelection();
            int month = monthWheel.getSelection();
            int day = dayWheel.getSelection() + 1;
            int hour = hourWheel.getSelection();
            int minute = minuteWheel.getSelection() * 5;
            calendar.set(year, month, day, hour, minute, 0);
            listener.onDateTimeSet(calendar.getTimeInMillis(), year, month + 1, day, hour, minute);
        }
    }

    private class DateTimeClickListener extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View v) {
            // One listener serves all three buttons and tells them apart by view id.
            int i = v.getId();
            if (i == R.id.btn_cancel) {
                dismiss();
            } else if (i == R.id.btn_confirm) {
                Calendar nowCal = Calendar.getInstance();
                long nowTime = nowCal.getTimeInMillis();
                int year = startYear + DateTimeDialog.this.yearWheel.getSelection();
                int month = monthWheel.getSelection() + 1;
                int day = dayWheel.getSelection() + 1;
                int hour = hourWheel.getSelection();
                int minute = minuteWheel.getSelection() * 5;
                nowCal.set(year, month - 1, day, hour, minute, 0);
                // Both sides are cut to whole minutes, so the choice must fall in a later minute.
                // At 10:07:30, 10:07 is refused and 10:10 is accepted.
                if (nowCal.getTimeInMillis() / 60000 <= nowTime / 60000) {
                    Toast.makeText(getContext(), R.string.time_must_behind_now, Toast.LENGTH_LONG).show();
                } else {
                    dismiss();
                    // Here month is already 1-based, as the listener expects.
                    listener.onDateTimeSet(nowCal.getTimeInMillis(), year, month, day, hour, minute);
                }
            } else if (i == R.id.btn_today) {
                Calendar nowCal = Calendar.getInstance();
                // Moving five minutes ahead lets the slot below carry into the hour, day and year.
                nowCal.add(Calendar.MINUTE, 5);
                int month = nowCal.get(Calendar.MONTH);
                int day = nowCal.get(Calendar.DAY_OF_MONTH);
                int hour = nowCal.get(Calendar.HOUR_OF_DAY);
                int minute = nowCal.get(Calendar.MINUTE);

                // Jumps the wheels to now. The year index is relative to the year taken from the
                // clock when the dialog was built.
                yearWheel.setSelectionNoCallback(nowCal.get(Calendar.YEAR) - startYear);
                monthWheel.setSelectionNoCallback(month);
                // The day list is rebuilt for the new year and month before the day index is set.
                refreshDays();
                dayWheel.setSelectionNoCallback(day - 1);
                hourWheel.setSelectionNoCallback(hour);
                // With five minutes already added, minute / 5 picks the next slot strictly after
                // now: 0 gives 1 (05), 12 gives 3 (15), and 55 gives slot 0 of the next hour.
                // Unlike the constructors' ceil, an exact multiple of 5 still moves forward.
                minuteWheel.setSelectionNoCallback(minute / 5);
            }
        }
    }

    public interface DateTimeListener {
        void onDateTimeSet(long timeInMillis, int year, int month, int day, int hour, int minute);
    }

}
