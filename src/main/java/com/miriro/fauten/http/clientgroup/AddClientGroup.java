/*
 * Builds the request that posts a new client group name to v1/client/addClientGroup. The path and
 * callback go to AppRequest, and the name is added as the group_name parameter.
 */
package com.miriro.fauten.http.clientgroup;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 *New added user customer group
 */
public class AddClientGroup extends AppRequest<String, Void> {

    private final static String path = "v1/client/addClientGroup";

    public AddClientGroup(@NonNull Activity activity, @NonNull String group_name, HttpCallback<String, Void> callback) {
        super(activity, path, callback);
        addParam("group_name", group_name);

    }
}
