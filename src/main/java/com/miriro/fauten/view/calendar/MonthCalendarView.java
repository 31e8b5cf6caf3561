/*
 * Draws one month as a fixed 7 by 6 grid of day cells, with each week starting on Sunday. setDate
 * fills 42 dates: the end of the previous month, the whole month, then the start of the next
 * month. Each cell reads its styling from the CalendarImpl singleton when it is bound. After a
 * click changes the selected date, refresh binds the cells again so the highlight moves. Clicks
 * are also reported to the Callback.
 */
package com.miriro.fauten.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixdevo.utils.DisplayUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MonthCalendarView extends GridView {
    private static final int COL = 7;
    private static final int ROW = 6;
    private static final int ROW_HEIGHT_DP = 35;
    private int mYear;
    private int mMonth;
    private Callback mCallback;
    private CalendarAdapter mAdapter;
    /**
     * Pixel height of one row, used by both onMeasure and every cell, so six rows fill the view
     * exactly.
     */
    private int mRowHeight;

    public MonthCalendarView(Context context) {
        super(context);
        initThis(context);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis(context);
    }

    public MonthCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThis(context);
    }

    /**
     * Returns days 1 to count of the following month; a count of 0 or less gives an empty list.
     */
    private List<Date> fillNextDates(int year, int month, int count) {
        List<Date> dates = new ArrayList<>();
        if (count > 0) {
            int[] nextDate = CalendarUtils.getNextDate(year, month);
            for (int i = 1; i <= count; i++) {
                dates.add(new Date(nextDate[0], nextDate[1], i));
            }
        }
        return dates;
    }

    /**
     * Returns the last count days of the previous month in ascending order; for example, a 30-day
     * previous month with count 3 gives 28, 29, 30.
     */
    private List<Date> fillPreDates(int year, int month, int count) {
        List<Date> dates = new ArrayList<>();
        int[] preDate = CalendarUtils.getPreDate(year, month);
        int dayCount = CalendarUtils.getDaysOfMonth(preDate[0], preDate[1]);
        while (count > 0) {
            dates.add(new Date(preDate[0], preDate[1], dayCount - count + 1));
            count--;
        }
        return dates;
    }

    private void initThis(Context context) {
        mRowHeight = DisplayUtils.dpToPx(ROW_HEIGHT_DP);
        setNumColumns(COL);
        setVerticalSpacing(0);
        setHorizontalSpacing(0);
        setCacheColorHint(0);
        setSelector(R.color.transparent);
        mAdapter = new CalendarAdapter(context);
        setAdapter(mAdapter);
        // A click stores the date as the shared selection, reports it and redraws the cells.
        // Leading and trailing days from the neighbouring months can be selected too.
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Date date = mAdapter.getItem(position);
                CalendarImpl.getInstance().setSelectedDate(date);
                if (mCallback != null) {
                    mCallback.onSelectedDateChange(
                            date.getTimeInMills(), date.getYear(), date.getMonth(), date.getDay()
                    );
                }
                refresh();
            }
        });
        // Gives the layout editor preview a filled grid.
        if (isInEditMode()) {
            setDate(2018, 5);
        }
    }

    public int getMonth() {
        return mMonth;
    }

    public int getYear() {
        return mYear;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to six rows whatever the parent offers, so the grid never has to
        // scroll.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(ROW * mRowHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void refresh() {
        mAdapter.notifyDataSetChanged();
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setDate(int year, int month) {
        mYear = year;
        mMonth = month;
        List<Date> dates = new ArrayList<>();

        Date cur = new Date(year, month, 1);
        // Number of slots before the 1st for a Sunday-first week; for example, a 1st falling on
        // Wednesday gives 3 leading days from the previous month.
        int preCount = Week.getPreDays(Week.SUNDAY, cur.getWeek());
        if (preCount > 0) {
            dates.addAll(fillPreDates(year, month, preCount));
        }
        int dayOfMonth = CalendarUtils.getDaysOfMonth(year, month);
        for (int i = 1; i <= dayOfMonth; i++) {
            dates.add(new Date(year, month, i));
        }

        // Fills the grid up to 42 cells. For example, 3 leading days plus a 31-day month leave 8.
        // There are at most 6 leading days, so a 31-day month still takes 5 trailing days.
        int nextCount = COL * ROW - dates.size();
        if (nextCount > 0) {
            dates.addAll(fillNextDates(year, month, nextCount));
        }
        mAdapter.setData(dates);
    }

    public interface Callback {
        void onSelectedDateChange(long selected, int y, int m, int d);
    }

    private class CalendarAdapter extends BaseListAdapter<Date> {

        CalendarAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = buildConvertView(R.layout.item_calendar);
                holder = new ViewHolder();
                // Each new cell gets the fixed row height so it lines up with the height set in
                // onMeasure.
                convertView.setLayoutParams(
                        new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mRowHeight));
                holder.tvDate = convertView.findViewById(R.id.tv_date);
                holder.ivDot = convertView.findViewById(R.id.iv_dot);
                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();
            Date curDate = getItem(position);
            holder.tvDate.setText(String.valueOf(curDate.getDay()));
            // Every branch sets both the background and the text colour because cells are recycled
            // and would otherwise keep an earlier date's look. The selection takes priority over
            // today.
            if (CalendarImpl.getInstance().isSelected(curDate)) {
                holder.tvDate.setBackgroundResource(R.drawable.bg_red_oval);
                holder.tvDate.setTextColor(getResources().getColor(R.color.t_white));
            } else if (CalendarImpl.getInstance().isToday(curDate)) {
                holder.tvDate.setBackgroundResource(R.drawable.bg_gray_oval);
                holder.tvDate.setTextColor(getResources().getColor(R.color.t_black));
            } else {
                holder.tvDate.setBackgroundColor(0);
                // getYear and getMonth are the enclosing view's month, so days from neighbouring
                // months are shown in grey.
                if (curDate.getYear() == getYear() && curDate.getMonth() == getMonth()) {
                    holder.tvDate.setTextColor(getResources().getColor(R.color.t_black));
                } else holder.tvDate.setTextColor(getResources().getColor(R.color.t_gray));
            }
            // The dot's visibility is set in both branches for the same recycling reason.
            if (CalendarImpl.getInstance().isUnFinish(curDate)) {
                holder.ivDot.setVisibility(View.VISIBLE);
                Log.i("calendar", "isUnFinish: " + curDate.toString());
            } else {
                holder.ivDot.setVisibility(View.GONE);
                Log.i("calendar", "isFinish: " + curDate.toString());
            }
            return convertView;
        }
    }

    private static class ViewHolder {
        TextView tvDate;
        ImageView ivDot;
    }
}
