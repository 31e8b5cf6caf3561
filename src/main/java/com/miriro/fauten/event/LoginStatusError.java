/*
 * Immutable Serializable value pairing an error code with an error message, both set in the
 * constructor and exposed only through getters.
 */
package com.miriro.fauten.event;

import java.io.Serializable;

/**
 * Description : 登录状态错误信息
 */
public class LoginStatusError implements Serializable {

    private String mErrCode;
    private String mErrMsg;

    public LoginStatusError(String errCode, String errMsg) {
        mErrCode = errCode;
        mErrMsg = errMsg;
    }

    public String getErrCode() {
        return mErrCode;
    }

    public String getErrMsg() {
        return mErrMsg;
    }
}
