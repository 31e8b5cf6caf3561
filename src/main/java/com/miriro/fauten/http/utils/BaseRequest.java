/*
 * Base for app HTTP requests: it builds the request data, attaches the session token and a page
 * grouping tag, and supplies the shared parsers that the HTTP library calls. Responses pass
 * through ResultProcessor for the envelope, ErrorCodeParser for error codes, and a Gson parser for
 * the body and extra, whose types are Void until a subclass overrides them.
 */
package com.miriro.fauten.http.utils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.api.CredentialProvider;
import com.ixdevo.http.api.HttpClient;
import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.HttpRequest;
import com.miriro.fauten.base.view.BaseView;
import com.miriro.fauten.data.UserSession;

import java.lang.reflect.Type;
import java.util.Map;

public abstract class BaseRequest<T, E> extends HttpRequest<T, E> {

    public BaseRequest(@NonNull Activity act, @NonNull String url, HttpCallback<T, E> listener) {
        super(act, listener);
        // The decorator is set before addHader runs, because the header and param helpers write
        // into the maps of whatever getRequestDecorator returns.
        RequestDecorator decor = new RequestDecorator();
        decor.setUrl(url);
        setRequestDecorator(decor);

        // A null token is skipped by addHader, so a request made before login goes out without
        // this header.
        addHader("token", UserSession.getInstance().getToken());
        if (act instanceof BaseView) {
            BaseView pageTag = (BaseView) act;
            setGroupTag(pageTag.getPageAlias());
        }
    }

    @Override
    public Type getRespType() {
        return Void.class;
    }

    @Override
    public Type getExtraType() {
        return Void.class;
    }

    public void addHader(String key, String value) {
        if (null == key || null == value) {
            return;
        }

        getRequestDecorator().getHeaders().put(key, value);
    }

    public void addParam(String key, Object value) {
        if (null == key || null == value) {
            return;
        }

        getRequestDecorator().getParams().put(key, value);
    }

    public void addParams(Map<String, Object> params) {
        if (null == params) {
            return;
        }

        // Unlike addParam, the map's entries are put in as given, with no null filtering.
        getRequestDecorator().getParams().putAll(params);
    }

    @Override
    public CredentialProvider getErrorParser() {
        return ErrorCodeParser.getInstance();
    }

    @Override
    public HttpClient getRespProcessor() {
        return ResultProcessor.getInstance();
    }

    @Override
    public ResponseParser<T> getRespParser() {
        return new GsonRespParser<>();
    }

    @Override
    public ResponseParser<E> getExtraParser() {
        return new GsonRespParser<>();
    }
}
