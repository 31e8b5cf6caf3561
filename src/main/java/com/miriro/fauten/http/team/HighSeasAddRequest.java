/*
 * Builds a request to v2/HighSeas/add: after the base constructor takes activity, path and
 * callback, the cid and team_id values are added as parameters in that order.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

public class HighSeasAddRequest extends AppRequest<String, Void> {

    private static final String PATH = "v2/HighSeas/add";

    public HighSeasAddRequest(@NonNull Activity activity, @NonNull String cid, String team_id, HttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("cid", cid);
        addParam("team_id", team_id);
    }
}
