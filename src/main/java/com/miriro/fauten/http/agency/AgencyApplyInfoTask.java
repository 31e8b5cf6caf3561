/*
 * Fetches the current agency application info: it adds no parameters, only passes the endpoint
 * path and callback to AppRequest, and declares a String response with a Void extra.
 */
package com.miriro.fauten.http.agency;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 * 获取代理申请信息
 */
public class AgencyApplyInfoTask extends AppRequest<String, Void> {
    /**
     * Endpoint path handed to the base class.
     */
    private static final String API = "v2/Agency/getAgencyApply";

    public AgencyApplyInfoTask(@NonNull Activity activity, HttpCallback<String, Void> callback) {
        super(activity, API, callback);
    }
}
