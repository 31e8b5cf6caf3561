/*
 * Builds a request to v2/Team/myAccredit for a given team_id and decodes the reply into a single
 * Myxtmodel object, the callback's result type.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.task.team.model.Myxtmodel;

import java.lang.reflect.Type;

public class MyAccreditRequest extends AppRequest<Myxtmodel, Void> {

    private static final String PATH = "v2/Team/myAccredit";

    public MyAccreditRequest(@NonNull Activity activity, @NonNull String team_id, HttpCallback<Myxtmodel, Void> callback) {
        super(activity, PATH, callback);
        addParam("team_id", team_id);
    }

    /**
     * Returns a plain class rather than a TypeToken because the result is one object, not a
     * generic list.
     */
    @Override
    public Type getRespType() {
        return Myxtmodel.class;
    }
}
