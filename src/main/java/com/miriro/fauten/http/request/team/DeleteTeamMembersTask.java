package com.miriro.fauten.http.request.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.team.DelAccreditRequest;

import java.lang.reflect.Type;

/**
 * Withdraws shared customers from coordinated follow-up: the team code's name for
 * {@link DelAccreditRequest} (v2/Team/delAccredit). The ids are the accredit ids joined with
 * commas; the reply's data is read as text.
 */
public class DeleteTeamMembersTask extends DelAccreditRequest {

    public DeleteTeamMembersTask(@NonNull Activity activity, String acIds, HttpCallback<String, Void> callback) {
        super(activity, acIds, callback);
    }

    @Override
    public Type getRespType() {
        return String.class;
    }
}
