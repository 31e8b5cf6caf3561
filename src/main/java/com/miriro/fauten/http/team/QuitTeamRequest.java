/*
 * Builds a request to v2/Team/quitTeam carrying only the team_id; the constructor hands activity,
 * path and callback to AppRequest before adding that parameter.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

public class QuitTeamRequest extends AppRequest<String, Void> {

    private static final String PATH = "v2/Team/quitTeam";

    public QuitTeamRequest(@NonNull Activity activity, @NonNull String team_id, HttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("team_id", team_id);
    }

}
