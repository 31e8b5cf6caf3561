/*
 * Chart value formatter that ignores everything but the value and formats it through
 * StringUtils.double2String.
 */
package com.miriro.fauten.fragment.group.view;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyValueFormatter implements IValueFormatter {

    public MyValueFormatter() {

    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {
        // For example, 3.456 gives 3.46 and 2.50 gives 2.5.
        return StringUtils.double2String(value,2);
    }
}
