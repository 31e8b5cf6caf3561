/*
 * Click listener that forwards to onSafetyClick only when at least the delay, 200 ms by default,
 * has passed since the last forwarded click.
 */
package com.miriro.fauten.listener;

import android.util.Log;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long DEF_NEXT_CLICK_DELAY_TIME_MILLS = 200;
    private static final long INVALID_TIME_MILLS = 0;

    private long mNextClickDelayTimeMills;
    private long mLastClickTimeMills = INVALID_TIME_MILLS;

    public DebouncedClickListener() {
        this(DEF_NEXT_CLICK_DELAY_TIME_MILLS);
    }
    public DebouncedClickListener(long nextClickDelayMills) {
        mNextClickDelayTimeMills = nextClickDelayMills;
    }

    @Override
    public void onClick(View v) {
        long currTimeMills = System.currentTimeMillis();

        long sub = currTimeMills - mLastClickTimeMills;
            Log.i("click", sub + "  " + mLastClickTimeMills + "  " + currTimeMills);
        // Ignored clicks leave the timestamp alone, so with a 200 ms delay, clicks at 1000, 1150
        // and 1250 fire at 1000 and at 1250, which is 250 ms after the last forwarded click. The
        // first click always passes because the start value is 0.
        if(sub >= mNextClickDelayTimeMills) {
            mLastClickTimeMills = currTimeMills;
            Log.i("click", mLastClickTimeMills + "  ");
            onSafetyClick(v);
        }
    }

    public abstract void onSafetyClick(View v);
}
