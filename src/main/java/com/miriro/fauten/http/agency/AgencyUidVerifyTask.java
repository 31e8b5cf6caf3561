/*
 * Sends the same uid check as AgencyUidCheckTask to the same path. It overrides both type methods,
 * so the response is read as an AgencyBean and the extra as a Float.
 */
package com.miriro.fauten.http.agency;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.task.vip.model.AgencyBean;

import java.lang.reflect.Type;

/**
 * 按uid校验代理信息
 */
public class AgencyUidVerifyTask extends AppRequest<AgencyBean, Float> {
    private static final String API = "v2/Agency/agencyUidVerify";
    public AgencyUidVerifyTask(@NonNull Activity activity, String uid, HttpCallback<AgencyBean, Float> callback) {
        super(activity, API, callback);
        addParam("uid", uid);
    }

    @Override
    public Type getExtraType() {
        return Float.class;
    }

    /**
     * Each returned Type matches the generic argument in the same position: AgencyBean for the
     * response and Float for the extra.
     */
    @Override
    public Type getRespType() {
        return AgencyBean.class;
    }
}
