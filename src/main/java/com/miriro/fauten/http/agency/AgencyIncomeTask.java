/*
 * Requests agency income for a period by adding three int arguments as parameters. addParam can
 * only run once super(...) has set the request up, which Java's constructor order guarantees.
 */
package com.miriro.fauten.http.agency;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 * 获取代理收益
 */
public class AgencyIncomeTask extends AppRequest<String, Void> {
    private static final String API = "v2/Agency/agencyIncomeTwo";

    public AgencyIncomeTask(@NonNull Activity activity, int month, int year, int type, HttpCallback<String, Void> callback) {
        super(activity, API, callback);

        // Argument-to-key mapping: month goes as key, year as month_time and type as step, so keep
        // both sides in step when changing either.
        addParam("key", month);
        addParam("month_time", year);
        addParam("step", type);
    }
}
