/*
 * Fetches client configuration items in one of three modes and returns them as a list of
 * ImportConfigItem. The constructor sets the query parameters for the chosen mode and stores that
 * mode. The custom parser later reads it to pick the response shape: a flat list in plain mode, or
 * a nested list whose second entry is used in add and edit modes.
 */
package com.miriro.fauten.http.customer;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.GsonUtils;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.ImportConfigItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ClientConfigRequest extends AppRequest<List<ImportConfigItem>, Void> {
    
    public static final int TYPE_PLAIN = 0;
    
    public static final int TYPE_ADD = 1;
    
    public static final int TYPE_EDIT = 2;
    
    private static final String PATH = "v1/client/client_config";
    
    /**
     * Read by the parser when the response arrives, so it must already hold the constructor's
     * value by then.
     */
    private int mode;
    
    /**
     * step is always 1. TYPE_PLAIN adds nothing more, TYPE_ADD adds phone=add, and only TYPE_EDIT
     * sends cid, so cid is ignored in the other two modes.
     */
    public ClientConfigRequest(@NonNull Activity activity, @ConfigMode int mode, int cid, SimpleHttpCallback<List<ImportConfigItem>, Void> callback) {
        super(activity, PATH, callback);
        addParam("step", 1);
        this.mode = mode;
        if (mode == TYPE_ADD) {
            addParam("phone", "add");
        } else if (mode == TYPE_EDIT) {
            addParam("phone", "edit");
            addParam("cid", cid);
        }
    }
    
    @Override
    public ResponseParser<List<ImportConfigItem>> getRespParser() {
        return new ResponseParser<List<ImportConfigItem>>() {
            @Override
            public List<ImportConfigItem> parse(Context context, String respText, Type respType) throws Exception {
                // Plain mode decodes the whole text directly with the type it is handed.
                if (mode == TYPE_PLAIN) {
                    return GsonUtils.fromJson(respText, respType);
                }
                // 新增和编辑时响应为嵌套列表，取第二项
                List<List<ImportConfigItem>> list = GsonUtils.fromJson(respText, new TypeToken<List<List<ImportConfigItem>>>() {
                }.getType());
                // Example: [[x],[y,z]] yields [y,z]. A null decode or fewer than two entries gives
                // an empty list rather than null.
                if (list != null && list.size() >= 2) {
                    return list.get(1);
                }
                return new ArrayList<>();
            }
        };
    }
    
    @Override
    public Type getRespType() {
        return new TypeToken<List<ImportConfigItem>>() {
        }.getType();
    }
    
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigMode {
    
    }
}
