/*
 * Builds a request to v2/Team/userRuleTeam with one required team_id and decodes the reply into a
 * list of Teamuserinfomodel; its callback takes Void extra data, unlike UserRuleTeamExtraRequest,
 * which uses String.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.task.team.model.Teamuserinfomodel;

import java.lang.reflect.Type;
import java.util.List;

public class UserRuleTeamRequest extends AppRequest<List<Teamuserinfomodel>, Void> {

    private static final String PATH = "v2/Team/userRuleTeam";

    public UserRuleTeamRequest(@NonNull Activity activity, @NonNull String team_id, HttpCallback<List<Teamuserinfomodel>, Void> callback) {
        super(activity, PATH, callback);
        addParam("team_id", team_id);
    }

    /**
     * Uses a TypeToken so the list's element type survives erasure.
     */
    @Override
    public Type getRespType() {
        return new TypeToken<List<Teamuserinfomodel>>() {
        }.getType();
    }
}
