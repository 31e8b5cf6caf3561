/*
 * Fetches verification data for one service from v1/system/get_serve_verify. It sends serveId and
 * hands the reply to the callback as a ServiceVerify object.
 */
package com.miriro.fauten.http.service;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.ServiceVerify;

import java.lang.reflect.Type;

/**
 *Service verification
 */
public class ServeVerify extends AppRequest<ServiceVerify, Void> {
    private final static String path = "v1/system/get_serve_verify";

    public ServeVerify(@NonNull Activity activity, int serveId, SimpleHttpCallback<ServiceVerify, Void> callback) {
        super(activity, path, callback);
        addParam("serveId",serveId);
    }

    /**
     * ServiceVerify.class is the parse target, matching the callback's first type argument.
     */
    @Override
    public Type getRespType() {
        return ServiceVerify.class;
    }
}
