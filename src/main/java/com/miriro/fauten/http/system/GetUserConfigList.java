/*
 * Reads the user's configuration entries from v2/System/getUserConfig, with no parameters. The
 * reply is parsed as a list of getUserConfigmodel.
 */
package com.miriro.fauten.http.system;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.getUserConfigmodel;

import java.lang.reflect.Type;
import java.util.List;

public class GetUserConfigList extends AppRequest<List<getUserConfigmodel> , Void> {
    private final static String path = "v2/System/getUserConfig";

    public GetUserConfigList(@NonNull Activity activity, HttpCallback<List<getUserConfigmodel>, Void> callback) {
        super(activity, path,callback);
    }

    /**
     * A TypeToken is needed because the response is a generic List, which a plain class literal
     * cannot describe.
     */
    @Override
    public Type getRespType() {
        return new TypeToken<List<getUserConfigmodel>>() {
        }.getType();
    }
}
