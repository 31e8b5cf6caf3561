/*
 * Saves one user configuration entry by sending its id and value, both Strings, to
 * v2/System/userConfig.
 */
package com.miriro.fauten.http.system;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

public class SetUserConfig extends AppRequest<String, Void> {

    private final static String path = "v2/System/userConfig";

    public SetUserConfig(@NonNull Activity activity, String id, String value, HttpCallback<String, Void> callback) {
        super(activity, path, callback);
        addParam("id",id);
        addParam("value",value);
    }
}
