/*
 * Holds separate X and Y bounds and clamps coordinates into them. The setters must fill the bounds
 * before fixX or fixY gives useful results.
 */
package com.miriro.fauten.view.wheel;

public class ScrollRange {
    /**
     * All bounds start at 0 until set, so an axis left unset clamps every value to 0.
     */
    private float mMinX;
    private float mMaxX;
    private float mMinY;
    private float mMaxY;

    /**
     * The minimum is tested first, so if min exceeds max, values below min return min and all
     * others return max.
     */
    public float fixX(float x) {
        if (x < mMinX) {
            return mMinX;
        }
        if (x > mMaxX) {
            return mMaxX;
        }
        return x;
    }

    public float fixY(float y) {
        if (y < mMinY) {
            return mMinY;
        }
        if (y > mMaxY) {
            return mMaxY;
        }
        return y;
    }

    public float getMaxY() {
        return mMaxY;
    }

    public float getMinY() {
        return mMinY;
    }

    public void setMaxX(float mMaxX) {
        this.mMaxX = mMaxX;
    }

    public void setMinX(float mMinX) {
        this.mMinX = mMinX;
    }

    public void setXRange(float min, float max) {
        this.mMaxX = max;
        this.mMinX = min;
    }

    public void setYRange(float min, float max) {
        this.mMaxY = max;
        this.mMinY = min;
    }

}
