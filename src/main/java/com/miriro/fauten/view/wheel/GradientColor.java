/*
 * Blends two colors linearly by a fraction, and returns the stored start or end color unchanged
 * when the fraction is at or beyond 0 or 1.
 */
package com.miriro.fauten.view.wheel;

import android.graphics.Color;

public class GradientColor {
    private int mStartColor;
    private int mEndColor;

    public GradientColor(int startColor,
                         int endColor) {
        this.mStartColor = startColor;
        this.mEndColor = endColor;
    }

    public int getGradientColor(float percent) {
        if (percent <= 0) {
            return mStartColor;
        }
        if (percent >= 1) {
            return mEndColor;
        }
        float startPercent = 1 - percent;
        // Alpha is fixed at fully opaque between the ends, so the input alphas are ignored there.
        int a = 255;
        // Each channel is weighted, then truncated: red 0 to 255 at 0.5 gives 127.
        int r = (int) (Color.red(mStartColor) * startPercent + Color.red(mEndColor) * percent);
        int g = (int) (Color.green(mStartColor) * startPercent + Color.green(mEndColor) * percent);
        int b = (int) (Color.blue(mStartColor) * startPercent + Color.blue(mEndColor) * percent);
        return Color.argb(a, r, g, b);
    }
}
