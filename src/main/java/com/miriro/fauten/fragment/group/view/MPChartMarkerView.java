/*
 * Chart marker that shows the highlighted value, with at most two decimals, inside an
 * ArrowTextView whose bottom centre, where the arrow tip is, sits on the touched point.
 */
package com.miriro.fauten.fragment.group.view;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.miriro.fauten.R;

public class MPChartMarkerView extends MarkerView {

    private MPPointF mOffset;
    private ArrowTextView tvContent;

    public MPChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        // The layout passed in must contain an ArrowTextView with id tvContent.
        tvContent = this.findViewById(R.id.tvContent);
    }

    @Override
    public MPPointF getOffset() {
        // Computed once from the current size and then cached, so later size changes do not move
        // the anchor.
        if (mOffset == null) {
            mOffset = new MPPointF(-getWidth() / 2, -getHeight());
        }
        return mOffset;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // Candle entries show it.getHigh() and the rest show e.getY(), each with at most 2 decimals.
        if(e instanceof CandleEntry) {
            CandleEntry it = ((CandleEntry) e);
            tvContent.setText(StringUtils.double2String(it.getHigh(),2));
        } else {
            tvContent.setText(StringUtils.double2String(e.getY(),2));
        }

        // Runs after setText so the base class measures and lays out the marker with the new text.
        super.refreshContent(e, highlight);
    }
}
