/*
 * Keeps the application context in a static field so helpers such as DisplayUtils can reach
 * resources without a Context argument. get returns null until init runs and again after clear;
 * storing the application context rather than the caller's keeps no Activity alive.
 */
package com.ixdevo.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 工具包上下文
 */

public final class AppContext {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    private AppContext() {

    }

    /**
     * 初始化
     *
     * @param application Application
     */
    public static void init(@NonNull Application application) {
        context = application.getApplicationContext();
    }

    /**
     * 清空Application Context
     */
    public static void clear() {
        context = null;
    }

    /**
     * 获取Application Context
     *
     * @return Application Context
     */
    public static Context get() {
        return context;
    }
}
