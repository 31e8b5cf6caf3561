/*
 * Shows a bottom-anchored dialog with year, month and day wheels, keeps the chosen date between a
 * minimum and a maximum date, and reports it to a listener. Four DateFields records hold the
 * state. minDate and maxDate bound the range, today is the starting selection, and selected
 * mirrors the wheels. Each wheel observer turns its index into one field of selected and calls
 * refreshWheels. refreshWheels clamps selected into range, trims the month and day lists, and
 * reselects all three wheels. show resets selected from today, and confirm copies selected back
 * into today, so reopening starts at the last confirmed date. Months are 1 to 12 throughout.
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
import android.widget.Button;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.wheel.WheelSelectionObserver;
import com.miriro.fauten.view.wheel.WheelView;

import java.util.Arrays;
import java.util.Calendar;

public class DateDialog extends Dialog {
    private Button cancelButton;
    private Button confirmButton;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private String[] yearItems;
    private String[] monthItems;
    private String[] dayItems;

    /**
     * minDate defaults to 1900-1-1 and maxDate to the device date. The setters only store values,
     * and the year labels are built once in onCreate, so bounds must be set before the first show
     * to shape the year wheel.
     */
    private final DateFields minDate = new DateFields();
    private final DateFields maxDate = new DateFields();
    private final DateFields selected = new DateFields();
    private final DateFields today = new DateFields();

    /**
     * A mutable year, month and day triple with a 1-based month. copyFrom copies the three ints,
     * so the four instances never share state.
     */
    private class DateFields {
        int year;
        int month;
        int day;

        DateFields() {
        }

        void copyFrom(DateFields fields) {
            set(fields.year, fields.month, fields.day);
        }

        void set(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }

    private DateSelectListener listener;

    public DateDialog(@NonNull Context context, @NonNull DateSelectListener listener) {
        super(context, R.style.Dialog_Common);
        setMinDate(1900, 1, 1);
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so adding 1 gives the 1 to 12 form DateFields uses.
        setMaxDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
        // today starts equal to the maximum, that is the device's current date.
        today.copyFrom(this.maxDate);
        this.listener = listener;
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
        setContentView(R.layout.dialog_date);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);

        yearWheel = findViewById(R.id.wv_year);
        monthWheel = findViewById(R.id.wv_month);
        dayWheel = findViewById(R.id.wv_day);


        cancelButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onSafetyClick(View v) {
                dismiss();
                confirm();
            }
        });


        yearWheel.addWheelSelectionObserver(new WheelSelectionObserver() {
            @Override
            public void onSelectionChanged(int value, String label) {
                // Wheel index 0 is minDate.year, so index 5 with a minimum of 1900 gives 1905.
                selected.year = minDate.year + value;
                refreshWheels();
            }
        });
        monthWheel.addWheelSelectionObserver(new WheelSelectionObserver() {
            @Override
            public void onSelectionChanged(int value, String label) {
                // In the minimum year the month list starts at minDate.month, so the index is
                // shifted. With a minimum month of 4, index 2 gives 2 + 1 + 3 = 6.
                selected.month = value + 1 + (selected.year == minDate.year ? minDate.month - 1 : 0);
                refreshWheels();
            }
        });
        dayWheel.addWheelSelectionObserver(new WheelSelectionObserver() {
            @Override
            public void onSelectionChanged(int value, String label) {
                // The day offset applies only when both year and month equal the minimum. With a
                // minimum day of 10, index 0 gives day 10.
                selected.day = value + 1 + (selected.year == minDate.year && selected.month == minDate.month ? minDate.day - 1 : 0);
                refreshWheels();
            }
        });

        // One label per year, both bounds included: a minimum of 1900 and a maximum of 1902 give 3
        // items.
        yearItems = new String[maxDate.year - minDate.year + 1];
        for (int i = 0; i < yearItems.length; i++)
            yearItems[i] = String.valueOf(minDate.year + i);
        monthItems = new String[12];
        for (int i = 0; i < monthItems.length; i++)
            monthItems[i] = String.valueOf(i + 1);
        // 31 labels cover the longest month; refreshWheels slices this array to the real month
        // length.
        dayItems = new String[31];
        for (int i = 0; i < dayItems.length; i++)
            dayItems[i] = String.valueOf(i + 1);
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first call, so the wheels exist before refreshWheels
        // touches them. Resetting selected here discards scrolling that was never confirmed.
        selected.copyFrom(today);
        refreshWheels();
    }

    public void setToday(int year, int month, int day) {
        today.set(year, month, day);
        selected.copyFrom(today);
    }

    public void setMaxDate(int year, int month, int day) {
        maxDate.set(year, month, day);
    }

    public void setMinDate(int year, int month, int day) {
        minDate.set(year, month, day);
    }

    /**
     * Works top-down: the year is fixed first, then the month is clamped against it, then the day
     * against both. Each wheel index subtracts the same offset its observer adds back.
     */
    private void refreshWheels() {
        yearWheel.setItemsAndSelection(Arrays.asList(yearItems), selected.year - minDate.year, true);
        String[] activeMonthItems;
        // In the minimum year, months before minDate.month are raised to it, and the list runs
        // from minDate.month to 12.
        if (selected.year == minDate.year) {
            if (selected.month < minDate.month)
                selected.month = minDate.month;
            activeMonthItems = Arrays.copyOfRange(monthItems, minDate.month - 1, 12);
        } else if (selected.year == maxDate.year) {
            if (selected.month > maxDate.month)
                selected.month = maxDate.month;
            activeMonthItems = Arrays.copyOfRange(monthItems, 0, maxDate.month);
        } else {
            activeMonthItems = monthItems;
            monthWheel.setItems(monthItems);
        }
        // With a minimum month of 4 and month 6 selected in the minimum year, the index is 6 - 1 -
        // 3 = 2.
        monthWheel.setItemsAndSelection(Arrays.asList(activeMonthItems), selected.month - 1 - (selected.year == minDate.year ? minDate.month - 1 : 0), true);
        String[] activeDayItems;
        if (selected.year == minDate.year && selected.month == minDate.month) {
            if (selected.day < minDate.day)
                selected.day = minDate.day;
            // In the minimum month, days run from minDate.day to the month's end. A minimum day of
            // 10 in a 30-day month gives labels 10 to 30.
            activeDayItems = Arrays.copyOfRange(dayItems, minDate.day - 1, getDaysInMonth(selected.year, selected.month));
        } else if (selected.year == maxDate.year && selected.month == maxDate.month) {
            if (selected.day > maxDate.day)
                selected.day = maxDate.day;
            // In the maximum month, later days are clamped and the list stops at maxDate.day.
            activeDayItems = Arrays.copyOfRange(dayItems, 0, maxDate.day);
        } else {
            // Otherwise the day is cut to the month's length: day 31 moved into month 2 of a
            // non-leap year becomes 28.
            if (selected.day > getDaysInMonth(selected.year, selected.month))
                selected.day = getDaysInMonth(selected.year, selected.month);
            activeDayItems = Arrays.copyOfRange(dayItems, 0, getDaysInMonth(selected.year, selected.month));
        }
        dayWheel.setItemsAndSelection(Arrays.asList(activeDayItems), selected.day - 1 - (selected.year == minDate.year && selected.month == minDate.month ? minDate.day - 1 : 0), true);
    }

    /**
     * 设置今天日期
     */
    public void setTodayMillis(long todayMillis) {
        Calendar c=Calendar.getInstance();
        c.setTimeInMillis(todayMillis);
        // Calendar's 0-based month is shifted to 1-based before storing. selected follows, so the
        // next show starts here.
        DateDialog.this.today.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        DateDialog.this.selected.copyFrom(DateDialog.this.today);
    }

    /**
     * 输入yyyy年MM月，得到该月有多少天。MM = 1~12
     */
    private int getDaysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Converts the 1-based month back to Calendar's 0-based form. Day 1 keeps the lenient
        // Calendar from rolling into the next month before the maximum is read.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public void confirm() {
        // Without onCreate the wheels are null, so the stored today is reported. Otherwise
        // selected becomes the new today.
        if (yearWheel == null) {
            selected.copyFrom(today);
        } else {
            today.copyFrom(selected);
        }
        Calendar calendar = Calendar.getInstance();
        // Only the date fields are set, so the millis keep the current time of day on the chosen
        // date.
        calendar.set(selected.year, selected.month - 1, selected.day);
        listener.onDateSelected(calendar.getTimeInMillis(),selected.year, selected.month, selected.day);
    }

    public interface DateSelectListener {
        void onDateSelected(long date,int year, int month, int day);
    }
}
