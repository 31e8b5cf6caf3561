/*
 * Sets up the common base for the app's HTTP requests on the ixdevo HttpRequest type. The
 * constructor installs a RequestDecorator holding the URL. It then fills it with a platform param,
 * a token header from UserSession and a timestamp. When the activity is a BaseView, it uses the
 * activity's page alias as the group tag. addHader, addParam and addParams write into that
 * decorator and skip null keys and values. Result types default to Void and parsing to new
 * GsonRespParser instances, and subclasses override those methods to describe their payload.
 */
package com.miriro.fauten.http;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.api.CredentialProvider;
import com.ixdevo.http.api.HttpClient;
import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.HttpRequest;
import com.miriro.fauten.base.view.BaseView;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.http.utils.ErrorCodeParser;
import com.miriro.fauten.http.utils.GsonRespParser;
import com.miriro.fauten.http.utils.RequestDecorator;
import com.miriro.fauten.http.utils.ResultProcessor;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 请求基类
 */
public abstract class AppRequest<T, E> extends HttpRequest<T, E> {

    public AppRequest(@NonNull Activity activity, @NonNull String url, HttpCallback<T, E> callback) {
        super(activity, callback);

        // 请求地址修饰类
        RequestDecorator requestDecorator = new RequestDecorator();
        requestDecorator.setUrl(url);
        // The decorator must be set before the common params below, because addHader and addParam
        // reach it through getRequestDecorator().
        setRequestDecorator(requestDecorator);

        // 添加通用请求参数
        addParam("platform", "android");
        // addHader drops null values, so a missing token is sent as an empty "token" header and
        // every request carries that header, unlike TokenRequest, which then omits it.
        if(UserSession.getInstance().getToken() == null) {
            addHader("token", "");
        }else {
            addHader("token", UserSession.getInstance().getToken());
        }

        // Seconds, not milliseconds: for example 12345678 ms / 1000 gives 12345, with the
        // remainder dropped by integer division.
        addParam("timestamp", System.currentTimeMillis() / 1000);
        if (activity instanceof BaseView) {
            setGroupTag(((BaseView)activity).getPageAlias());
        }
    }

    public void addHader(String key, String value) {
        if (null != key && null != value)
            getRequestDecorator().getHeaders().put(key, value);
    }

    /**
     * 添加请求参数
     */
    public void addParam(String key, Object value) {
        if (null != key && null != value)
            getRequestDecorator().getParams().put(key, value);
    }

    /**
     * 添加请求参数
     */
    public void addParams(Map<String, Object> params) {
        if (null != params)
            getRequestDecorator().getParams().putAll(params);
    }

    /**
     * 子类可覆盖该方法，以提供正常返回结果的明细类型
     *
     * @return 正常返回的明细类型，具体类型描述符，参考 {@link Type}
     */
    @Override
    public Type getRespType() {
        return Void.class;
    }

    /**
     * 子类可覆盖该方法，以提供扩展返回结果的明细类型
     *
     * @return 扩展返回的明细类型，具体类型描述符，参考{@link Type}
     */
    @Override
    public Type getExtraType() {
        return Void.class;
    }

    /**
     * 子类可覆盖该方法，以提供正常返回结果的解析器
     *
     * @return 正常返回结果的解析器
     */
    @Override
    public ResponseParser<T> getRespParser() {
        return new GsonRespParser<>();
    }

    /**
     * 子类可覆盖该方法，以提供扩展返回结果的解析器
     *
     * @return 扩展返回结果的解析器
     */
    @Override
    public ResponseParser<E> getExtraParser() {
        return new GsonRespParser<>();
    }

    /**
     * 统一处理错误信息
     *
     * @return 统一的错误处理器
     */
    @Override
    public CredentialProvider getErrorParser() {
        return ErrorCodeParser.getInstance();
    }

    @Override
    public HttpClient getRespProcessor() {
        return ResultProcessor.getInstance();
    }


}
