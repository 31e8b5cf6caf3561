/*
 * Verifies an agency code by sending it as the code parameter. getRespType names Agency, so the
 * callback receives an Agency object as its response.
 */
package com.miriro.fauten.http.agency;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.task.vip.model.Agency;

import java.lang.reflect.Type;

/**
 * 校验代理码
 */
public class AgencyVerifyTask extends AppRequest<Agency, Void> {
    private static final String API = "v2/Agency/agencyVerify";

    public AgencyVerifyTask(@NonNull Activity activity, String code, HttpCallback<Agency, Void> callback) {
        super(activity, API, callback);
        // The code string is passed to addParam as given; this class performs no checks on it.
        addParam("code", code);
    }
    @Override
    public Type getRespType() {
        return Agency.class;
    }
}
