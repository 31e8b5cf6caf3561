package com.miriro.fauten.utils.nav.core;

import android.content.Context;

/**
 * A map app installed on the device that can navigate to an address.
 */
public interface NavigationApp {

    /**
     * Package name of the map app.
     */
    String getPackageName();

    /**
     * Display name of the map app.
     */
    String getName();

    boolean isInstalled(Context context);

    /**
     * Opens the map app with a route to the address.
     *
     * @throws IllegalStateException when the app is not installed
     */
    void navigate(Context context, String address);
}
