/*
 * Sets the agency account by sending one String as the account parameter. This is the same key
 * AgencyWithdrawTask uses for its plantForm argument.
 */
package com.miriro.fauten.http.agency;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 * 设置代理账户
 */
public class SetAgencyDataTask extends AppRequest<String, Void> {
    private static final String API = "v2/Agency/setAgencyData";

    public SetAgencyDataTask(@NonNull Activity activity, String account, HttpCallback<String, Void> callback) {
        super(activity, API, callback);
        addParam("account", account);
    }
}
