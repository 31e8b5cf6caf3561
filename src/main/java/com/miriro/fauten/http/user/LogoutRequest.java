/*
 * Calls the logout endpoint and, on success, clears the local session before passing the result to
 * the callback.
 */
package com.miriro.fauten.http.user;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.http.AppRequest;

public class LogoutRequest extends AppRequest<String, Void> {

    private static final String PATH = "v1/user/logout";

    public LogoutRequest(@NonNull Activity context, SimpleHttpCallback<String, Void> callback) {
        super(context, PATH, callback);
    }

    @Override
    public void onSuccess(String data, Void respExtra, String msg) {
        // The session is cleared only after the server reports success; if the call fails, the
        // local session stays as it was.
        UserSession.getInstance().logout();
        super.onSuccess(data, respExtra, msg);
    }
}
