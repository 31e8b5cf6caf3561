package com.miriro.fauten.http.request.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;

/**
 * Withdraws shared customers from coordinated follow-up (v2/Team/delAccredit). The ids are the
 * accredit ids joined with commas.
 */
public class DeleteTeamMembersTask extends AppRequest<String, Void> {

    private static final String PATH = "v2/Team/delAccredit";

    public DeleteTeamMembersTask(@NonNull Activity activity, String acIds, HttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("ac_id", acIds);
    }

    @Override
    public Type getRespType() {
        return String.class;
    }
}
