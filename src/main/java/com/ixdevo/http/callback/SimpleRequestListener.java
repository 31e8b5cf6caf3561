package com.ixdevo.http.callback;

/**
 * 简单请求回调，失败时不关心额外信息，与 {@link SimpleHttpCallback} 相同
 *
 * @param <T> 成功响应数据
 * @param <E> 额外响应数据
 */
public abstract class SimpleRequestListener<T, E> extends SimpleHttpCallback<T, E> implements RequestListener<T, E> {
}
