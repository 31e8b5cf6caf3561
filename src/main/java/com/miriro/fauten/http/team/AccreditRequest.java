/*
 * Builds a request to v2/Team/accredit: the constructor hands the activity, path and callback to
 * AppRequest, then adds cid and team_id as parameters, in that order.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

public class AccreditRequest extends AppRequest<String, Void> {

    private static final String PATH = "v2/Team/accredit";

    public AccreditRequest(@NonNull Activity activity, @NonNull String cid, String team_id, HttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("cid", cid);
        addParam("team_id", team_id);
    }

}
