package com.ixdevo.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixdevo.utils.log.LogUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ActivityRouter {
    private static final String TAG = "ActivityRouter";

    /**
     * Every routable command must start with this prefix, and Builder output always does.
     */
    public static final String SCHEME = "router://activity/";
    private static final String FLAG_KEY = "flag";
    /**
     * Also means no request code in open: -1 selects startActivity instead of
     * startActivityForResult.
     */
    private static final int NO_FLAG = -1;

    /**
     * Route name to fully qualified activity class name, static and shared by every caller in the
     * process.
     */
    private static final HashMap<String, String> routes = new HashMap<>();

    /**
     * Replaces the whole table, dropping routes added earlier with addRoute.
     */
    public static void setRoutes(HashMap<String, String> routesTable) {
        routes.clear();
        routes.putAll(routesTable);
    }

    private static Intent buildIntent(String packageName, String command) {
        LogUtils.info(TAG, String.format("packageName: %s\ncommand: %s", packageName, command));
        if (!TextUtils.isEmpty(command) && command.startsWith(SCHEME)) {
            String routeName = extractRouteName(command);
            if (!TextUtils.isEmpty(routeName) && routes.containsKey(routeName)) {
                Intent intent = new Intent();
                // The class is resolved within the caller's own package.
                intent.setClassName(packageName, routes.get(routeName));

                int flag = NO_FLAG;
                for (Map.Entry<String, String> params : parseQuery(command).entrySet()) {
                    if (FLAG_KEY.equals(params.getKey())) {
                        // A non-numeric flag throws NumberFormatException, which escapes open
                        // because buildIntent runs outside its try.
                        flag = Integer.parseInt(params.getValue());
                    } else {
                        // Values arrive already URL-decoded and stay Strings, so "7" is not turned
                        // into an int.
                        intent.putExtra(params.getKey(), params.getValue());
                    }
                }

                if (flag != NO_FLAG) {
                    intent.setFlags(flag);
                }

                return intent;
            }
        }

        return null;
    }

    public static void addRoute(String routeName, String className) {
        routes.put(routeName, className);
    }

    public static void open(@NonNull Activity activity, @NonNull String command) {
        open(activity, command, NO_FLAG);
    }

    /**
     * Unroutable commands are ignored silently; launch failures, such as a mapped class that does
     * not exist, are caught and printed.
     */
    public static void open(@NonNull Activity activity, @NonNull String command, int requestCode) {
        Intent intent = buildIntent(activity.getPackageName(), command);
        if (intent == null) {
            return;
        }

        try {
            if (requestCode == NO_FLAG) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void open(@NonNull Fragment fragment, @NonNull String command) {
        open(fragment, command, NO_FLAG);
    }

    /**
     * Same flow as the Activity variant, but launches through the fragment so a result returns to
     * it, and failures go to LogUtils.debug.
     */
    public static void open(@NonNull Fragment fragment, @NonNull String command, int requestCode) {
        Intent intent = buildIntent(fragment.getContext().getPackageName(), command);
        if (intent == null) {
            return;
        }

        try {
            if (requestCode == NO_FLAG) {
                fragment.startActivity(intent);
            } else {
                fragment.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e);
        }
    }

    private static String extractRouteName(String command) {
        try {
            Uri uri = Uri.parse(command);
            String path = uri.getPath();
            return path.substring(path.indexOf("/") + 1);
        } catch (Exception e) {
            LogUtils.debug(TAG, e);
        }
        return null;
    }

    /**
     * Each key keeps only its first value, as getQueryParameter returns it; a parse error leaves
     * the map empty or partly filled.
     */
    private static HashMap<String, String> parseQuery(String command) {
        HashMap<String, String> params = new HashMap<>();

        try {
            params = new HashMap<>();
            Uri uri = Uri.parse(command);
            for (String key : uri.getQueryParameterNames()) {
                params.put(key, uri.getQueryParameter(key));
            }
        } catch (Exception e) {
            LogUtils.debug(TAG, e);
        }

        return params;
    }

    /**
     * Opens the dialer prefilled with the number; NEW_TASK lets a non-Activity context start it,
     * and launch errors are swallowed.
     */
    public static void dial(@NonNull Context context, @NonNull String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Places the call directly only when PermissionUtils.checkPermissions returns true for
     * CALL_PHONE; otherwise returns without calling.
     */
    @SuppressLint("MissingPermission")
    public static void call(@NonNull Activity activity, @NonNull String number) {
        String[] requestPermissions = new String[]{Manifest.permission.CALL_PHONE};
        if (!PermissionUtils.checkPermissions(activity, requestPermissions)) {
            return;
        }

        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + number));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Carry an SMS request across the permission prompt; a second sendSms before the callback
     * overwrites the first.
     */
    private static final int SMS_REQUEST_CODE = 102;
    private static String pendingSmsNumber;
    private static Activity smsActivity;

    /**
     * With SEND_SMS granted, opens the compose screen at once; otherwise requests it, and the host
     * must forward onRequestPermissionsResult for the screen to open later.
     */
    public static void sendSms(@NonNull Activity activity, @NonNull String number) {
        // 保存以便在权限回调中继续发送
        smsActivity = activity;
        pendingSmsNumber = number;
        if (ensureSmsPermission(activity)) {
            // Cleared so a stray callback with code 102 returns early instead of opening the
            // screen again.
            smsActivity = null;
            try {
                Uri uri = Uri.parse("smsto:" + number);
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true when granted; otherwise starts the system prompt with code 102 and returns
     * false, the answer arriving later in onRequestPermissionsResult.
     */
    private static boolean ensureSmsPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.SEND_SMS}, SMS_REQUEST_CODE);
        return false;
    }

    /**
     * Ignores other request codes and callbacks with no pending activity, and clears the activity
     * so each request is handled once.
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != SMS_REQUEST_CODE) {
            return;
        }

        Activity activity = smsActivity;
        smsActivity = null;
        if (activity == null) {
            return;
        }
        // Application context, hence the NEW_TASK flag below.
        Context context = activity.getApplicationContext();

        // Denial only shows a toast; the compose screen opens either way.
        if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(context, "需要短信权限才能发送短信", Toast.LENGTH_SHORT).show();
        }
        try {
            Uri uri = Uri.parse("smsto:" + pendingSmsNumber);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static class Builder {
        private String path;
        private HashMap<String, String> params = new HashMap<>();

        public Builder(@NonNull String path) {
            this.path = path;
        }

        /**
         * Null keys or values are skipped; values are stored via toString, and a repeated key
         * keeps the last one.
         */
        public Builder putParam(String key, Object value) {
            if (key != null && value != null) {
                params.put(key, value.toString());
            }
            return this;
        }

        /**
         * Values are URL-encoded, keys are not, and HashMap gives no parameter order; with no
         * params no '?' is added.
         */
        public String build() {
            StringBuilder commandBuilder = new StringBuilder(SCHEME);
            commandBuilder.append(path);

            StringBuilder paramsBuilder = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (paramsBuilder.length() > 0) {
                    paramsBuilder.append("&");
                }
                paramsBuilder.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue()));
            }

            if (paramsBuilder.length() > 0) {
                commandBuilder.append("?").append(paramsBuilder.toString());
            }

            return commandBuilder.toString();
        }
    }
}
