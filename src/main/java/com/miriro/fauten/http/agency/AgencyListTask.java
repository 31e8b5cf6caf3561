/*
 * Loads the agency list; no parameters are added, so each call sends the same request apart from
 * whatever AppRequest supplies itself.
 */
package com.miriro.fauten.http.agency;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 * 代理商列表
 */
public class AgencyListTask extends AppRequest<String, Void> {
    private static final String API = "v2/Agency/agencyList";

    public AgencyListTask(@NonNull Activity activity, HttpCallback<String, Void> callback) {
        super(activity, API, callback);
    }
}
