/*
 * Deletes one customer by sending its cid to v1/client/delete_client. The result is typed as a
 * String, and no response type or parser is overridden here.
 */
package com.miriro.fauten.http.customer;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 * 删除用户
 */
public class DeleteCustomerRequest extends AppRequest<String, Void> {

    private static final String PATH = "v1/client/delete_client";

    public DeleteCustomerRequest(@NonNull Activity activity, int cid, SimpleHttpCallback<String, Void> callback) {
        super(activity, PATH, callback);
        addParam("cid", cid);
    }
}
