/*
 * Builds a request to v2/Team/teamInfo for a team over a start_time to end_time range with a step
 * value, decoding the reply into a list of Teaminfolhbmodel; TeamInfoStatRequest uses the same
 * path without a sort value and decodes one Teaminfotjmodel.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.task.team.model.Teaminfolhbmodel;

import java.lang.reflect.Type;
import java.util.List;

public class TeamInfoListRequest extends AppRequest<List<Teaminfolhbmodel>, Void> {
    private static final String PATH = "v2/Team/teamInfo";

    public TeamInfoListRequest(@NonNull Activity activity, @NonNull String team_id, int step, int laps, long start_time, long end_time, HttpCallback<List<Teaminfolhbmodel>, Void> callback) {
        super(activity, PATH, callback);
        addParam("team_id", team_id);
        addParam("step", step);
        addParam("start_time", start_time);
        addParam("end_time", end_time);
        // The laps argument is sent under the parameter name sort, not laps.
        addParam("sort", laps);
    }

    @Override
    public Type getRespType() {
        return new TypeToken<List<Teaminfolhbmodel>>() {
        }.getType();
    }
}
