// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which is not served by a registry.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the chart views: holds the data, the description, the legend, the x axis and the
 * marker, and draws the parts that do not depend on the chart type.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected Description mDescription;
    protected Legend mLegend;
    protected XAxis mXAxis;
    protected IMarker mMarker;
    protected Highlight mHighlight;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected boolean mTouchEnabled = true;
    protected boolean mDragDecelerationEnabled = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected float mExtraTopOffset = 0f;
    protected float mExtraBottomOffset = 0f;
    /**
     * 0..1 while animateY runs; values are drawn scaled by it.
     */
    protected float mPhaseY = 1f;
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;

    public Chart(Context context) {
        super(context);
        initChart();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initChart();
    }

    private void initChart() {
        mDescription = new Description();
        mLegend = new Legend();
        mXAxis = new XAxis();
        setWillNotDraw(false);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /**
     * Takes changed entries into account and redraws.
     */
    public void notifyDataSetChanged() {
        // This stub calls notifyDataChanged on the data itself and then invalidates. In the
        // library, the caller must call notifyDataChanged on the data first and invalidate the
        // chart afterwards for a change to show.
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public void setDescription(Description desc) {
        mDescription = desc;
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDecelerationEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    /**
     * Extra space in dp above the chart content.
     */
    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = offset;
    }

    /**
     * Extra space in dp below the chart content.
     */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    /**
     * Grows the values from the bottom within the given time.
     */
    public void animateY(int durationMillis) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    protected boolean hasData() {
        return mData != null && mData.getEntryCount() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        if (!hasData()) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mTextPaint.setColor(mNoDataTextColor);
                mTextPaint.setTextSize(dp(12f));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        drawChart(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
    }

    /**
     * Draws axes and values into the content area.
     */
    protected abstract void drawChart(Canvas canvas);

    /**
     * Height in pixels the legend takes outside the content area (0 when hidden or inside).
     */
    protected float legendHeight() {
        if (!mLegend.isEnabled() || mLegend.isDrawInsideEnabled() || mData == null) {
            return 0f;
        }
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        List<float[]> lines = layoutLegend(getWidth());
        float lineHeight = Math.max(dp(mLegend.getFormSize()), mTextPaint.getFontSpacing());
        return lines.size() * lineHeight + dp(mLegend.getYOffset()) * 2;
    }

    /**
     * Splits the legend entries into lines; each element holds the widths of one line's entries
     * (form and text together) followed by nothing else.
     */
    private List<float[]> layoutLegend(float maxWidth) {
        List<float[]> lines = new ArrayList<>();
        List<Float> current = new ArrayList<>();
        float used = 0f;
        float space = dp(mLegend.getXEntrySpace());
        // Each data set gives one legend entry, coloured by its getColor. The library gives a set
        // with several colours one entry per colour and puts the label only on the last.
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            float w = legendEntryWidth(set);
            if (mLegend.isWordWrapEnabled() && !current.isEmpty() && used + space + w > maxWidth) {
                lines.add(toArray(current));
                current = new ArrayList<>();
                used = 0f;
            }
            used += (current.isEmpty() ? 0f : space) + w;
            current.add(w);
        }
        if (!current.isEmpty()) {
            lines.add(toArray(current));
        }
        return lines;
    }

    private static float[] toArray(List<Float> list) {
        float[] a = new float[list.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = list.get(i);
        }
        return a;
    }

    private float legendEntryWidth(IDataSet<? extends Entry> set) {
        float form = mLegend.getForm() == Legend.LegendForm.NONE ? 0f
                : dp(mLegend.getFormSize()) + dp(mLegend.getFormToTextSpace());
        String label = set.getLabel() == null ? "" : set.getLabel();
        return form + mTextPaint.measureText(label);
    }

    protected void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mData == null || mData.getDataSetCount() == 0) {
            return;
        }
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float formSize = dp(mLegend.getFormSize());
        float lineHeight = Math.max(formSize, mTextPaint.getFontSpacing());
        float space = dp(mLegend.getXEntrySpace());
        float xOffset = dp(mLegend.getXOffset());
        // Orientation and direction are never read here, so entries always run left to right in
        // horizontal lines. The library also lays a legend out vertically or right to left when
        // set.
        List<float[]> lines = layoutLegend(getWidth() - 2 * xOffset);
        float totalHeight = lines.size() * lineHeight;
        float top;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                top = dp(mLegend.getYOffset());
                break;
            case CENTER:
                top = (getHeight() - totalHeight) / 2f;
                break;
            default:
                top = getHeight() - dp(mLegend.getYOffset()) - totalHeight;
                break;
        }
        Paint formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int setIndex = 0;
        for (float[] line : lines) {
            float lineWidth = 0f;
            for (int i = 0; i < line.length; i++) {
                lineWidth += line[i] + (i > 0 ? space : 0f);
            }
            float x;
            switch (mLegend.getHorizontalAlignment()) {
                case CENTER:
                    x = (getWidth() - lineWidth) / 2f;
                    break;
                case RIGHT:
                    x = getWidth() - xOffset - lineWidth;
                    break;
                default:
                    x = xOffset;
                    break;
            }
            float centerY = top + lineHeight / 2f;
            for (int i = 0; i < line.length; i++) {
                IDataSet<? extends Entry> set = mData.getDataSetByIndex(setIndex++);
                if (mLegend.getForm() != Legend.LegendForm.NONE) {
                    formPaint.setColor(set.getColor());
                    switch (mLegend.getForm()) {
                        case CIRCLE:
                            canvas.drawCircle(x + formSize / 2f, centerY, formSize / 2f, formPaint);
                            break;
                        case LINE:
                            formPaint.setStrokeWidth(dp(3f));
                            canvas.drawLine(x, centerY, x + formSize, centerY, formPaint);
                            break;
                        case EMPTY:
                            break;
                        default:
                            canvas.drawRect(x, centerY - formSize / 2f, x + formSize, centerY + formSize / 2f, formPaint);
                            break;
                    }
                    x += formSize + dp(mLegend.getFormToTextSpace());
                }
                String label = set.getLabel() == null ? "" : set.getLabel();
                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                canvas.drawText(label, x, centerY - (fm.ascent + fm.descent) / 2f, mTextPaint);
                x += mTextPaint.measureText(label) + space;
            }
            top += lineHeight;
        }
    }

    protected void drawDescription(Canvas canvas) {
        if (mDescription == null || !mDescription.isEnabled() || TextUtils.isEmpty(mDescription.getText())) {
            return;
        }
        mTextPaint.setTextSize(dp(mDescription.getTextSize()));
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        // The text is anchored to the view's bottom right corner. With no position set, the
        // library measures from the content area's right and bottom offsets instead.
        canvas.drawText(mDescription.getText(), getWidth() - dp(mDescription.getXOffset()),
                getHeight() - dp(mDescription.getYOffset()), mTextPaint);
    }

    /**
     * Draws the marker for the current highlight at the given point.
     */
    protected void drawMarker(Canvas canvas, Entry e, float x, float y) {
        if (mMarker == null || mHighlight == null || e == null) {
            return;
        }
        mMarker.refreshContent(e, mHighlight);
        RectF content = mViewPortHandler.getContentRect();
        // Only x is checked, with a 1 px margin. The library skips a marker whose point lies
        // outside the content area in either direction.
        if (x < content.left - 1 || x > content.right + 1) {
            return;
        }
        mMarker.draw(canvas, x, y);
    }
}
