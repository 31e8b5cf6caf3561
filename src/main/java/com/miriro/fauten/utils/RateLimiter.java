package com.miriro.fauten.utils;

import android.os.SystemClock;

/**
 * Lets an action run again only after an interval: tryAcquire is true before the first recordNow,
 * after reset, and once the interval has passed since the last recordNow.
 */
public class RateLimiter {
    private final long intervalMillis;
    private long lastMillis = -1;

    public RateLimiter(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public boolean tryAcquire() {
        return lastMillis < 0 || SystemClock.elapsedRealtime() - lastMillis >= intervalMillis;
    }

    public void recordNow() {
        lastMillis = SystemClock.elapsedRealtime();
    }

    public void reset() {
        lastMillis = -1;
    }
}
