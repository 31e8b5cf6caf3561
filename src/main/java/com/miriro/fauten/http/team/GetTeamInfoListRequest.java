/*
 * Builds a request to v2/team/getTeamInfo with a team_id parameter and decodes the reply as a list
 * of Teaminfomodelss; GetTeamInfoRequest uses the same path but decodes into Teaminfomodel.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.task.team.model.Teaminfomodelss;

import java.lang.reflect.Type;
import java.util.List;

public class GetTeamInfoListRequest extends AppRequest<List<Teaminfomodelss>, Void> {

    private static final String PATH = "v2/team/getTeamInfo";

    public GetTeamInfoListRequest(@NonNull Activity activity, String team_id, HttpCallback<List<Teaminfomodelss>, Void> callback) {
        super(activity, PATH, callback);
        addParam("team_id", team_id);
    }

    /**
     * The anonymous TypeToken subclass keeps the generic List element type, which a plain
     * List.class would lose.
     */
    @Override
    public Type getRespType() {
        return new TypeToken<List<Teaminfomodelss>>() {
        }.getType();
    }

}
