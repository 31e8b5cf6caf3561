/*
 * Three constants; their ordinals follow declaration order: POST 0, POST_FILE 1, GET 2.
 */
package com.ixdevo.http.type;

/**
 * 请求方法：表单POST、带文件的multipart POST、GET
 */
public enum Method {
    POST,
    POST_FILE,
    GET
}
