/*
 * Turns a raw error code and message into the pair shown to callers, and for login-state codes
 * also posts a LoginStatusError on the default EventBus so the app can react. Exception codes map
 * to the network error, the four login codes are replaced by "9527", and any other code passes
 * through unchanged.
 */
package com.miriro.fauten.http.utils;

import android.content.Context;
import android.util.Pair;

import com.ixdevo.http.api.CredentialProvider;
import com.miriro.fauten.event.LoginStatusError;

import org.greenrobot.eventbus.EventBus;

public class ErrorCodeParser implements CredentialProvider {

    private static CredentialProvider instance;

    /**
     * Created lazily once under the class lock; every BaseRequest shares this instance.
     */
    public static CredentialProvider getInstance() {
        if (null == instance) {
            synchronized (ErrorCodeParser.class) {
                if (null == instance) {
                    instance = new ErrorCodeParser();
                }
            }
        }

        return instance;
    }

    @Override
    public Pair<String, String> resolve(Context ctx, String errCode, String errMsg) {
        // 出现异常情况
        if (errCode.contains("EXCEPTION")) {
            return new Pair<>(ErrorCode.NETWORK_ERROR.getCode(), ctx.getString(ErrorCode.NETWORK_ERROR.getMsgResId()));
        }

        // 其他设备异地登录
        if(ErrorCode.LOGIN_OTHER_DEVICE.is(errCode)){
            EventBus.getDefault().post(new LoginStatusError(errCode,  ctx.getString(ErrorCode.LOGIN_OTHER_DEVICE.getMsgResId())));
            // The server's errMsg is kept in the result; the localized text goes only into the
            // event.
            return new Pair<>("9527", errMsg);
        }

        // 其他设备异地登录
        if(ErrorCode.LOGIN_OTHER_DEVICES.is(errCode)){
            EventBus.getDefault().post(new LoginStatusError(errCode,  ctx.getString(ErrorCode.LOGIN_OTHER_DEVICES.getMsgResId())));
            return new Pair<>("9527", errMsg);
        }


        // token失效
        if (ErrorCode.TOKEN_INVALID.is(errCode)) {
            EventBus.getDefault().post(new LoginStatusError(errCode, ctx.getString(ErrorCode.TOKEN_INVALID.getMsgResId())));
            return new Pair<>("9527", errMsg);
        }

        if (ErrorCode.TOKEN_INVALIDS.is(errCode)) {
            EventBus.getDefault().post(new LoginStatusError(errCode, ctx.getString(ErrorCode.TOKEN_INVALIDS.getMsgResId())));
            return new Pair<>("9527", errMsg);
        }


        return new Pair<>(errCode, errMsg);
    }
}
