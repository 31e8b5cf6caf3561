/*
 * Supplies the package, display name and keyword-navigation URI of one map app to the launch logic
 * in BaseNavigationApp.
 */
package com.miriro.fauten.utils.nav;

import android.content.Context;
import android.net.Uri;

import com.miriro.fauten.utils.nav.core.BaseNavigationApp;

/**
 * 高德地图: navigates to an address by keyword.
 */
public class AMapNavigationApp extends BaseNavigationApp {

    @Override
    public String getPackageName() {
        return "com.autonavi.minimap";
    }

    @Override
    public String getName() {
        return "高德地图";
    }

    @Override
    protected Uri buildUri(Context context, String address) {
        return new Uri.Builder()
                .scheme("androidamap")
                .authority("keywordNavi")
                .appendQueryParameter("sourceApplication", context.getPackageName())
                .appendQueryParameter("keyword", address)
                .appendQueryParameter("style", "2")
                .build();
    }
}
