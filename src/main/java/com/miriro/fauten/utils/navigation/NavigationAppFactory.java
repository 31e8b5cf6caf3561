package com.miriro.fauten.utils.navigation;

import com.miriro.fauten.utils.nav.AMapNavigationApp;
import com.miriro.fauten.utils.nav.BaiduNavigationApp;
import com.miriro.fauten.utils.nav.core.NavigationApp;

/**
 * Map apps by index, in the order of R.array.map_app: 0 高德地图, 1 百度地图.
 */
public class NavigationAppFactory {

    public static final int AMAP = 0;
    public static final int BAIDU = 1;

    private NavigationAppFactory() {
    }

    /**
     * @return the app for the index, or null for an unknown index
     */
    public static NavigationApp create(int index) {
        switch (index) {
            case AMAP:
                return new AMapNavigationApp();
            case BAIDU:
                return new BaiduNavigationApp();
            default:
                return null;
        }
    }
}
