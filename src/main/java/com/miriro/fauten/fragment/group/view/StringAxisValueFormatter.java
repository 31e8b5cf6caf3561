/*
 * Turns axis positions into labels by list lookup. The list is held by reference, so later edits
 * by the caller change the labels.
 */
package com.miriro.fauten.fragment.group.view;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/********************************************************************************************
 * 文件描述: 让表和字符串联合起来，外部传入字符串集合，在value值对于的位置，显示相应下标下的字符串,以此具备字符串的功能。
 * 注:(没处理value的小数部分, 外部传入正确的数据)
 ********************************************************************************************/

public class StringAxisValueFormatter implements IAxisValueFormatter {

    /**
     * 字符串集合
     */
    private List<String> mStrs;

    public StringAxisValueFormatter(List<String> mStrs) {
        this.mStrs = mStrs;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero, so 2.7 shows label 2. A value at or past the list size,
        // or of -1 or less, throws.
        return mStrs.get((int) value);
    }
}
