// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which is not served by a registry.
package com.github.mikephil.charting.highlight;

/**
 * The value the user touched: its x, its y and the index of its data set.
 */
public class Highlight {
    private final float mX;
    private final float mY;
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
