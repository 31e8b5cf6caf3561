/*
 * Binds the user to an agency by code. The argument is sent under the agency_code key, not under
 * code as in AgencyVerifyTask.
 */
package com.miriro.fauten.http.agency;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 * 代理绑定
 */
public class BindAgencyTask extends AppRequest<String, Void> {
    private static final String API = "v2/Agency/agencyBind";

    public BindAgencyTask(@NonNull Activity activity,String code,HttpCallback<String, Void> callback) {
        super(activity, API, callback);
        addParam("agency_code", code);
    }
}
