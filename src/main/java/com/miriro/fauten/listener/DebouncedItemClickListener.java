/*
 * Item click listener that forwards to onSafetyItemClick only when at least the delay, 500 ms by
 * default, separates it from the last forwarded click.
 */
package com.miriro.fauten.listener;

import android.view.View;
import android.widget.AdapterView;

public abstract class DebouncedItemClickListener implements AdapterView.OnItemClickListener {

    private static final int DEF_NEXT_CLICK_DELAY_TIME_MILLS = 500;
    private static final long INVALID_TIME_MILLS = 0;

    private int mNextClickDelayTimeMills;
    private long mLastClickTimeMills = INVALID_TIME_MILLS;

    public DebouncedItemClickListener() {
        this(DEF_NEXT_CLICK_DELAY_TIME_MILLS);
    }
    public DebouncedItemClickListener(int nextClickDelayMills) {
        mNextClickDelayTimeMills = nextClickDelayMills;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currTimeMills = System.currentTimeMillis();

        // Math.abs makes the gap absolute, so if the system clock moves backwards by at least the
        // delay, a click still gets through instead of being blocked until time catches up.
        long sub = Math.abs(currTimeMills - mLastClickTimeMills);
        if(sub >= mNextClickDelayTimeMills) {
            mLastClickTimeMills = currTimeMills;
            onSafetyItemClick(parent, view, position, id);
        }
    }

    public abstract void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id);

}
