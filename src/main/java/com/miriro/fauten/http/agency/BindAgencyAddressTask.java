/*
 * Binds an address to the agency by sending the address text with an area code as area_code. Its
 * path segment is lowercase agency, while the other agency tasks here use Agency.
 */
package com.miriro.fauten.http.agency;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 * 代理位置绑定
 */
public class BindAgencyAddressTask extends AppRequest<String, Void> {
    private static final String API = "v2/agency/adrBindAgen";

    public BindAgencyAddressTask(@NonNull Activity activity, String address, String code, HttpCallback<String, Void> callback) {
        super(activity, API, callback);
        addParam("address", address);
        addParam("area_code", code);
    }
}
