// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), which no registry serves.
package com.bigkoo.pickerview.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Locale;

/**
 * Date/time picker with a column for each of year, month, day, hour, minute and second that the
 * type flags switch on. Columns stay within the range given to the builder, the day column
 * follows the month's length, and confirm reports the chosen date to the OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {

    private static final int FIELDS = 6;
    private static final int[] NATURAL_MIN = {1900, 1, 1, 0, 0, 0};
    private static final int[] NATURAL_MAX = {2100, 12, 31, 23, 59, 59};

    private final int[] mValues = new int[FIELDS];
    private final int[] mStart = new int[FIELDS];
    private final int[] mEnd = new int[FIELDS];
    private final int[] mLow = new int[FIELDS];
    private final NumberPicker[] mPickers = new NumberPicker[FIELDS];

    public TimePickerView(PickerOptions options) {
        super(options);
        Calendar start = options.startDate;
        Calendar end = options.endDate;
        if (start != null && end != null && start.after(end)) {
            Calendar swap = start;
            start = end;
            end = swap;
        }
        fill(mStart, start, NATURAL_MIN);
        fill(mEnd, end, NATURAL_MAX);
        Calendar initial = options.date != null ? options.date : Calendar.getInstance();
        fill(mValues, initial, null);
        // Keep the initial date inside the range.
        if (compare(mValues, mStart) < 0) {
            System.arraycopy(mStart, 0, mValues, 0, FIELDS);
        } else if (compare(mValues, mEnd) > 0) {
            System.arraycopy(mEnd, 0, mValues, 0, FIELDS);
        }
    }

    private static void fill(int[] target, Calendar calendar, int[] fallback) {
        if (calendar == null) {
            System.arraycopy(fallback, 0, target, 0, FIELDS);
            return;
        }
        target[0] = calendar.get(Calendar.YEAR);
        target[1] = calendar.get(Calendar.MONTH) + 1;
        target[2] = calendar.get(Calendar.DAY_OF_MONTH);
        target[3] = calendar.get(Calendar.HOUR_OF_DAY);
        target[4] = calendar.get(Calendar.MINUTE);
        target[5] = calendar.get(Calendar.SECOND);
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < FIELDS; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }

    private boolean shown(int field) {
        boolean[] type = mOptions.type;
        return type != null && field < type.length && type[field];
    }

    private String label(int field) {
        String[] labels = mOptions.labels;
        return labels != null && field < labels.length && labels[field] != null ? labels[field] : "";
    }

    private int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Recomputes the range of every field from {@code from} on, given the fields above it, and
     * clamps the values into it.
     */
    private void normalizeFrom(int from) {
        for (int i = from; i < FIELDS; i++) {
            boolean atStart = true;
            boolean atEnd = true;
            for (int j = 0; j < i; j++) {
                atStart &= mValues[j] == mStart[j];
                atEnd &= mValues[j] == mEnd[j];
            }
            int natMax = i == 2 ? daysInMonth(mValues[0], mValues[1]) : NATURAL_MAX[i];
            int low = atStart ? mStart[i] : NATURAL_MIN[i];
            int high = atEnd ? Math.min(mEnd[i], natMax) : natMax;
            if (i == 0) {
                low = mStart[0];
                high = mEnd[0];
            }
            if (high < low) {
                high = low;
            }
            mLow[i] = low;
            mValues[i] = Math.max(low, Math.min(mValues[i], high));
            if (mPickers[i] != null) {
                String[] rows = new String[high - low + 1];
                for (int k = 0; k < rows.length; k++) {
                    int value = low + k;
                    rows[k] = (i == 0 ? String.valueOf(value) : String.format(Locale.ENGLISH, "%02d", value))
                            + (mOptions.isCenterLabel ? "" : label(i));
                }
                setColumnValues(mPickers[i], rows, mValues[i] - low);
            }
        }
    }

    @Override
    protected void buildColumns() {
        for (int i = 0; i < FIELDS; i++) {
            mPickers[i] = null;
            if (shown(i)) {
                final int field = i;
                // Each column here is a platform NumberPicker, where the Android-PickerView
                // library draws its columns with its own WheelView.
                NumberPicker picker = addColumn();
                mPickers[i] = picker;
                if (mOptions.isCenterLabel && label(i).length() > 0) {
                    // One label beside the column, level with the selected row.
                    TextView labelView = new TextView(mOptions.context);
                    labelView.setText(label(i));
                    labelView.setTextColor(mOptions.textColorCenter);
                    labelView.setGravity(Gravity.CENTER_VERTICAL);
                    mColumns.addView(labelView, new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                        mValues[field] = mLow[field] + newVal;
                        normalizeFrom(field + 1);
                    }
                });
            }
        }
        normalizeFrom(0);
    }

    @Override
    protected void onConfirm(View confirmView) {
        if (mOptions.timeSelectListener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mValues[0], mValues[1] - 1, mValues[2], mValues[3], mValues[4], mValues[5]);
        mOptions.timeSelectListener.onTimeSelect(calendar.getTime(), confirmView);
    }
}
