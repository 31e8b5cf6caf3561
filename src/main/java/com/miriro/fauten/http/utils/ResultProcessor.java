/*
 * Unwraps the server's JSON envelope into a Result: a "code" of 200 marks success and keeps "data"
 * as a raw string for the body parser, and any other code becomes the error code.
 */
package com.miriro.fauten.http.utils;

import com.ixdevo.http.api.HttpClient;
import com.ixdevo.http.api.Response2;
import com.miriro.fauten.http.model.Result;

import org.json.JSONObject;

public class ResultProcessor implements HttpClient {

    private static HttpClient instance;


    public static HttpClient getInstance() {
        if(null == instance) {
            synchronized (ResultProcessor.class) {
                if(null == instance) {
                    instance = new ResultProcessor();
                }
            }
        }

        return instance;
    }


    @Override
    public Response2 fetch(String str) throws Exception {
        Result res = new Result();
        JSONObject root = new JSONObject(str);
        // A missing or non-numeric "code" reads as -1, so the error code becomes "-1".
        int status = root.optInt("code", -1);
        if(200 == status) {
            res.setSuccess(true);
            res.setResp(root.optString("data"));
        } else {
            res.setSuccess(false);
            res.setErrCode(String.valueOf(status));
        }

        res.setExtra(root.optString("extra"));
        // getString throws when "msg" is absent, so a reply without it fails the fetch even when
        // the code is 200; "data" and "extra" fall back to empty strings.
        res.setMsg(root.getString("msg"));

        return res;
    }
}
