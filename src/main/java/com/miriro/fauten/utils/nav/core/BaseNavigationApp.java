/*
 * Checks that the subclass's package is installed, then opens the subclass's URI in that package
 * as a view intent, so subclasses supply only the package, the name and the URI.
 */
package com.miriro.fauten.utils.nav.core;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Launches a map app through its URI scheme, after checking that it is installed.
 */
public abstract class BaseNavigationApp implements NavigationApp {

    @Override
    public boolean isInstalled(Context context) {
        try {
            // The flags value 0 asks for no extra details; the lookup is there only to throw
            // NameNotFoundException when the package is absent.
            context.getPackageManager().getPackageInfo(getPackageName(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void navigate(Context context, String address) {
        if (!isInstalled(context)) {
            throw new IllegalStateException("未安装" + getName());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, buildUri(context, address));
        // Restricting the intent to the package keeps another app that handles the same scheme
        // from taking it.
        intent.setPackage(getPackageName());
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Starting an activity from a non-activity context, such as the application, needs a new
        // task or the platform throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The app's URI that routes to the address.
     */
    protected abstract Uri buildUri(Context context, String address);
}
