/*
 * Fetches user_info for the current session uid, decodes it as UserInfo, stores it in UserSession
 * and then calls the callback.
 */
package com.miriro.fauten.http.user;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.UserInfo;

import java.lang.reflect.Type;

public class UserInfoRequest extends AppRequest<UserInfo, Void> {

    private static final String PATH = "v1/user/user_info";

    public UserInfoRequest(@NonNull Activity context, SimpleHttpCallback<UserInfo, Void> callback) {
        super(context, PATH, callback);
        // Read at construction time from the session, which must already hold the logged-in uid.
        addParam("uid", UserSession.getInstance().getUid());
    }

    @Override
    public void onSuccess(UserInfo data, Void respExtra, String msg) {
        // Stored before the callback runs, so code in the callback reading UserSession sees the
        // new info.
        UserSession.getInstance().setUserInfo(data);
        super.onSuccess(data, respExtra, msg);
    }


    @Override
    public Type getRespType() {
        return UserInfo.class;
    }
}
