/*
 * Read-only outcome of a call: success flag, body, error code, message and extra text.
 */
package com.ixdevo.http.api;

public interface Response2 {
    boolean isSuccess();

    String getResp();

    String getErrCode();

    String getMsg();

    String getExtra();
}
