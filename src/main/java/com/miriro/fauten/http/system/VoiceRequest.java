/*
 * Calls v2/System/voice with no parameters. Both the response body and its extra data reach the
 * callback as Strings.
 */
package com.miriro.fauten.http.system;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;

public class VoiceRequest extends AppRequest<String, String> {

    private final static String path = "v2/System/voice";
    public VoiceRequest(@NonNull Activity activity, HttpCallback<String, String> callback) {
        super(activity,path, callback);
    }
    /**
     * Declares the extra type as String to match the callback's second type argument.
     */
    @Override
    public Type getExtraType() {
        return String.class;
    }

    @Override
    public Type getRespType() {
        return String.class;
    }
}
