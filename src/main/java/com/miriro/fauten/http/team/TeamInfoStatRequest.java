/*
 * Builds a request to v2/Team/teamInfo with team_id, step and the start_time and end_time longs,
 * and decodes the reply into one Teaminfotjmodel; unlike TeamInfoListRequest it adds no sort
 * parameter.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.task.team.model.Teaminfotjmodel;

import java.lang.reflect.Type;

public class TeamInfoStatRequest extends AppRequest<Teaminfotjmodel, Void> {
    private static final String PATH = "v2/Team/teamInfo";

    public TeamInfoStatRequest(@NonNull Activity activity, @NonNull String team_id, int step, long start_time, long end_time, HttpCallback<Teaminfotjmodel, Void> callback) {
        super(activity, PATH, callback);
        addParam("team_id", team_id);
        addParam("step", step);
        addParam("start_time", start_time);
        addParam("end_time", end_time);
    }

    /**
     * A single-object class is enough, so no TypeToken is needed.
     */
    @Override
    public Type getRespType() {
        return Teaminfotjmodel.class;
    }
}
