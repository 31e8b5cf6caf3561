/*
 * Requests the service end time from v1/order/serve_end_time, adding no parameters, with a
 * String-typed callback.
 */
package com.miriro.fauten.http.service;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 *Service End Time
 */
public class ServeEndTime extends AppRequest<String, Void> {
    private final static String path = "v1/order/serve_end_time";

    public ServeEndTime(@NonNull Activity activity, SimpleHttpCallback<String, Void> callback) {
        super(activity, path, callback);
    }
}
