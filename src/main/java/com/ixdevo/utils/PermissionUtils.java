/*
 * Checks and requests Android runtime permissions through the AndroidX compat helpers. Both
 * methods treat devices below API 23 and an empty permission list as fully granted, then collect
 * the permissions not yet granted. requestPermissions asks the user only for those, while
 * checkPermissions only reports whether any are missing.
 */
package com.ixdevo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Requests the permissions that are not granted yet.
     *
     * @param activity    caller
     * @param requestCode request code
     * @param permissions String array of permissions
     * @return true if all permissions are granted already, false if a request was made.
     */
    public static boolean requestPermissions(@NonNull Activity activity, int requestCode, @NonNull String... permissions) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions.length == 0) {
            return true;
        }
        List<String> grantList = new ArrayList<>();
        // Example: CAMERA granted and RECORD_AUDIO not leaves only RECORD_AUDIO in grantList, so
        // only that one is requested.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                grantList.add(permission);
            }
        }
        if (grantList.isEmpty()) {
            return true;
        } else {
            // The answer arrives asynchronously in the activity's permission result callback under
            // requestCode, so false means a request is pending, not that it was denied.
            ActivityCompat.requestPermissions(activity, grantList.toArray(new String[grantList.size()]), requestCode);
            return false;
        }
    }

    public static boolean checkPermissions(@NonNull Context context, @NonNull String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length != 0) {
            List<String> grantList = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    grantList.add(permission);
                }
            }
            return grantList.isEmpty();
        } else {
            return true;
        }
    }
}
