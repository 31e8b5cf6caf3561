/*
 * Fetches a plain list of strings from whichever path the caller passes. The three public
 * constants name the paths used for sources, follow modes and statuses.
 */
package com.miriro.fauten.http.customer;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 用于获取下列数据：
 * <p>
 * 来源字段列表
 * 跟进方式列表
 * 客户状态列表
 */
public class FilterListRequest extends AppRequest<List<String>, Void> {


    public static final String SOURCE_PATH = "client/client_source";
    public static final String FOLLOW_MODE_PATH = "follow/follow_mode";

    public static final String STATUS_PATH = "client/client_status";

    /**
     * The path is passed through exactly as given, so callers pick one of the constants above. The
     * reply is decoded as List<String> through the TypeToken below.
     */
    public FilterListRequest(@NonNull Activity activity, @NonNull String path, SimpleHttpCallback<List<String>, Void> callback) {
        super(activity, path, callback);
    }

    @Override
    public Type getRespType() {
        return new TypeToken<List<String>>() {
        }.getType();
    }
}
