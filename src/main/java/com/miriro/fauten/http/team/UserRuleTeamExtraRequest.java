/*
 * Builds a request to v2/Team/userRuleTeam for a team_id, the same path and parameter as
 * UserRuleTeamRequest, but types its extra data as String alongside the decoded list of
 * Teamuserinfomodel.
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

public class UserRuleTeamExtraRequest extends AppRequest<List<Teamuserinfomodel>, String> {

    private static final String PATH = "v2/Team/userRuleTeam";

    public UserRuleTeamExtraRequest(@NonNull Activity activity, @NonNull String team_id, HttpCallback<List<Teamuserinfomodel>, String> callback) {
        super(activity, PATH, callback);
        addParam("team_id", team_id);
    }

    /**
     * Declares String as the extra type, matching the callback's second type argument;
     * UserRuleTeamRequest does not override this.
     */
    @Override
    public Type getExtraType() {
        return String.class;
    }

    @Override
    public Type getRespType() {
        return new TypeToken<List<Teamuserinfomodel>>() {
        }.getType();
    }
}
