/*
 * Fetches the service list. getRespType builds a Gson TypeToken so the response can be read as a
 * List of Servermodel, and getExtraType types the extra as String.
 */
package com.miriro.fauten.http.agency;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.task.vip.model.Servermodel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取服务列表内容
 */
public class ServeListTask extends AppRequest<List<Servermodel>, String> {
    private static final String API = "v2/System/getServe";

    public ServeListTask(@NonNull Activity activity, HttpCallback<List<Servermodel>, String> callback) {
        super(activity, API, callback);
    }

    @Override
    public Type getExtraType() {
        return String.class;
    }

    /**
     * The anonymous TypeToken subclass keeps the List element type, which List.class alone would
     * lose to erasure. A new instance is made on each call.
     */
    @Override
    public Type getRespType() {
        return new TypeToken<List<Servermodel>>() {
        }.getType();
    }
}
