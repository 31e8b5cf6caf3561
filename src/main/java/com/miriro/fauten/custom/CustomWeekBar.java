/*
 * Week header for the calendar. It inflates its own day labels and marks the label of the selected
 * day's weekday as selected. The labels are rewritten whenever the week's start day changes.
 */
package com.miriro.fauten.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.miriro.fauten.R;

public class CustomWeekBar extends WeekBar {
    private int selectedIndex;
    public CustomWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        // selectedIndex starts at 0, so the first call clears child 0 before it selects the new
        // label.
        getChildAt(selectedIndex).setSelected(false);
        int index = getViewIndexByCalendar(calendar, weekStart);
        getChildAt(index).setSelected(true);
        selectedIndex = index;
    }

    @Override
    protected void onWeekStartChange(int startDay) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setText(getWeekText(i, startDay));
        }
    }
    /**
     * Rotates the label array by start day. With startDay 2, slot 0 shows weeks[1] and slot 6
     * wraps to weeks[0]. Any value other than 1 or 2 shifts the other way, so slot 0 shows
     * weeks[6].
     */
    private String getWeekText(int i, int startDay) {
        String[] weeks = getContext().getResources().getStringArray(R.array.chinese_week_string_array);
        if (startDay == 1) {
            return weeks[i];
        } else if (startDay == 2) {
            return weeks[i == 6 ? 0 : i + 1];
        } else {
            return weeks[i == 0 ? 6 : i - 1];
        }

    }
}
