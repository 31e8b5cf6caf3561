/*
 * Builds a request to v2/HighSeas/designate carrying three string parameters, cid, uid and
 * team_id, none of which is annotated @NonNull.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;

public class HighSeasDesignateRequest extends AppRequest<String, Void> {

    private static final String PATH = "v2/HighSeas/designate";

    public HighSeasDesignateRequest(@NonNull Activity activity, String cid, String uid, String team_id, HttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("cid", cid);
        addParam("uid", uid);
        addParam("team_id", team_id);
    }

    /**
     * The response is decoded as a String, the same type the callback receives as its result.
     */
    @Override
    public Type getRespType() {
        return String.class;
    }

}
