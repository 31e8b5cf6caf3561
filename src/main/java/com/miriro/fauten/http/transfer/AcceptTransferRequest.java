/*
 * Calls the same acceptTransfer path as AcceptTransferListRequest, also with no parameters, but
 * declares String as the response type, so the callback receives the payload as a String rather
 * than a parsed list.
 */
package com.miriro.fauten.http.transfer;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;

public class AcceptTransferRequest extends AppRequest<String, Void> {

    private static final String PATH = "v2/Transfer/acceptTransfer";

    public AcceptTransferRequest(@NonNull Activity context, HttpCallback<String, Void> callback) {
        super(context, PATH, callback);

    }


    @Override
    public Type getRespType() {
        return String.class;
    }
}
