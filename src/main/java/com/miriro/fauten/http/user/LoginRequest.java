/*
 * Logs in with a mobile number and password and sends the push registration ID as client_id.
 * Construction clears the stored last-login account. On success it records the sign-in for
 * analytics, stores the login info in the session, saves the mobile number as the last account and
 * replaces the IM user store with the returned user. Only then does it forward the result to the
 * callback.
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

public class LoginRequest extends AppRequest<LoginInfo, Void> {

    private static final String PATH = "v1/user/login";
    private String account;

    public LoginRequest(@NonNull Activity context, String mobile, String password,
                        SimpleHttpCallback<LoginInfo, Void> callback) {
        super(context, PATH, callback);
        addParam("mobile", mobile);
        addParam("password", password);
        addParam("client_id", JPushInterface.getRegistrationID(context));
        // Kept so that onSuccess can store the mobile number that was actually used.
        account = mobile;

        // Removed as soon as the request is built and written back only in onSuccess, so a failed
        // login leaves no last account stored.
        AppSettings.getInstance().remove("last_login_account");
    }

    @Override
    public void onSuccess(LoginInfo data, Void respExtra, String msg) {
        AnalyticsTracker.onProfileSignIn(getContext(), String.valueOf(data.getUid()));
        UserSession.getInstance().saveLoginInfo(data);
        AppSettings.getInstance().putString("last_login_account", account);
        // Clearing before saving leaves the store holding only this login's IM user.
        ImUserDatabase.getInstance().clearUsers();
        ImUserDatabase.getInstance().saveUser(data.getImUser());
        // The callback runs last, so it sees the session and stores already updated.
        super.onSuccess(data, respExtra, msg);
    }

    @Override
    public Type getRespType() {
        return LoginInfo.class;
    }
}
