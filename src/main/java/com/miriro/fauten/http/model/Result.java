/*
 * Mutable implementation of the Response2 interface. It stores an error code, extra data, a
 * message, a raw response string and a success flag, each exposed through the interface getters
 * and filled by matching setters. Until a setter runs, isSuccess is false and the strings are
 * null, so an untouched Result reads as a failure with no message.
 */
package com.miriro.fauten.http.model;

import com.ixdevo.http.api.Response2;

import java.io.Serializable;

public class Result implements Response2, Serializable {
    private String mErrCode;
    private String mExtra;
    private String mMsg;
    private String mResp;
    private boolean isSuccess;

    @Override
    public String getErrCode() {
        return mErrCode;
    }

    @Override
    public String getExtra() {
        return mExtra;
    }

    @Override
    public String getMsg() {
        return mMsg;
    }

    @Override
    public String getResp() {
        return mResp;
    }

    @Override
    public boolean isSuccess() {
        return isSuccess;
    }

    public void setErrCode(String errCode) {
        mErrCode = errCode;
    }

    public void setExtra(String extra) {
        mExtra = extra;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    public void setResp(String resp) {
        mResp = resp;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
