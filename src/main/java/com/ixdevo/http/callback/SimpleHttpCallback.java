/*
 * Lets callers implement only a two-argument onFail that drops the extra data, while onSuccess
 * stays abstract from HttpCallback.
 */
package com.ixdevo.http.callback;

/**
 * 简单请求响应接口，实现接口1，额外信息接口不考虑
 *
 * @param <T> 接口1要求获取的成功响应数据
 * @param <E> 主动调用处自定义的额外响应数据，传递给请求回调接口用于回调处自行处理
 */
public abstract class SimpleHttpCallback<T, E> implements HttpCallback<T, E> {

    @Override
    public void onFail(E extra, String errCode, String msg) {
        onFail(errCode, msg);
    }

    public abstract void onFail(String errCode, String msg);
}
