/*
 * Collects the URL, params, result types, parser and listener for an AppRequest through chained
 * setters, then build() creates an anonymous AppRequest subclass from them. The subclass reads
 * extraType, respParser and respType from this builder each time they are asked for, so setters
 * called after build() still change what the request reports. The extra parser is not overridden
 * and stays the GsonRespParser default.
 */
package com.miriro.fauten.http;

import android.app.Activity;

import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.utils.GsonRespParser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AppRequestBuilder<T, E> {
    private final Activity activity;
    private String url;
    private final Map<String, Object> params;
    private Type respType;
    private Type extraType;
    private HttpCallback<T, E> listener;
    private ResponseParser<T> respParser;

    public AppRequestBuilder(Activity activity) {
        params = new HashMap<>();
        respType = Void.class;
        extraType = Void.class;
        respParser = new GsonRespParser<>();
        this.activity = activity;
    }

    public AppRequestBuilder<T, E> setUrl(String url) {
        this.url = url;
        return this;
    }

    public AppRequestBuilder<T, E> setRespType(Type respType) {
        this.respType = respType;
        return this;
    }

    public AppRequestBuilder<T, E> setExtraType(Type extraType) {
        this.extraType = extraType;
        return this;
    }

    /**
     * 添加请求参数
     */
    public AppRequestBuilder<T, E>  addParam(String key, Object value) {
        // As in AppRequest.addParam, a null value is no parameter: the form leaves it out, so the
        // sign must not cover it.
        if (null != key && null != value)
        this.params.put(key, value);
        return this;
    }

    /**
     * 添加请求参数
     */
    public AppRequestBuilder<T, E>  addParams(Map<String, Object> params) {
        // params must not be null, since HashMap.putAll dereferences it; null values inside it are
        // kept.
        this.params.putAll(params);
        return this;
    }


    /**
     * Takes the result types from the listener, so a builder made with {@code <>} gets them here.
     */
    @SuppressWarnings("unchecked")
    public <T2, E2> AppRequestBuilder<T2, E2> setListener(HttpCallback<T2, E2> listener) {
        // No copy is made: the same builder is returned under the listener's type arguments, so
        // the URL, params and other fields set earlier carry over.
        AppRequestBuilder<T2, E2> builder = (AppRequestBuilder<T2, E2>) (AppRequestBuilder<?, ?>) this;
        builder.listener = listener;
        return builder;
    }

    public AppRequestBuilder<T, E>  setRespParser(ResponseParser<T> respParser) {
        this.respParser = respParser;
        return this;
    }

    public AppRequest<T, E> build() {
        AppRequest<T, E> appRequest = new AppRequest<T, E>(activity, url, listener) {
            @Override
            public Type getExtraType() {
                return extraType;
            }

            @Override
            public ResponseParser<T> getRespParser() {
                return respParser;
            }

            @Override
            public Type getRespType() {
                return respType;
            }
        };
        // Builder params are added after the common params the AppRequest constructor puts in;
        // setUrl must have been called first, since the constructor takes the URL as non-null.
        appRequest.addParams(params);
        return appRequest;
    }

}
