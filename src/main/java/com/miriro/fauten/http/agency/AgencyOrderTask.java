/*
 * Fetches one page of agency orders, passing the page number as the page parameter. It overrides
 * getRespType so the response type matches the Agentordermodel declared in the generic arguments.
 */
package com.miriro.fauten.http.agency;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.task.vip.model.Agentordermodel;

import java.lang.reflect.Type;

/**
 * 代理订单信息
 */
public class AgencyOrderTask extends AppRequest<Agentordermodel, Void> {
    private static final String API = "v2/Agency/agencyOrder";

    public AgencyOrderTask(@NonNull Activity activity,int page, HttpCallback<Agentordermodel, Void> callback) {
        super(activity, API, callback);
        addParam("page", page);
    }
    /**
     * A raw class is enough here because Agentordermodel takes no type parameters; a generic list
     * would need a TypeToken, as ServeListTask uses.
     */
    @Override
    public Type getRespType() {
        return Agentordermodel.class;
    }
}
