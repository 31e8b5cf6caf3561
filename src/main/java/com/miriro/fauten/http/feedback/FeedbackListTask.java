/*
 * Loads the feedback list and a second list from one response. getRespType reads the main data as
 * a List of TucaoItem, while getExtraType and getExtraParser read the extra as a List of
 * RedBagRainItem taken from the list field. Both types use TypeToken so the element classes
 * survive erasure.
 */
package com.miriro.fauten.http.feedback;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.http.callback.RequestCallback;
import com.ixdevo.utils.GsonUtils;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.RedBagRainItem;
import com.miriro.fauten.http.model.TucaoItem;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取吐槽列表
 * extra 从 list 字段解析
 */
public class FeedbackListTask extends AppRequest<List<TucaoItem>, List<RedBagRainItem>> {
    private static final String API = "v1/system/feedback_list";

    public FeedbackListTask(@NonNull Activity activity, RequestCallback<List<TucaoItem>, List<RedBagRainItem>> callback) {
        super(activity, API, callback);
    }

    @Override
    public Type getRespType() {
        return new TypeToken<List<TucaoItem>>() {
        }.getType();
    }

    @Override
    public Type getExtraType() {
        return new TypeToken<List<RedBagRainItem>>() {
        }.getType();
    }

    /**
     * The parser wraps the data string in a JSONObject, pulls the list field as text with
     * optString and hands it to GsonUtils with the Type it receives. Any exception, including one
     * from a null or malformed data string, yields null instead, so the callback must allow a null
     * extra.
     */
    @Override
    public ResponseParser<List<RedBagRainItem>> getExtraParser() {
        return new ResponseParser<List<RedBagRainItem>>() {
            @Override
            public List<RedBagRainItem> parse(Context ctx, String data, Type type) throws Exception {
                try {
                    return GsonUtils.fromJson(new JSONObject(data).optString("list"), type);
                } catch (Exception e) {
                    return null;
                }
            }
        };
    }
}
