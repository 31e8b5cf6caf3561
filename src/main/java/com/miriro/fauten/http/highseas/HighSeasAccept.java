/*
 * Builds a request to v2/HighSeas/accept that adds no parameters of its own.
 */
package com.miriro.fauten.http.highseas;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;

public class HighSeasAccept extends AppRequest<String, Void> {

    private final static String path = "v2/HighSeas/accept";

    public HighSeasAccept(@NonNull Activity activity, HttpCallback<String, Void> callback) {
        super(activity, path, callback);
    }

    /**
     * Reports String.class as the response type, so the callback receives the body as a String
     * rather than a parsed model.
     */
    @Override
    public Type getRespType() {
        return String.class;
    }
}
