/*
 * Sends the mobile number, the new password and the verification code to the repassword endpoint.
 * The response is typed Void, so the callback gets no typed data, only the outcome and message.
 */
package com.miriro.fauten.http.user;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.http.AppRequest;

public class ResetPasswordRequest extends AppRequest<Void, Void> {

    private static final String PATH = "v1/user/repassword";

    public ResetPasswordRequest(@NonNull Activity context, String mobile, String password, String code, SimpleHttpCallback<Void, Void> callback) {
        super(context, PATH, callback);
        addParam("mobile", mobile);
        addParam("password", password);
        addParam("code", code);
    }
}
