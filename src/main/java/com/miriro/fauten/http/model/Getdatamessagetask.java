/*
 * Builds a request to the v2/index/messageDetail endpoint that sends the given long under the key
 * time. It tells the AppRequest base to parse the reply as a list of Messagelistmodel.
 */
package com.miriro.fauten.http.model;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;
import java.util.List;

public class Getdatamessagetask extends AppRequest<List<Messagelistmodel>,String> {
    private static final String API = "v2/index/messageDetail";

    public Getdatamessagetask(@NonNull Activity context, long times, HttpCallback<List<Messagelistmodel>, String> callback) {
        super(context, API, callback);
        this.addParam("time",times);
    }

    @Override
    public Type getRespType() {
        // An anonymous TypeToken subclass keeps the List element type, which erasure would drop
        // from a plain List.class.
        return new TypeToken<List<Messagelistmodel>>(){}.getType();
    }
}
