/*
 * Builds a request to v2/Team/joinTeam whose single parameter is the non-null code string; the
 * callback's result type is String with Void extra data.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

public class JoinTeamRequest extends AppRequest<String, Void> {

    private static final String PATH = "v2/Team/joinTeam";

    public JoinTeamRequest(@NonNull Activity activity, @NonNull String code, HttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("code", code);
    }
}
