/*
 * Requests a verification code through two chained calls. The first fetches a token from
 * token_code. The second signs the mobile number with that token and calls get_code with the
 * mobile number, step, signature and a timestamp in seconds. A failure of the first call is
 * reported through notifyFail and stops the chain. The second call is given the original callback,
 * so its success or failure goes straight to the caller.
 */
package com.miriro.fauten.http.verify;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.digest.Md5Utils;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.RequestTask;
import com.miriro.fauten.http.TokenRequestBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GetCodeRequest extends RequestTask<String, Void> {

    /**
     * Values for the step parameter that is sent to get_code.
     */
    public static final int STEP_ONE = 1;
    public static final int STEP_TWO = 2;

    private String mobile;
    private int step;

    public GetCodeRequest(@NonNull Activity context, String mobile, int step, SimpleHttpCallback<String, Void> callback) {
        super(context, callback);
        this.mobile = mobile;
        this.step = step;
    }

    @Override
    public void execute2() {
        // Fetch a token first, then request the code signed with it
        new AppRequestBuilder<String, Void>(getActivity())
                .setUrl("v1/user/token_code")
                .setRespType(String.class)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void respExtra, String errorCode, String errorMessage) {
                        // A failed token fetch ends the flow here, so get_code is never sent.
                        notifyFail(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(String tokenCode, Void respExtra, String msg) {
                        // get_code is sent only after the token arrives, because the signature
                        // depends on it.
                        requestCode(tokenCode);
                    }
                })
                .build().execute();
    }

    private void requestCode(String token) {
        // Unix time in seconds, because the milliseconds are divided by 1000.
        long timestamp = System.currentTimeMillis() / 1000;
        // Uses TokenRequestBuilder rather than AppRequestBuilder, and passes getCallback() so the
        // result reaches the caller directly.
        new TokenRequestBuilder<String, Void>(getActivity())
                .setUrl("v1/user/get_code")
                .addParam("mobile", mobile)
                .addParam("step", step)
                .addParam("tokenCode", signMobile(mobile, token))
                .addParam("timestamp", timestamp)
                .setListener(getCallback())
                .build().execute();
    }

    private String signMobile(String mobile, String token) {
        // For mobile "123" and token "abc" this builds "mobile=123abc", which is then hashed with
        // MD5 and the hex result is hashed again.
        String code = String.format("mobile=%s%s", mobile, token);
        String md5 = Md5Utils.md5(code);
        return Md5Utils.md5(md5);
    }

    /**
     * Has no members and source retention, so it is discarded at compile time and has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StepType {
    }
}
