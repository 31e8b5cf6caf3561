/*
 * Builds a request to v2/Team/addTeamUser: the constructor passes activity, path and callback to
 * AppRequest, then adds the int uid and the team_id string as parameters.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

public class AddTeamUserRequest extends AppRequest<String, Void> {

    private static final String PATH = "v2/Team/addTeamUser";

    public AddTeamUserRequest(@NonNull Activity activity, @NonNull int uid, String team_id, HttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("uid", uid);
        addParam("team_id", team_id);
    }
}
