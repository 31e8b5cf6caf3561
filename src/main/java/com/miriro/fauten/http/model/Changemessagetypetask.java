/*
 * Changes the message setting by sending the int type argument under the time key, with no other
 * parameters and String declared as the response type.
 */
package com.miriro.fauten.http.model;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 * 设置消息
 */
public class Changemessagetypetask extends AppRequest<String, Void> {
    private static final String API = "v2/index/setMessage";

    public Changemessagetypetask(@NonNull Activity activity,int type, HttpCallback<String, Void> callback) {
        super(activity, API, callback);
        addParam("time",type);
    }
}
