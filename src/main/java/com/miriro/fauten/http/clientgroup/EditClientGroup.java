/*
 * Builds the request that edits a client group at v1/client/editClientGroup, sending its new name,
 * content and id as three parameters.
 */
package com.miriro.fauten.http.clientgroup;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 *Edit user customer group
 */
public class EditClientGroup extends AppRequest<String, Void> {

    private final static String path = "v1/client/editClientGroup";

    public EditClientGroup(@NonNull Activity activity, @NonNull String group_name, String group_content, String group_id, HttpCallback<String, Void> callback) {
        super(activity, path, callback);
        addParam("group_name", group_name);
        // Only group_name is marked @NonNull; group_content and group_id are added the same way
        // whatever the caller passes.
        addParam("group_content", group_content);
        addParam("group_id", group_id);
    }
}
