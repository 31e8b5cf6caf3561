/*
 * Builds a request to v2/Team/addAdmin carrying a numeric uid and a team_id string; the callback
 * is typed to a String result with Void extra data.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

public class AddAdminRequest extends AppRequest<String, Void> {
    private static final String PATH = "v2/Team/addAdmin";

    public AddAdminRequest(@NonNull Activity activity, @NonNull int uid, String team_id, HttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("uid", uid);
        addParam("team_id", team_id);
    }
}
