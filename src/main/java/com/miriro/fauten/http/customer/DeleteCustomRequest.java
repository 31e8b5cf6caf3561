/*
 * Deletes a custom field, identified only by its title, through v2/client/delCustom. The result is
 * typed as a String, and no response type or parser is overridden.
 */
package com.miriro.fauten.http.customer;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 * 删除自定义字段的请求
 */
public class DeleteCustomRequest extends AppRequest<String, Void> {

    private static final String PATH = "v2/client/delCustom";

    public DeleteCustomRequest(@NonNull Activity activity, String title, SimpleHttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("title", title);
    }
}
