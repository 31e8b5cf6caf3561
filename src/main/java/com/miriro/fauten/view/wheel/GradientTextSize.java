/*
 * Interpolates a text size between two endpoints by a fraction, returning the start size at or
 * below 0 and the end size at or above 1.
 */
package com.miriro.fauten.view.wheel;

public class GradientTextSize {
    private float mStartTextSize;
    private float mEndTextSize;

    public GradientTextSize(float startTextSize, float endTextSize) {
        this.mStartTextSize = startTextSize;
        this.mEndTextSize = endTextSize;
    }

    public float getGradientTextSize(float percent) {
        if (percent <= 0) {
            return mStartTextSize;
        }
        if (percent >= 1) {
            return mEndTextSize;
        }
        // For example, 12 to 20 at 0.25 gives 14.
        return (1 - percent) * mStartTextSize + percent * mEndTextSize;
    }

}
