/*
 * Performs the same login as LoginRequest on the same path, but adds a verify flag. Construction
 * clears the stored last-login account. On success it updates analytics, the session, the
 * last-account setting and the IM user store in the same order before calling the callback.
 */
package com.miriro.fauten.http.user;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.jpush.android.api.JPushInterface;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.data.AppSettings;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.LoginInfo;
import com.miriro.fauten.im.ImUserDatabase;

import java.lang.reflect.Type;

import common.tracking.analytics.AnalyticsTracker;

public class LoginVerifyRequest extends AppRequest<LoginInfo, Void> {

    private static final String PATH = "v1/user/login";
    private String account;

    public LoginVerifyRequest(@NonNull Activity context, String mobile, String password,
                              SimpleHttpCallback<LoginInfo, Void> callback) {
        super(context, PATH, callback);
        addParam("mobile", mobile);
        addParam("password", password);
        addParam("client_id", JPushInterface.getRegistrationID(context));
        // This flag, set to 1, is the only parameter that differs from LoginRequest.
        addParam("verify", 1);
        account = mobile;

        // Removed at construction and restored only on success, so a failed verified login leaves
        // no account stored.
        AppSettings.getInstance().remove("last_login_account");
    }

    @Override
    public void onSuccess(LoginInfo data, Void respExtra, String msg) {
        AnalyticsTracker.onProfileSignIn(getContext(), String.valueOf(data.getUid()));
        UserSession.getInstance().saveLoginInfo(data);
        AppSettings.getInstance().putString("last_login_account", account);
        // The store is cleared first, so it ends up holding only the user returned by this login.
        ImUserDatabase.getInstance().clearUsers();
        ImUserDatabase.getInstance().saveUser(data.getImUser());
        // Forwarded only after all local state is updated.
        super.onSuccess(data, respExtra, msg);
    }

    @Override
    public Type getRespType() {
        return LoginInfo.class;
    }
}
