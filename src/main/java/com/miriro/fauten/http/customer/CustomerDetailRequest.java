/*
 * Loads the details of one customer, chosen by cid, from v1/client/contact_detail and decodes the
 * response as a single CustomerInfo.
 */
package com.miriro.fauten.http.customer;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.CustomerInfo;

import java.lang.reflect.Type;

/**
 * 用户详情
 */
public class CustomerDetailRequest extends AppRequest<CustomerInfo, Void> {

    private static final String PATH = "v1/client/contact_detail";

    public CustomerDetailRequest(@NonNull Activity activity, int cid, SimpleHttpCallback<CustomerInfo, Void> callback) {
        super(activity, PATH, callback);
        addParam("cid", cid);
    }

    @Override
    public Type getRespType() {
        // A plain class literal is enough here because the result type is not generic.
        return CustomerInfo.class;
    }
}
