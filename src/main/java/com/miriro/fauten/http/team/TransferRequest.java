/*
 * Builds a request to v2/Transfer/transfer with three string parameters, clientids, uids and
 * team_id, passed through as given with no splitting or joining here.
 */
package com.miriro.fauten.http.team;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

public class TransferRequest extends AppRequest<String, Void> {
    private static final String PATH = "v2/Transfer/transfer";

    public TransferRequest(@NonNull Activity activity, @NonNull String clientids, String uids, String team_id, HttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("clientids", clientids);
        addParam("uids", uids);
        addParam("team_id", team_id);

    }
}
