/*
 * Keeps the app's saved key-value settings in one named preference store, reached through a single
 * instance that is created on first use. The public key constants name the entries that other
 * classes read and write, such as the login token, the chat credentials and the saved customer
 * filter. clearKeepLastLogin wipes every entry but carries the last-login account across the wipe.
 */
package com.miriro.fauten.data;

import android.content.Context;
import android.text.TextUtils;

import com.ixdevo.utils.AppContext;
import com.ixdevo.utils.prefs.PreferenceStore;

public class AppSettings extends PreferenceStore {
    private static final String PREF_NAME = "fauten_settings";
    public static final String USER_INFO = "user_info";
    public static final String LOGIN_INFO = "login_info";
    public static final String TOKEN = "token";
    public static final String UID = "uid";
    public static final String LOCK_PASSWORD = "lock_password";
    public static final String AVATAR = "avatar";
    public static final String IM_ID = "im_id";
    public static final String IM_PWD = "im_pwd";
    public static final String CONTACTS_HAD_UPLOAD = "contacts_had_upload";
    public static final String CUSTOMER_FILTER = "customer_filter";
    public static final String SEARCH_FRIEND = "search_friend";
    public static final String CHOOSE_CUSTOMER = "choose_customer";
    public static final String ADD_FRIEND_FROM_CONTACT = "add_friend_from_contact";
    public static final String NEW_FRIEND = "new_friend";
    public static final String LAST_LOGIN_ACCOUNT = "last_login_account";

    /**
     * volatile so that the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile AppSettings instance;

    public static AppSettings getInstance() {
        if (instance == null) {
            // The lock is the PreferenceStore class object, which is the same lock that
            // UserSession.getInstance takes.
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new AppSettings(AppContext.get());
                }
            }
        }
        return instance;
    }

    private AppSettings(Context context) {
        super(context, PREF_NAME);
    }

    public void clearKeepLastLogin() {
        // Read before clear(), because clear removes this key too. An empty or absent account is
        // not written back, so afterwards the key is missing rather than empty.
        String account = getString(LAST_LOGIN_ACCOUNT, "");
        clear();
        if (!TextUtils.isEmpty(account)) {
            putString(LAST_LOGIN_ACCOUNT, account);
        }
    }
}
