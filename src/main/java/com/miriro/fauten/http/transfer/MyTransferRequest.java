/*
 * Calls the myTransfer endpoint with an integer "type" parameter; it overrides no parser or
 * response type, so that handling is inherited from AppRequest.
 */
package com.miriro.fauten.http.transfer;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

public class MyTransferRequest extends AppRequest<String, Void> {

    private static final String PATH = "v2/Transfer/myTransfer";

    public MyTransferRequest(@NonNull Activity context,int type,HttpCallback<String, Void> callback) {
        super(context, PATH, callback);
        addParam("type",type);

    }
}
