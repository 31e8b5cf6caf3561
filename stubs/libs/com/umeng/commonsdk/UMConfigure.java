/*
 * Stand-in for the Umeng common SDK (analytics and share set-up), which no registry serves.
 * Analytics is an outside service: init only records that it ran.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static boolean initialized;

    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
    }
}
