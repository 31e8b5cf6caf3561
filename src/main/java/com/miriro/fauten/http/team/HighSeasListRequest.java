/*
 * Builds a request to v2/HighSeas/list for one team_id, with a callback typed to a String result
 * and Void extra data.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;

public class HighSeasListRequest extends AppRequest<String, Void> {

    private static final String PATH = "v2/HighSeas/list";

    public HighSeasListRequest(@NonNull Activity activity, String team_id, HttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("team_id", team_id);
    }

    /**
     * Overrides the response type to String.class so the reply is decoded as a String rather than
     * a structured model.
     */
    @Override
    public Type getRespType() {
        return String.class;
    }
}
