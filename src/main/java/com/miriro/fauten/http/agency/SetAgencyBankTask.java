/*
 * Saves agency bank card details: seven Strings, including an SMS code and a photo URL, are added
 * as parameters, and the reply keeps the String response type.
 */
package com.miriro.fauten.http.agency;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 * 设置代理银行卡信息
 */
public class SetAgencyBankTask extends AppRequest<String, Void> {
    private static final String API = "v2/Agency/setAgencyBank";

    public SetAgencyBankTask(@NonNull Activity activity, String no, String bank, String name, String idCard, String mobile, String imgUrl, String smsCode, HttpCallback<String, Void> callback) {
        super(activity, API, callback);
        // no is sent as num, imgUrl as photo, smsCode as code and idCard as id_card. bank, name
        // and mobile keep their own names.
        addParam("num", no);
        addParam("bank", bank);
        addParam("name", name);
        addParam("id_card", idCard);
        addParam("mobile", mobile);
        addParam("photo", imgUrl);
        addParam("code", smsCode);
    }
}
