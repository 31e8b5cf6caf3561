/*
 * Calls the acceptTransfer endpoint and has the response decoded as a list of AcceptTranmodel,
 * which is handed to the callback.
 */
package com.miriro.fauten.http.transfer;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.AcceptTranmodel;

import java.lang.reflect.Type;
import java.util.List;

public class AcceptTransferListRequest extends AppRequest<List<AcceptTranmodel>, Void> {

    private static final String PATH = "v2/Transfer/acceptTransfer";

    public AcceptTransferListRequest(@NonNull Activity context, HttpCallback<List<AcceptTranmodel>, Void> callback) {
        super(context, PATH, callback);

    }


    @Override
    public Type getRespType() {
        // An anonymous TypeToken subclass keeps the List element type at runtime, which List.class
        // alone would lose.
        return new TypeToken<List<AcceptTranmodel>>(){}.getType();
    }
}
