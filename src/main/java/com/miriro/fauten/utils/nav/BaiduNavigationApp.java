/*
 * Supplies the package, display name and driving-route URI of another map app to the launch logic
 * in BaseNavigationApp.
 */
package com.miriro.fauten.utils.nav;

import android.content.Context;
import android.net.Uri;

import com.miriro.fauten.utils.nav.core.BaseNavigationApp;

/**
 * 百度地图: plans a driving route to an address.
 */
public class BaiduNavigationApp extends BaseNavigationApp {

    @Override
    public String getPackageName() {
        return "com.baidu.BaiduMap";
    }

    @Override
    public String getName() {
        return "百度地图";
    }

    @Override
    protected Uri buildUri(Context context, String address) {
        return new Uri.Builder()
                .scheme("baidumap")
                .authority("map")
                .path("direction")
                .appendQueryParameter("destination", address)
                .appendQueryParameter("mode", "driving")
                .appendQueryParameter("src", context.getPackageName())
                .build();
    }
}
