/*
 * Calls v2/Team/smallTeamList with the same cid and step parameters as SmallTeamList. It does not
 * override getRespType, and its callback is typed for a String.
 */
package com.miriro.fauten.http.system;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 *Small team list as a raw string
 */
public class SmallTeamListString extends AppRequest<String, Void> {

    private final static String path = "v2/Team/smallTeamList";

    public SmallTeamListString(@NonNull Activity activity, int cid, int step, HttpCallback<String, Void> callback) {
        super(activity, path, callback);
        addParam("cid",cid);
        addParam("step",step);
    }
}
