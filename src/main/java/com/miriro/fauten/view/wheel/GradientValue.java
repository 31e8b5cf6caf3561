/*
 * Stores a start and end value as a pair and interpolates between them by a fraction clamped to 0
 * and 1, returning either a float or a truncated int.
 */
package com.miriro.fauten.view.wheel;

import android.util.Pair;

public class GradientValue {
    private Pair<Float, Float> mValue;

    public GradientValue(float startValue, float endValue) {
        this.mValue = new Pair<>(startValue, endValue);
    }

    public float gradientFloatValue(float percent) {
        if (percent <= 0) {
            return mValue.first;
        }
        if (percent >= 1) {
            return mValue.second;
        }
        return (1 - percent) * mValue.first + percent * mValue.second;
    }

    public int gradientIntValue(float percent) {
        if (percent <= 0) {
            return mValue.first.intValue();
        }
        if (percent >= 1) {
            return mValue.second.intValue();
        }
        // The blend is computed in float and then truncated toward zero: 0 to 5 at 0.5 gives 2.5,
        // returned as 2.
        return (int) ((1 - percent) * mValue.first + percent * mValue.second);
    }
}
