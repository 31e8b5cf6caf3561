/*
 * Keeps the signed-in user's state in memory. The single instance restores it from AppSettings
 * when first built, and the state is written back on login. saveLoginInfo stores the token, uid,
 * chat credentials and avatar URL, then signs in to the chat SDK. logout clears memory, wipes the
 * settings except the last-login account, and signs out of the chat SDK. The user profile is
 * stored on its own through setUserInfo, and hadLogin treats any non-empty token as logged in.
 */
package com.miriro.fauten.data;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMClient;
import com.ixdevo.utils.prefs.PreferenceStore;
import com.miriro.fauten.http.model.LoginInfo;
import com.miriro.fauten.http.model.UserInfo;
import com.miriro.fauten.config.ImageUrlUtils;

public class UserSession {
    private UserInfo userInfo;
    /**
     * Set only by saveLoginInfo and never restored from settings, so after a restart it is null
     * even when the token was restored.
     */
    private LoginInfo loginInfo;
    private String token;
    private String imUserName;
    private String imPwd;
    private String avatar;
    private int uid;
    private static volatile UserSession instance;

    public static UserSession getInstance() {
        if (instance == null) {
            // The lock is PreferenceStore.class, which AppSettings.getInstance also takes. Java
            // monitors are re-entrant, so the constructor's call into AppSettings does not block
            // here.
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    private UserSession() {
        AppSettings settings = AppSettings.getInstance();
        userInfo = settings.getObject(AppSettings.USER_INFO, UserInfo.class);
        token = settings.getString(AppSettings.TOKEN, null);
        // 0 stands for no uid, the same value that logout sets.
        uid = settings.getInt(AppSettings.UID, 0);
        imUserName = settings.getString(AppSettings.IM_ID, null);
        imPwd = settings.getString(AppSettings.IM_PWD, null);
        avatar = settings.getString(AppSettings.AVATAR, null);
        // A stored login signs in to the chat SDK again.
        if (hasImCredentials()) {
            EMClient.getInstance().login(imUserName, imPwd);
        }
    }

    public void saveLoginInfo(@NonNull LoginInfo loginInfo) {
        AppSettings settings = AppSettings.getInstance();
        this.loginInfo = loginInfo;
        this.token = loginInfo.getToken();
        this.uid = loginInfo.getUid();
        this.imUserName = loginInfo.getImUserName();
        this.imPwd = loginInfo.getImPwd();
        // Stored as the full URL that ImageUrlUtils builds from the login image field.
        this.avatar = ImageUrlUtils.getImageUrl(loginInfo.getImage());
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AppSettings.IM_ID, imUserName);
        editor.putString(AppSettings.IM_PWD, imPwd);
        editor.putString(AppSettings.TOKEN, token);
        editor.putString(AppSettings.AVATAR, avatar);
        editor.putInt(AppSettings.UID, uid);
        // Drops any profile saved for an earlier account; setUserInfo has to store the new one.
        editor.remove(AppSettings.USER_INFO);
        // commit writes at once and waits, so the values are saved before the chat login starts.
        editor.commit();
        EMClient.getInstance().login(imUserName, imPwd);
    }

    public String getImUserName() {
        return imUserName;
    }

    public String getImPwd() {
        return imPwd;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean hadLogin() {
        Log.e("", "hadLogin: " + !TextUtils.isEmpty(token));
        return !TextUtils.isEmpty(token);
    }

    public boolean hasImCredentials() {
        // Only null counts as missing, so empty strings still pass and trigger a chat login.
        return imUserName != null && imPwd != null;
    }

    public void logout() {
        this.userInfo = null;
        this.token = null;
        this.imUserName = null;
        this.imPwd = null;
        this.avatar = null;
        this.uid = 0;
        AppSettings.getInstance().clearKeepLastLogin();
        EMClient.getInstance().logout(true);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setUserInfo(@NonNull UserInfo userInfo) {
        this.userInfo = userInfo;
        // Saved right away so the constructor can restore it on the next start.
        AppSettings.getInstance().putObject(AppSettings.USER_INFO, this.userInfo);
    }
}
