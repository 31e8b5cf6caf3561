package com.miriro.fauten.http.api.vip;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;

/**
 * Fetches the agency (user and agency code) that belongs to an agency code. The body is returned
 * as raw JSON text.
 */
public class AgencyMessageTask extends AppRequest<String, Void> {

    private static final String API = "v2/Agency/agencyMessage";

    public AgencyMessageTask(@NonNull Activity activity, String code, HttpCallback<String, Void> callback) {
        super(activity, API, callback);
        addParam("code", code);
    }

    @Override
    public Type getRespType() {
        return String.class;
    }
}
