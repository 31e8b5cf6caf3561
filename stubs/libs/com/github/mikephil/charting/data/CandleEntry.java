// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart 3.0.x), which is not served by a registry.
package com.github.mikephil.charting.data;

/**
 * One candle: high, low, open and close at an x position. Its y value is the middle of high and
 * low.
 */
public class CandleEntry extends Entry {
    private float mShadowHigh;
    private float mShadowLow;
    private float mOpen;
    private float mClose;

    public CandleEntry(float x, float shadowH, float shadowL, float open, float close) {
        super(x, (shadowH + shadowL) / 2f);
        mShadowHigh = shadowH;
        mShadowLow = shadowL;
        mOpen = open;
        mClose = close;
    }

    public float getHigh() {
        return mShadowHigh;
    }

    public float getLow() {
        return mShadowLow;
    }

    public float getOpen() {
        return mOpen;
    }

    public float getClose() {
        return mClose;
    }
}
