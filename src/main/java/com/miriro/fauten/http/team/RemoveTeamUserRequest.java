/*
 * Builds a request to v2/Team/removeTeamUser; its argument order differs from AddTeamUserRequest,
 * with team_id before uid, and uid here is a String rather than an int.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

public class RemoveTeamUserRequest extends AppRequest<String, Void> {

    private static final String PATH = "v2/Team/removeTeamUser";

    public RemoveTeamUserRequest(@NonNull Activity activity, @NonNull String team_id, String uid, HttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("team_id", team_id);
        addParam("uid", uid);
    }
}
