/*
 * Submits an agency withdrawal with five parameters and a String extra type. The amount goes as a
 * double under money, while the fee and net amount go as Strings the caller has already formatted.
 */
package com.miriro.fauten.http.agency;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

import java.lang.reflect.Type;

/**
 * 代理提现
 */
public class AgencyWithdrawTask extends AppRequest<String, String> {
    private static final String API = "v2/Agency/agencyWithdraw";

    public AgencyWithdrawTask(@NonNull Activity activity, double price, String plantForm, String tax, String realMoney, String bank, HttpCallback<String, String> callback) {
        super(activity, API, callback);
        // The task does not derive tax or realMoney from price, so callers must supply all three
        // consistently. plantForm is sent as account, tax as serve_money and realMoney as
        // real_money.
        addParam("money", price);
        addParam("account", plantForm);
        addParam("serve_money", tax);
        addParam("real_money", realMoney);
        addParam("bank", bank);
    }

    @Override
    public Type getExtraType() {
        return String.class;
    }

}
