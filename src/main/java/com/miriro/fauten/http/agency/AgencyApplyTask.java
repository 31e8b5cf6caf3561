/*
 * Submits an agency application by handing the endpoint and callback to AppRequest and then adding
 * seven form parameters under the server's keys. It overrides no type method, so the response
 * keeps the String type declared for AppRequest.
 */
package com.miriro.fauten.http.agency;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 * 代理申请
 */
public class AgencyApplyTask extends AppRequest<String, Void> {
    private static final String API = "v2/Agency/agencyApply";

    public AgencyApplyTask(@NonNull Activity activity, String name, String tel, String idCard, String imgUrl, String positive,String reverse, int buyYear, HttpCallback<String, Void> callback) {
        super(activity, API, callback);
        addParam("name", name);
        addParam("mobile", tel);
        addParam("id_card", idCard);
        addParam("id_card_image", imgUrl);
        addParam("industry", positive);
        addParam("address", reverse);
        // buyYear is the only non-String argument and goes out under the key type.
        addParam("type", buyYear);
    }
}
