/*
 * Builds a request to v2/team/setTeamLook, whose path uses a lowercase team segment unlike most
 * sibling paths, with a single team_id parameter.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;

public class SetTeamLookRequest extends AppRequest<String, Void> {
    private static final String PATH = "v2/team/setTeamLook";

    public SetTeamLookRequest(@NonNull Activity activity, String team_id, HttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("team_id", team_id);
    }

    /**
     * Decodes the reply as a String, the callback's result type.
     */
    @Override
    public Type getRespType() {
        return String.class;
    }
}
