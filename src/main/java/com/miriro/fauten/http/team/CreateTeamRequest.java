/*
 * Builds a request to v2/Team/createTeam whose only parameter is the team name; its callback
 * expects a String result and carries Void extra data.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

public class CreateTeamRequest extends AppRequest<String, Void> {
    private static final String PATH = "v2/Team/createTeam";

    public CreateTeamRequest(@NonNull Activity activity, @NonNull String name, HttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("name", name);
    }
}
