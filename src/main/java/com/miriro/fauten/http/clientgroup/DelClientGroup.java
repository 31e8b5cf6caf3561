/*
 * Builds the request that deletes a client group by sending its id as the group_id parameter to
 * v1/client/delClientGroup. The result reaches a callback typed for a String with no extra data.
 */
package com.miriro.fauten.http.clientgroup;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 *Delete user customer group
 */
public class DelClientGroup extends AppRequest<String, Void> {
    private final static String path = "v1/client/delClientGroup";

    public DelClientGroup(@NonNull Activity activity,  @NonNull String group_id, HttpCallback<String, Void> callback) {
        super(activity, path, callback);
        addParam("group_id", group_id);

    }
}
