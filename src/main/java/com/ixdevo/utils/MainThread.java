/*
 * Posts, delays and cancels Runnables on one shared Handler bound to the main looper, so the work
 * runs on the UI thread whatever thread calls in; each call holds the handler's monitor while it
 * posts or removes.
 */
package com.ixdevo.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static void post(Runnable mainWork) {
        synchronized (MAIN_HANDLER) {
            MAIN_HANDLER.post(mainWork);
        }
    }

    /**
     * Removes every pending post of this Runnable that has not run yet.
     */
    public static void removeCallbacks(Runnable runnable) {
        synchronized (MAIN_HANDLER) {
            MAIN_HANDLER.removeCallbacks(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayInMillis) {
        synchronized (MAIN_HANDLER) {
            MAIN_HANDLER.postDelayed(runnable, delayInMillis);
        }
    }

}
