/*
 * Maps server error code strings to localized message string resources; ErrorCodeParser matches
 * incoming codes against these constants.
 */
package com.miriro.fauten.http.utils;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.miriro.fauten.R;

public enum ErrorCode{

    // 异地登录
    LOGIN_OTHER_DEVICE("100", R.string.login_other_device),

    LOGIN_OTHER_DEVICES("105", R.string.login_other_device1),
    // token失效
    TOKEN_INVALID("101", R.string.login_token_invalid),

    TOKEN_INVALIDS("103", R.string.login_other_device2),
    // 网络异常
    NETWORK_ERROR("-123", R.string.network_error),

    NO_DATA("0", R.string.no_data),
    ;

    private String mCode;
    private int mMsgResId;

    ErrorCode(String code, @StringRes int msgResId) {
        mCode = code;
        mMsgResId = msgResId;
    }

    public String getCode() {
        return mCode;
    }

    public int getMsgResId() {
        return mMsgResId;
    }

    /**
     * TextUtils.equals makes a null code return false instead of throwing, and matching is exact:
     * "100" matches, " 100" does not.
     */
    public boolean is(String code) {
        return TextUtils.equals(mCode, code);
    }
}
