/*
 * Builds a request to the team-accredit path with a single team_id parameter. The reply body is
 * read as a Myxtmodel, which is what the callback receives.
 */
package com.miriro.fauten.http.request.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.task.team.model.Myxtmodel;

import java.lang.reflect.Type;

/**
 * Loads the customers the user has shared with a team for coordinated follow-up
 * (v2/Team/myAccredit).
 */
public class LoadTeamMembersTask extends AppRequest<Myxtmodel, Void> {

    private static final String PATH = "v2/Team/myAccredit";

    public LoadTeamMembersTask(@NonNull Activity activity, String teamId, HttpCallback<Myxtmodel, Void> callback) {
        super(activity, PATH, callback);
        addParam("team_id", teamId);
    }

    @Override
    public Type getRespType() {
        // The Class returned here is the type the reply is read into, and it must stay consistent
        // with the Myxtmodel type parameter the callback expects.
        return Myxtmodel.class;
    }
}
