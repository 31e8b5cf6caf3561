package com.ixdevo.http.callback;

/**
 * 请求响应基层接口
 *
 * @param <T> 接口1要求获取的成功响应数据
 * @param <E> 主动调用处自定义的额外响应数据，传递给请求回调接口用于回调处自行处理
 */
public interface HttpCallback<T, E> {

    /**
     * 请求失败回调
     *
     * @param extra   从响应中解析出的额外数据
     * @param errCode 错误码
     * @param msg     错误信息
     */
    void onFail(E extra, String errCode, String msg);

    /**
     * 请求成功回调
     *
     * @param resp  请求返回的数据
     * @param extra 从响应中解析出的额外数据
     * @param msg   请求返回的成功的消息
     */
    void onSuccess(T resp, E extra, String msg);
}
