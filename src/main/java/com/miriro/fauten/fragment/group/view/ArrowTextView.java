/*
 * Draws a speech-bubble background behind the text: a rounded rectangle with a downward triangle
 * centred on its bottom edge, in one fill colour. Sizes and colour come from XML attributes or the
 * setters, and zero values fall back to pixel defaults in onDraw.
 */
package com.miriro.fauten.fragment.group.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.miriro.fauten.R;

@SuppressLint("AppCompatCustomView")
public class ArrowTextView extends TextView {
    private float radius;
    private int color;
    private float arrowWidth;
    private float arrowHeight;


    public ArrowTextView(Context context) {
        super(context);
    }

    public ArrowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini(context, attrs);
    }

    public ArrowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini(context, attrs);
    }

    private void ini(Context context, AttributeSet attrs) {
        // Attributes are read by fixed index, so each index must match that attribute's position
        // in the styleable array.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ArrowTextView);
        radius = ta.getDimension(3, 0);
        arrowWidth = ta.getDimension(1, 0);
        arrowHeight = ta.getDimension(0, 0);
        color = ta.getColor(2, Color.RED);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(color == 0 ? Color.RED : color);
        paint.setAntiAlias(true);

        // COMPLEX_UNIT_PX returns the number unchanged, so the defaults are raw pixels, and they
        // are stored back into the fields for later draws.
        if (radius == 0f) {
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 5,
                    getResources().getDisplayMetrics());
        }
        if (arrowWidth == 0f) {
            arrowWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20,
                    getResources().getDisplayMetrics());
        }
        if (arrowHeight == 0f) {
            arrowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 15,
                    getResources().getDisplayMetrics());
        }
        int width = this.getWidth();
        Float height = this.getHeight() - arrowHeight;
        // The body ends arrowHeight above the bottom: height 100 and arrowHeight 15 give a body
        // from y 0 to 85.
        RectF rect = new RectF(0, 0, getWidth(), height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(width / 2, height + arrowHeight);
        // The base sits one pixel inside the body so no seam shows; width 200 and arrowWidth 20
        // give a base from x 90 to 110 and a tip at (100, 100).
        path.lineTo(width / 2 - arrowWidth / 2,
                height - 1);
        path.lineTo(width / 2 + arrowWidth / 2,
                height - 1);
        path.lineTo(width / 2, height + arrowHeight);
        path.close();
        canvas.drawPath(path, paint);
        // Called last, so the text is painted over the bubble.
        super.onDraw(canvas);
    }

    /**
     * Passing 0 here makes the next onDraw use the default. The single-argument constructor leaves
     * all values at 0, and colour 0 draws red.
     */
    public void setArrowHeight(float arrowHeight) {
        this.arrowHeight = arrowHeight;
        invalidate();
    }

    public void setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;
        invalidate();
    }

    public void setBgColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }
}
