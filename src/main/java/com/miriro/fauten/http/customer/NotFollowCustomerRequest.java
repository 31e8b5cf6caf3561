/*
 * Asks v2/client/notFollowClient for customers without a follow-up and decodes the whole response
 * into one Nofolowcustommodel object.
 */
package com.miriro.fauten.http.customer;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.Nofolowcustommodel;

import java.lang.reflect.Type;

/**
 * 获取未跟进的客户
 */
public class NotFollowCustomerRequest extends AppRequest<Nofolowcustommodel, Void> {

    private static final String PATH = "v2/client/notFollowClient";

    public NotFollowCustomerRequest(@NonNull Activity activity, String day, SimpleHttpCallback<Nofolowcustommodel, Void> callback) {
        super(activity, PATH, callback);
        // day is sent unchanged as a String, so the caller decides its format.
        addParam("day", day);
    }

    @Override
    public Type getRespType() {
        return Nofolowcustommodel.class;
    }

}
