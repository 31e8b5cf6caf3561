/*
 * Renames a custom field through v2/client/editCustom. title carries the new name and old_title
 * the current one; both are sent as given, and the result is typed as a String.
 */
package com.miriro.fauten.http.customer;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 * 修改自定义字段的请求
 */
public class EditCustomRequest extends AppRequest<String, Void> {

    private static final String PATH = "v2/client/editCustom";

    public EditCustomRequest(@NonNull Activity activity, String newTitle, String oldTitle, SimpleHttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("title", newTitle);
        addParam("old_title", oldTitle);
    }
}
