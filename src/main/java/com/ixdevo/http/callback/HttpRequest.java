/*
 * Builds, signs and sends one HTTP request through the HttpClientManager client, then reports the
 * outcome to an HttpCallback on the main thread. `execute` reads params and headers from the
 * RequestData decorator and adds an MD5-based "sign" param. It then builds a query-string, form or
 * multipart request according to `getRequestMethod` and enqueues it. ResponseCallback hands the
 * body to the subclass's HttpClient processor, and `handleSuccess` or `handleFail` turn data and
 * errors into typed values with the subclass parsers. `mHttpCall` holds the in-flight call and is
 * cleared by `taskOver` just before each callback and on cancel.
 */
package com.ixdevo.http.callback;

import android.content.Context;
import android.os.Build;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

import com.ixdevo.http.HttpClientManager;
import com.ixdevo.http.R;
import com.ixdevo.http.api.CredentialProvider;
import com.ixdevo.http.api.HttpClient;
import com.ixdevo.http.api.RequestData;
import com.ixdevo.http.api.Response2;
import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.http.api.Task;
import com.ixdevo.http.media.MediaTypeUtils;
import com.ixdevo.http.type.Method;
import com.ixdevo.utils.MainThread;
import com.ixdevo.utils.digest.Md5Utils;
import com.ixdevo.utils.crypto.SignUtils;
import com.ixdevo.utils.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 请求接口
 * 封装okhttp发送请求
 *
 * @param <T> 请求响应的数据类型要求
 * @param <E> 用户自定义的请求额外的回调信息的数据类型要求
 */
public abstract class HttpRequest<T, E> implements Task {

    private static final String TAG = "request";
    private static final String AMPERSAND = "&";
    private static final String QUESTION = "?";
    private static final String EQUAL = "=";
    public static final String ERROR_CODE_EXCEPTION = "EXCEPTION"; //请求发生异常统一使用这个错误code
    /**
     * When the error resolver returns this code, handleFail posts no callback at all.
     */
    public static final String CATCH_ERROR_CODE = "9527";

    /**
     * Random per instance and used only in log lines, so the request, response and failure logs of
     * one task can be matched.
     */
    private final String mTaskId = UUID.randomUUID().toString();
    private Context mContext;
    private Call mHttpCall;
    /**
     * Becomes the OkHttp request tag, so HttpClientManager.cancelGroup with the same value cancels
     * this call; it is null unless setGroupTag was called.
     */
    private String mGroupTag;
    /**
     * 请求数据装饰对象
     */
    private RequestData mRequestDecorator;
    /**
     * 请求回调接口
     */
    private HttpCallback<T, E> mCallback;

    public HttpRequest(@NonNull Context cxt, HttpCallback<T, E> callback) {
        this.mContext = cxt;
        this.mCallback = callback;
    }

    /**
     * 处理请求参数，构造请求
     *
     * @param requestData 请求数据
     */
    private Request createFormRequest(RequestData requestData) throws Exception {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : requestData.getParams().entrySet()) {
            // Null-valued params are left out, and every other value is sent as its toString, e.g.
            // Integer 5 becomes "5".
            if (entry.getValue() == null) {
                continue;
            }
            String value = entry.getValue().toString();
            builder.add(entry.getKey(), value);
        }
        HttpUrl httpUrl = HttpUrl.parse(requestData.getUrl());
        return new Request.Builder()
                .url(httpUrl)
                .post(builder.build())
                .tag(getGroupTag())
                .headers(Headers.of(requestData.getHeaders())).build();
    }

    /**
     * Builds a multipart form: File values become file parts named after the file, with a media
     * type from MediaTypeUtils.fromFile, and other values become text parts.
     */
    private Request createMultiPartRequest(RequestData requestData) throws Exception {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : requestData.getParams().entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                MediaType mediaType = MediaTypeUtils.fromFile(file);
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            } else {
                String value = entry.getValue().toString();
                builder.addFormDataPart(entry.getKey(), value);
            }
        }
        HttpUrl httpUrl = HttpUrl.parse(requestData.getUrl());
        if (httpUrl == null) {
            throw new IllegalArgumentException("http url parse fail");
        }
        return new Request.Builder()
                .url(httpUrl)
                .post(builder.build())
                .tag(getGroupTag())
                .headers(Headers.of(requestData.getHeaders())).build();
    }

    private Request createRequest(RequestData requestData) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : requestData.getParams().entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            String value = entry.getValue().toString();
            if (sb.length() > 0) {
                sb.append(AMPERSAND);
            }
            sb.append(entry.getKey()).append(EQUAL).append(value);
        }
        sb.insert(0, requestData.getUrl() + QUESTION);
        HttpUrl httpUrl = HttpUrl.parse(sb.toString());
        // HttpUrl.parse returns null for a malformed string; the exception thrown here is caught
        // in execute and reported through handleFail.
        if (httpUrl == null) {
            throw new IllegalArgumentException("http url parse fail");
        }
        return new Request.Builder().url(httpUrl)
                .headers(Headers.of(requestData.getHeaders()))
                .tag(getGroupTag()).build();
    }

    /**
     * Needs setRequestDecorator to have been called first; a missing decorator throws here and
     * execute reports it as an ERROR_CODE_EXCEPTION failure.
     */
    private Request getRequest() throws Exception {

        RequestData requestData = getRequestDecorator();
        Map<String, Object> stringObjectMap = requestData.getParams();
        List<Map.Entry<String, Object>> list = new ArrayList<>(stringObjectMap.entrySet());

        // 参数按key排序后拼接，加上token生成签名
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            Map<String, Object> sortStringObjectMap = sortByKey(requestData.getParams());
            list = new ArrayList<>(sortStringObjectMap.entrySet());
        } else {
            Collections.sort(list, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> lhs,
                                   Map.Entry<String, Object> rhs) {
                    return lhs.getKey().compareTo(rhs.getKey());
                }
            });
        }

        // Joins key=value pairs with "&", writes null values as empty and skips keys containing
        // "image[" or "excel[", e.g. {b=2, a=null} gives "a=&b=2".
        String str = "";
        int i = 0;
        for (Map.Entry<String, Object> mapping : list) {
            if (i == list.size() - 1) {
                if (!mapping.getKey().contains("image[") && !mapping.getKey().contains("excel[")) {
                    str = str + mapping.getKey() + "=" + (mapping.getValue() == null ? "" : mapping.getValue());
                }
            } else {
                if (!mapping.getKey().contains("image[") && !mapping.getKey().contains("excel[")) {
                    str = str + mapping.getKey() + "=" + (mapping.getValue() == null ? "" : mapping.getValue()) + "&";
                }
            }
            i++;
        }
        String token = "";
        if (requestData.getHeaders().get("token") != null) {
            token = requestData.getHeaders().get("token");
        }
        // The token header is appended with no separator, e.g. "a=1&b=2" plus "tk" gives
        // "a=1&b=2tk", and that string is MD5-hashed twice and then passed to SignUtils.encode.
        str = str + token;
        String signMd5 = SignUtils.encode(Md5Utils.md5(Md5Utils.md5(str)));

        // The signature is written through getParams() before the request builders below read the
        // params.
        requestData.getParams().put("sign", signMd5);

        Request request;
        // POST_FILE selects multipart and POST selects form encoding; every other method falls to
        // the query-string builder. The default method is POST.
        switch (getRequestMethod()) {
            case POST_FILE:
                request = createMultiPartRequest(requestData);
                break;
            case POST:
                request = createFormRequest(requestData);
                break;
            default:
                request = createRequest(requestData);
                break;
        }

        LogUtils.info(TAG, String.format("TaskId: %s\n%s\n%s", mTaskId, request, requestData));

        return request;
    }

    /**
     * A LinkedHashMap keeps the sorted order in which entries are put.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private Map<String, Object> sortByKey(Map<String, Object> map) {
        Map<String, Object> result = new LinkedHashMap<>(map.size());
        map.entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .forEachOrdered(e -> result.put(e.getKey(), e.getValue()));
        return result;
    }

    /**
     * Runs on an OkHttp callback thread; parse errors in either the response or the extra data are
     * turned into a parse-error failure by the catch below, so the caller gets onFail instead of
     * onSuccess.
     */
    private void handleSuccess(String resp, String extra, String msg) {
        // 解析结果为空时回传原始响应字符串
        Object rsp = resp;
        try {
            if (resp != null && resp != "") {
                T parsed = getRespParser().parse(getContext(), resp, getRespType());
                if (parsed != null) {
                    rsp = parsed;
                }
            } else {
                rsp = null;
            }
            // The extra data is parsed even when the response body was empty.
            E ext = getExtraParser().parse(getContext(), extra, getExtraType());
            final Object result = rsp;
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    // The call is cleared before the callback, so execute called from inside
                    // onSuccess builds and sends a new call.
                    taskOver();
                    // The unchecked cast converts nothing: when the parser returned null, the
                    // callback receives the raw String.
                    onSuccess((T) result, ext, msg);
                }
            });
        } catch (Exception e) {
            LogUtils.debug(e);
            handleFail(null, null, getContext().getString(R.string.http_engine_request_fail_resp_parse_error), null);
        }
    }

    /**
     * An exception takes precedence and is resolved as ERROR_CODE_EXCEPTION with its message.
     * Otherwise a null code defaults to "-1" and a null message to the unknown-error string, and
     * getErrorParser() maps the pair to the final code and text.
     */
    private void handleFail(String extra, final String errCode, String msg, Exception e) {
        LogUtils.info(TAG, e, String.format("TaskId: %s\n%s,%s", mTaskId, errCode, msg));
        final Pair<String, String> error;
        if (e != null) {
            error = getErrorParser().resolve(getContext(), ERROR_CODE_EXCEPTION, e.getMessage());
        } else {
            error = getErrorParser().resolve(getContext(), errCode == null ? "-1" : errCode, msg == null ? getContext().getString(R.string.http_engine_request_fail_unknown_error) : msg);
        }

        E data = null;
        try {
            data = getExtraParser().parse(getContext(), extra, getExtraType());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        final E finalData = data;
        // When the resolved code is CATCH_ERROR_CODE, taskOver is skipped as well, so mHttpCall
        // stays set and a later execute returns early because that call has already been executed.
        if (!CATCH_ERROR_CODE.equals(error.first)) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    taskOver();
                    onFail(finalData, error.first, error.second);
                }
            });
        }
    }

    private void taskOver() {
        mHttpCall = null;
    }

    @Override
    public String getTaskId() {
        return mTaskId;
    }

    @Override
    public void execute() {
        // An OkHttp Call runs only once, so execute returns while an executed call is still held;
        // after taskOver clears it, execute builds a fresh call.
        if (mHttpCall != null) {
            if (mHttpCall.isExecuted())
                return;
        }
        try {
            Request request = getRequest();
            mHttpCall = HttpClientManager.getInstance().newCall(request);
            mHttpCall.enqueue(new ResponseCallback());
        } catch (Exception e) {
            LogUtils.debug(e);
            handleFail(null, null, null, e);
        }
    }

    @Override
    public String getGroupTag() {
        return mGroupTag;
    }

    @Override
    public void setGroupTag(String tag) {
        this.mGroupTag = tag;
    }

    @Override
    public void cancel() {
        // Cancelling an enqueued OkHttp call still delivers onFailure to ResponseCallback, so
        // onFail can still arrive unless the error resolver maps the error to CATCH_ERROR_CODE.
        if (mHttpCall != null) {
            if (!mHttpCall.isCanceled()) {
                mHttpCall.cancel();
            }
        }
        taskOver();
    }

    /**
     * 获取生成请求url的装饰对象
     */
    public RequestData getRequestDecorator() {
        return mRequestDecorator;
    }

    /**
     * 设置生成请求参数的装饰对象
     */
    public void setRequestDecorator(RequestData requestDecorator) {
        this.mRequestDecorator = requestDecorator;
    }

    /**
     * 获取请求方法，默认POST
     */
    public Method getRequestMethod() {
        return Method.POST;
    }

    public Context getContext() {
        return mContext;
    }

    public final String getStringByResId(@StringRes int resId) {
        return mContext.getString(resId);
    }

    public final String getStringByResId(@StringRes int resId, Object... formatArgs) {
        return mContext.getString(resId, formatArgs);
    }

    /**
     * 自定义的请求额外信息解析器
     */
    abstract public ResponseParser<E> getExtraParser();

    /**
     * 自定义的请求额外信息的数据类型
     */
    abstract public Type getExtraType();

    /**
     * 请求响应接口1的数据解析器
     */
    abstract public ResponseParser<T> getRespParser();

    /**
     * 请求响应接口1的数据类型
     */
    abstract public Type getRespType();

    /**
     * 请求错误时的错误信息转换
     */
    abstract public CredentialProvider getErrorParser();

    /**
     * 请求响应接口1的数据转换器
     */
    abstract public HttpClient getRespProcessor();

    /**
     * Runs on OkHttp threads. A 2xx body goes to getRespProcessor(), whose Response2 decides
     * between business success and failure. A non-2xx status fails with code "-1" and a message
     * formatted with the status, e.g. 404.
     */
    private class ResponseCallback implements Callback {

        @Override
        public void onFailure(Call call, IOException e) {
            handleFail(null, null, null, e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful()) {
                try {
                    // The whole body is read into memory as a string; a null body throws here and
                    // is reported through the catch as an exception failure.
                    String response_ = response.body().string();
                    LogUtils.info(TAG, String.format("TaskId: %s\n%s", mTaskId, response_));
                    Response2 processor = getRespProcessor().fetch(response_);

                    if (processor.isSuccess()) {
                        handleSuccess(processor.getResp(), processor.getExtra(), processor.getMsg());
                    } else {
                        handleFail(processor.getExtra(), processor.getErrCode(), processor.getMsg(), null);
                    }

                } catch (Exception e) {

                    LogUtils.debug(e);
                    handleFail(null, null, null, e);
                }
            } else {
                handleFail(null, "-1", getStringByResId(R.string.http_engine_request_fail, String.valueOf(response.code())), null);
            }
        }
    }

    /**
     * Runs on the main thread after taskOver; subclasses may override it to intercept results, and
     * by default the result is forwarded only if a callback was given.
     */
    public void onSuccess(T resp, E extra, String msg) {
        if (mCallback != null) {
            mCallback.onSuccess(resp, extra, msg);
        }
    }

    /**
     * Same forwarding rule as onSuccess; the error code here has already passed through
     * getErrorParser().
     */
    public void onFail(E extra, String errCode, String msg) {
        if (mCallback != null) {
            mCallback.onFail(extra, errCode, msg);
        }
    }
}
