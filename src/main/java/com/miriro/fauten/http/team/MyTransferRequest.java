/*
 * Builds a request to v2/Transfer/myTransfer with one type parameter given by the caller as a
 * string; the activity, path and callback go to AppRequest first.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

public class MyTransferRequest extends AppRequest<String, Void> {

    private static final String PATH = "v2/Transfer/myTransfer";

    public MyTransferRequest(@NonNull Activity activity, @NonNull String type, HttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("type", type);
    }
}
