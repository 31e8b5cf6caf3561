/*
 * Fetches user_info for the current session uid and hands the raw String response to the callback
 * without storing it, unlike UserInfoRequest.
 */
package com.miriro.fauten.http.user;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.http.AppRequest;

public class UserInfoRawRequest extends AppRequest<String, Void> {

    private static final String PATH = "v1/user/user_info";

    public UserInfoRawRequest(@NonNull Activity context, SimpleHttpCallback<String, Void> callback) {
        super(context, PATH, callback);
        // The uid is read when the request is built, so a later change to the session does not
        // affect this request.
        addParam("uid", UserSession.getInstance().getUid());
    }

    @Override
    public void onSuccess(String data, Void respExtra, String msg) {
        super.onSuccess(data, respExtra, msg);
    }

}
