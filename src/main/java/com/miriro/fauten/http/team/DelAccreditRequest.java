/*
 * Builds a request to v2/Team/delAccredit with a single ac_id parameter, handing the activity,
 * path and callback to AppRequest before the parameter is added.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

public class DelAccreditRequest extends AppRequest<String, Void> {

    private static final String PATH = "v2/Team/delAccredit";

    public DelAccreditRequest(@NonNull Activity activity, @NonNull String ac_id, HttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("ac_id", ac_id);
    }

}
