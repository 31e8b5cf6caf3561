// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which is not served by a registry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws every entry as a bar rising from zero (or from the axis minimum).
 */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mFitBars = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With true, the x range is widened by half a bar on both sides so the outer bars are shown
     * whole.
     */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected float xPadding() {
        return mFitBars && mData != null ? mData.getBarWidth() / 2f : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        float half = mData.getBarWidth() / 2f;
        float base = toPixelY(Math.max(mYMin, Math.min(0f, mYMax)));
        if (base > content.bottom) {
            base = content.bottom;
        }
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            if (!set.isVisible()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float left = toPixelX(e.getX() - half);
                float right = toPixelX(e.getX() + half);
                float top = toPixelY(e.getY());
                mRenderPaint.setColor(set.getColor(j));
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), mRenderPaint);
                if (set.isDrawValuesEnabled()) {
                    // Value labels always sit above the upper edge of the bar. For negative values
                    // this is the zero line, whereas MPAndroidChart draws them below the bar by
                    // default.
                    drawValueText(canvas, set, i, e, (left + right) / 2f, Math.min(top, base));
                }
            }
        }
    }

    @Override
    protected void drawHighlight(Canvas canvas, float px, float py) {
        RectF content = mViewPortHandler.getContentRect();
        float half = mData.getBarWidth() / 2f;
        float x = toValueX(px);
        // The highlight is a fixed translucent black drawn from the value down to the content
        // bottom. MPAndroidChart instead covers the bar itself, using the data set's highlight
        // color and alpha.
        Paint p = new Paint();
        p.setColor(Color.BLACK);
        p.setAlpha(60);
        canvas.drawRect(toPixelX(x - half), py, toPixelX(x + half), content.bottom, p);
    }
}
