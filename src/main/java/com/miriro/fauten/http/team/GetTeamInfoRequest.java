/*
 * Builds a request to v2/team/getTeamInfo with a required team_id and decodes the reply into a
 * list of Teaminfomodel, sharing its path with GetTeamInfoListRequest, which decodes into
 * Teaminfomodelss.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.task.team.model.Teaminfomodel;

import java.lang.reflect.Type;
import java.util.List;

public class GetTeamInfoRequest extends AppRequest<List<Teaminfomodel>, Void> {
    private static final String PATH = "v2/team/getTeamInfo";

    public GetTeamInfoRequest(@NonNull Activity activity, @NonNull String team_id, HttpCallback<List<Teaminfomodel>, Void> callback) {
        super(activity, PATH, callback);
        addParam("team_id", team_id);
    }

    /**
     * Returns the full generic type List<Teaminfomodel> through a TypeToken, so decoding can build
     * elements of the right class.
     */
    @Override
    public Type getRespType() {
        return new TypeToken<List<Teaminfomodel>>() {
        }.getType();
    }

}
