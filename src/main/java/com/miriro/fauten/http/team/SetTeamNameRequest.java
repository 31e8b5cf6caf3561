/*
 * Builds a request to v2/Team/setTeamName with team_id first and then the new name; only name, not
 * team_id, is annotated @NonNull, and the callback expects a String.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

public class SetTeamNameRequest extends AppRequest<String, Void> {
    private static final String PATH = "v2/Team/setTeamName";

    public SetTeamNameRequest(@NonNull Activity activity, String team_id, @NonNull String name, HttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("team_id", team_id);
        addParam("name", name);
    }
}
