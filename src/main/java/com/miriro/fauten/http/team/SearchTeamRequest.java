/*
 * Builds a request to v2/Team/searchTeam and decodes the reply into one Teaminfomodels object; the
 * caller's key argument is sent under the parameter name code.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.task.team.model.Teaminfomodels;

import java.lang.reflect.Type;

public class SearchTeamRequest extends AppRequest<Teaminfomodels, Void> {

    private static final String PATH = "v2/Team/searchTeam";

    public SearchTeamRequest(@NonNull Activity activity, @NonNull String key, HttpCallback<Teaminfomodels, Void> callback) {
        super(activity, PATH, callback);
        addParam("code", key);
    }

    /**
     * A single object class suffices here since no generic list is involved.
     */
    @Override
    public Type getRespType() {
        return Teaminfomodels.class;
    }
}
