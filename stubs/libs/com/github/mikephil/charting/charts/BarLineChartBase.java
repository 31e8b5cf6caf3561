// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which is not served by a registry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.DefaultAxisValueFormatter;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Charts with an x axis and two y axes. Values are mapped into the content area; the content can
 * be stretched horizontally (scale) and dragged when stretched. A tap highlights the nearest
 * value and shows the marker there.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected boolean mDrawGridBackground = false;
    protected boolean mDrawBorders = false;
    protected boolean mDragEnabled = true;
    protected boolean mScaleXEnabled = true;
    /**
     * This stub never zooms vertically: the y-scale, pinch-zoom and scale-y flags are stored but
     * not used for drawing or touch, unlike MPAndroidChart, which scales the y axis when these are
     * enabled.
     */
    protected boolean mScaleYEnabled = true;
    protected boolean mPinchZoomEnabled = false;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    private float mMinScaleX = 1f;
    /**
     * Horizontal stretch of the content; 1 shows all values.
     */
    protected float mScaleX = 1f;
    /**
     * Horizontal shift in pixels of the stretched content, between -(stretched width - width) and 0.
     */
    protected float mTransX = 0f;

    protected float mXMin;
    protected float mXMax;
    protected float mYMin;
    protected float mYMax;

    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridBackgroundPaint = new Paint();
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ScaleGestureDetector mScaleDetector;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private long mLastTapTime;
    private int mTouchSlop;

    public BarLineChartBase(Context context) {
        super(context);
        initAxes();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAxes();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAxes();
    }

    /**
     * Runs in the constructors, after this class's fields are set up.
     */
    private void initAxes() {
        mAxisLeft = new YAxis();
        mAxisRight = new YAxis();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!mScaleXEnabled) {
                    return false;
                }
                zoomX(detector.getScaleFactor(), detector.getFocusX());
                return true;
            }
        });
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /**
     * The content is never shown narrower than scaleX times the view; the y scale is kept at 1.
     */
    public void setScaleMinima(float scaleX, float scaleY) {
        // The scaleY argument is ignored in this stub; MPAndroidChart applies both minimum scales.
        mMinScaleX = Math.max(1f, scaleX);
        if (mScaleX < mMinScaleX) {
            mScaleX = mMinScaleX;
        }
        clampTranslation();
        invalidate();
    }

    private void zoomX(float factor, float focusX) {
        RectF content = mViewPortHandler.getContentRect();
        // Zoom is capped at 20 times here; MPAndroidChart has no such maximum by default.
        float newScale = Math.max(mMinScaleX, Math.min(20f, mScaleX * factor));
        float ratio = newScale / mScaleX;
        mTransX = focusX - content.left - (focusX - content.left - mTransX) * ratio;
        mScaleX = newScale;
        clampTranslation();
        invalidate();
    }

    private void clampTranslation() {
        float width = mViewPortHandler.contentWidth();
        float minTrans = -(width * mScaleX - width);
        if (mTransX < minTrans) {
            mTransX = minTrans;
        }
        if (mTransX > 0f) {
            mTransX = 0f;
        }
    }

    /**
     * Extra x range on both sides, in axis units (bars need half a bar).
     */
    protected float xPadding() {
        return 0f;
    }

    protected void calcMinMax() {
        mXMin = mData.getXMin() - xPadding();
        mXMax = mData.getXMax() + xPadding();
        if (mXMax - mXMin <= 0f) {
            mXMin -= 0.5f;
            mXMax += 0.5f;
        }
        float dataMin = mData.getYMin();
        float dataMax = mData.getYMax();
        float range = Math.abs(dataMax - dataMin);
        if (range == 0f) {
            range = Math.max(1f, Math.abs(dataMax));
        }
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum()
                : (dataMin >= 0f ? 0f : dataMin - range * 0.1f);
        mYMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : dataMax + range * 0.1f;
        if (dataMax == dataMin && !mAxisLeft.isAxisMaxCustom()) {
            // all values equal (e.g. all 0): keep a visible range above them
            mYMax = Math.max(mYMax, Math.max(dataMax, mYMin) + 1f);
        }
        if (mYMax <= mYMin) {
            mYMax = mYMin + 1f;
        }
    }

    protected float toPixelX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + mTransX + (x - mXMin) / (mXMax - mXMin) * c.width() * mScaleX;
    }

    protected float toPixelY(float y) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - (y - mYMin) / (mYMax - mYMin) * c.height() * mPhaseY;
    }

    protected float toValueX(float px) {
        RectF c = mViewPortHandler.getContentRect();
        return mXMin + (px - c.left - mTransX) / (c.width() * mScaleX) * (mXMax - mXMin);
    }

    private static float niceStep(float raw, AxisBase axis) {
        if (raw <= 0f || Float.isNaN(raw) || Float.isInfinite(raw)) {
            raw = 1f;
        }
        if (axis.isGranularityEnabled() && raw < axis.getGranularity()) {
            raw = axis.getGranularity();
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normalized = raw / magnitude;
        double step;
        if (normalized > 5) {
            step = 10 * magnitude;
        } else if (normalized > 2) {
            step = 5 * magnitude;
        } else if (normalized > 1) {
            step = 2 * magnitude;
        } else {
            step = magnitude;
        }
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) {
            step = axis.getGranularity();
        }
        return (float) step;
    }

    private static List<Float> axisValues(float min, float max, float step) {
        List<Float> values = new ArrayList<>();
        double first = Math.ceil(min / step) * step;
        for (double v = first; v <= max + step * 0.001; v += step) {
            values.add((float) v);
            if (values.size() > 200) {
                break;
            }
        }
        return values;
    }

    private static String label(AxisBase axis, float value) {
        IAxisValueFormatter f = axis.getValueFormatter();
        if (f == null) {
            f = new DefaultAxisValueFormatter(1);
        }
        String s = f.getFormattedValue(value, axis);
        return s == null ? "" : s;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcMinMax();

        // Only the left axis range and label count are computed, and the right axis reuses these
        // values; data sets are never mapped to the right axis. MPAndroidChart computes each y
        // axis from the data sets that depend on it.
        List<Float> yValues = axisValues(mYMin, mYMax,
                niceStep((mYMax - mYMin) / (mAxisLeft.getLabelCount() - 1), mAxisLeft));

        // room for the y labels outside the content
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float leftLabelWidth = 0f;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()
                && mAxisLeft.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            for (float v : yValues) {
                leftLabelWidth = Math.max(leftLabelWidth, mTextPaint.measureText(label(mAxisLeft, v)));
            }
            leftLabelWidth += dp(mAxisLeft.getXOffset()) * 2;
        }
        mTextPaint.setTextSize(dp(mAxisRight.getTextSize()));
        float rightLabelWidth = 0f;
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()
                && mAxisRight.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            for (float v : yValues) {
                rightLabelWidth = Math.max(rightLabelWidth, mTextPaint.measureText(label(mAxisRight, v)));
            }
            rightLabelWidth += dp(mAxisRight.getXOffset()) * 2;
        }
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float xLabelHeight = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()
                ? mTextPaint.getFontSpacing() * (1f + Math.abs((float) Math.sin(Math.toRadians(mXAxis.getLabelRotationAngle()))))
                + dp(mXAxis.getYOffset()) : 0f;
        boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        boolean xOnBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        boolean xBoth = mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;

        float legend = legendHeight();
        boolean legendTop = mLegend.getVerticalAlignment() == com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.TOP;
        float pad = dp(10f);
        float top = pad + dp(mExtraTopOffset) + (legendTop ? legend : 0f) + (xOnTop || xBoth ? xLabelHeight : 0f);
        float bottom = pad + dp(mExtraBottomOffset) + (legendTop ? 0f : legend) + (xOnBottom || xBoth ? xLabelHeight : 0f);
        mViewPortHandler.restrainViewPort(pad + leftLabelWidth, top, pad + rightLabelWidth, bottom);
        clampTranslation();
        RectF content = mViewPortHandler.getContentRect();
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (mDrawGridBackground) {
            canvas.drawRect(content, mGridBackgroundPaint);
        }

        // y grid and labels
        for (float v : yValues) {
            float py = toPixelYStatic(v);
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                setupGridPaint(mAxisLeft);
                canvas.drawLine(content.left, py, content.right, py, mGridPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawZeroLineEnabled() && mYMin < 0 && mYMax > 0) {
            mGridPaint.setPathEffect(null);
            mGridPaint.setColor(mAxisLeft.getZeroLineColor());
            float py = toPixelYStatic(0f);
            canvas.drawLine(content.left, py, content.right, py, mGridPaint);
        }
        drawYLabels(canvas, mAxisLeft, yValues, true);
        drawYLabels(canvas, mAxisRight, yValues, false);

        // x grid and labels, only for the visible part of the stretched content
        float visibleMin = toValueX(content.left);
        float visibleMax = toValueX(content.right);
        List<Float> xValues = axisValues(visibleMin, visibleMax,
                niceStep((visibleMax - visibleMin) / (mXAxis.getLabelCount() - 1), mXAxis));
        if (mXAxis.isEnabled()) {
            for (float v : xValues) {
                float px = toPixelX(v);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    setupGridPaint(mXAxis);
                    canvas.drawLine(px, content.top, px, content.bottom, mGridPaint);
                }
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
                mTextPaint.setColor(mXAxis.getTextColor());
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                for (float v : xValues) {
                    float px = toPixelX(v);
                    if (px < content.left - 1 || px > content.right + 1) {
                        continue;
                    }
                    String text = label(mXAxis, v);
                    if (xOnBottom || xBoth) {
                        drawRotated(canvas, text, px, content.bottom + dp(mXAxis.getYOffset()) - mTextPaint.ascent());
                    }
                    if (xOnTop || xBoth) {
                        drawRotated(canvas, text, px, content.top - dp(mXAxis.getYOffset()));
                    }
                    if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                        drawRotated(canvas, text, px, content.bottom - dp(mXAxis.getYOffset()));
                    } else if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
                        drawRotated(canvas, text, px, content.top + dp(mXAxis.getYOffset()) - mTextPaint.ascent());
                    }
                }
            }
        }

        // axis lines
        Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The axis line width is fixed at 1 dp here, so an axis's own line width setting is
        // ignored, unlike MPAndroidChart.
        axisPaint.setStrokeWidth(dp(1f));
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            axisPaint.setColor(mXAxis.getAxisLineColor());
            float y = xOnTop || mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE ? content.top : content.bottom;
            canvas.drawLine(content.left, y, content.right, y, axisPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            axisPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, axisPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            axisPaint.setColor(mAxisRight.getAxisLineColor());
            canvas.drawLine(content.right, content.top, content.right, content.bottom, axisPaint);
        }

        int save = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restoreToCount(save);

        if (mDrawBorders) {
            axisPaint.setColor(Color.BLACK);
            axisPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(content, axisPaint);
        }

        if (mHighlight != null) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
            Entry e = set == null ? null : findEntry(set, mHighlight.getX());
            if (e != null) {
                float px = toPixelX(e.getX());
                float py = toPixelY(e.getY());
                drawHighlight(canvas, px, py);
                drawMarker(canvas, e, px, py);
            }
        }
    }

    /**
     * Y position ignoring the animation phase, for grid lines and labels.
     */
    private float toPixelYStatic(float y) {
        RectF c = mViewPortHandler.getContentRect();
        return c.bottom - (y - mYMin) / (mYMax - mYMin) * c.height();
    }

    private void setupGridPaint(AxisBase axis) {
        mGridPaint.setColor(axis.getGridColor());
        // The grid line width is fixed at 0.5 dp, ignoring the axis's grid line width, which
        // MPAndroidChart uses (default 1).
        mGridPaint.setStrokeWidth(dp(0.5f));
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void drawRotated(Canvas canvas, String text, float x, float y) {
        float angle = mXAxis.getLabelRotationAngle();
        if (angle == 0f) {
            canvas.drawText(text, x, y, mTextPaint);
            return;
        }
        int save = canvas.save();
        canvas.rotate(angle, x, y);
        canvas.drawText(text, x, y, mTextPaint);
        canvas.restoreToCount(save);
    }

    private void drawYLabels(Canvas canvas, YAxis axis, List<Float> values, boolean left) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float x;
        if (left) {
            mTextPaint.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = outside ? content.left - dp(axis.getXOffset()) : content.left + dp(axis.getXOffset());
        } else {
            mTextPaint.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = outside ? content.right + dp(axis.getXOffset()) : content.right - dp(axis.getXOffset());
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (float v : values) {
            float py = toPixelYStatic(v) - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(label(axis, v), x, py, mTextPaint);
        }
    }

    /**
     * Draws the values of all data sets into the (clipped) content area.
     */
    protected abstract void drawData(Canvas canvas);

    /**
     * Marks the highlighted value.
     */
    protected abstract void drawHighlight(Canvas canvas, float px, float py);

    protected Entry findEntry(IDataSet<? extends Entry> set, float x) {
        Entry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) {
                best = e;
            }
        }
        return best;
    }

    protected void drawValueText(Canvas canvas, IDataSet<? extends Entry> set, int dataSetIndex, Entry e, float px, float py) {
        mValuePaint.setTextSize(dp(set.getValueTextSize()));
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        String text = set.getValueFormatter().getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler);
        if (text != null) {
            canvas.drawText(text, px, py - dp(4f), mValuePaint);
        }
    }

    private void highlightAt(float touchX, float touchY, boolean tap) {
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isVisible()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float dx = toPixelX(e.getX()) - touchX;
                float dy = toPixelY(e.getY()) - touchY;
                float d = dx * dx + dy * dy * 0.25f;
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        if (tap && best != null && mHighlight != null && best.getX() == mHighlight.getX()
                && best.getDataSetIndex() == mHighlight.getDataSetIndex()) {
            // a second tap on the same value clears the selection
            mHighlight = null;
        } else {
            mHighlight = best;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || !hasData()) {
            return false;
        }
        if (mScaleXEnabled && event.getPointerCount() > 1) {
            mScaleDetector.onTouchEvent(event);
            mDragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mLastX = mDownX;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && (Math.abs(event.getX() - mDownX) > mTouchSlop || Math.abs(event.getY() - mDownY) > mTouchSlop)) {
                    mDragging = true;
                    if (mDragEnabled && mScaleX > 1f && Math.abs(event.getX() - mDownX) > Math.abs(event.getY() - mDownY)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging && mDragEnabled && mScaleX > 1f) {
                    mTransX += event.getX() - mLastX;
                    clampTranslation();
                    invalidate();
                }
                if (mDragging && mHighlightPerDragEnabled && !(mDragEnabled && mScaleX > 1f)) {
                    highlightAt(event.getX(), event.getY(), false);
                }
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    long now = event.getEventTime();
                    if (mDoubleTapToZoomEnabled && mScaleXEnabled && now - mLastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
                        // A double tap only stretches x here; MPAndroidChart zooms both axes by
                        // 1.4.
                        zoomX(1.4f, event.getX());
                        mLastTapTime = 0;
                    } else {
                        mLastTapTime = now;
                        highlightAt(event.getX(), event.getY(), true);
                    }
                    performClick();
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
