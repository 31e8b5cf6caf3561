/*
 * Requests administrative areas from v1/client/address and hands them back as a list of Area,
 * decoded with the generic type that getRespType supplies.
 */
package com.miriro.fauten.http.customer;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.Area;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 获取行政区域的列表
 */
public class AddressListRequest extends AppRequest<List<Area>, Void> {

    private static final String PATH = "v1/client/address";

    public AddressListRequest(@NonNull Activity activity, SimpleHttpCallback<List<Area>, Void> callback) {
        super(activity, PATH, callback);
    }

    /**
     * Same request with a pid parameter added; the first constructor adds no parameters at all.
     */
    public AddressListRequest(@NonNull Activity activity, int pid, SimpleHttpCallback<List<Area>, Void> callback) {
        super(activity, PATH, callback);
        addParam("pid", pid);
    }

    @Override
    public Type getRespType() {
        // An anonymous TypeToken subclass keeps the generic List<Area> type at runtime, which a
        // plain class literal would lose to erasure.
        return new TypeToken<List<Area>>() {
        }.getType();
    }
}
