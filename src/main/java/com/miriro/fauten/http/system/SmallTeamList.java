/*
 * Fetches a small-team list from v2/Team/smallTeamList for a cid and a step. The reply is parsed
 * into a list of Xtchoosemodel.
 */
package com.miriro.fauten.http.system;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.Xtchoosemodel;

import java.lang.reflect.Type;
import java.util.List;

/**
 *Small team list
 */
public class SmallTeamList extends AppRequest<List<Xtchoosemodel>, Void> {

    private final static String path = "v2/Team/smallTeamList";

    public SmallTeamList(@NonNull Activity activity, int cid, int step, HttpCallback<List<Xtchoosemodel>, Void> callback) {
        super(activity, path, callback);
        addParam("cid",cid);
        addParam("step",step);
    }

    /**
     * Same path and parameters as SmallTeamListString; only this override makes the reply arrive
     * parsed as a list.
     */
    @Override
    public Type getRespType() {
        return new TypeToken<List<Xtchoosemodel>>() {
        }.getType();
    }
}
