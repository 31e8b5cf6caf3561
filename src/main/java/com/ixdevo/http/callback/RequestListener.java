package com.ixdevo.http.callback;

/**
 * 请求回调接口，与 {@link HttpCallback} 相同
 *
 * @param <T> 成功响应数据
 * @param <E> 额外响应数据
 */
public interface RequestListener<T, E> extends HttpCallback<T, E> {
}
