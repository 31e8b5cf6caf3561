/*
 * Checks agency info for a uid by sending it as the uid parameter. It uses the same endpoint path
 * as AgencyUidVerifyTask but keeps the response as String while typing the extra as Float.
 */
package com.miriro.fauten.http.agency;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;

/**
 * 按uid校验代理信息
 */
public class AgencyUidCheckTask extends AppRequest<String, Float> {
    private static final String API = "v2/Agency/agencyUidVerify";
    public AgencyUidCheckTask(@NonNull Activity activity, String uid, HttpCallback<String, Float> callback) {
        super(activity, API, callback);
        addParam("uid", uid);
    }

    /**
     * Float.class here matches the second generic argument, so the callback's extra is a Float.
     */
    @Override
    public Type getExtraType() {
        return Float.class;
    }
}
