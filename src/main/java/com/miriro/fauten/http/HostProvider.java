/*
 * Lists server environments with their base addresses; getEnv always returns PRODUCTION. getHost
 * prefers a non-empty "fauten.host" system property, else uses that address, switched to http on
 * Android 5.1 (API 22) and below.
 */
package com.miriro.fauten.http;

import android.os.Build;

/**
 * 服务器地址环境
 */
public enum HostProvider {

    TEST("https://www.app-host.example"),
    PRODUCTION("https://www.app-host.example");

    HostProvider(String hostAddress) {
        mHostAddress = hostAddress;
    }

    private String mHostAddress ;

    public String getHostAddress() {
        return mHostAddress;
    }

    public static HostProvider getEnv() {
        return HostProvider.valueOf("PRODUCTION");
    }
    public static String getHost() {
        // The setting "fauten.host" points the app at another server, such as the stand-in on
        // this machine.
        String host = System.getProperty("fauten.host");
        if (host != null && !host.isEmpty()) {
            return host;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            return getEnv().getHostAddress().replace("https", "http");
        } else {
            return getEnv().getHostAddress();
        }
    }


}
