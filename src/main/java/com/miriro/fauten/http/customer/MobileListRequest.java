/*
 * Requests the strings that v1/client/get_mobile returns for the customer given by cid. They are
 * decoded as List<String> through a TypeToken, so the generic type survives erasure.
 */
package com.miriro.fauten.http.customer;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;
import java.util.List;

public class MobileListRequest extends AppRequest<List<String>, Void> {

    private static final String PATH = "v1/client/get_mobile";

    public MobileListRequest(@NonNull Activity activity, int cid, SimpleHttpCallback<List<String>, Void> callback) {
        super(activity, PATH, callback);
        addParam("cid", cid);
    }

    @Override
    public Type getRespType() {
        return new TypeToken<List<String>>() {
        }.getType();
    }
}
