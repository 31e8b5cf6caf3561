/*
 * Holds the URL, headers and params for one request; BaseRequest writes into the maps this
 * returns, and the HTTP library reads them back.
 */
package com.miriro.fauten.http.utils;

import com.ixdevo.http.api.RequestData;
import com.miriro.fauten.http.HostProvider;

import java.util.HashMap;
import java.util.Map;

public class RequestDecorator implements RequestData {

    private Map<String, Object> params = new HashMap<>();
    private Map<String, String> headers = new HashMap<>();
    private String url;

    @Override
    public void setParams(Map<String, Object> params) {
        // A non-null map is kept by reference, so later changes the caller makes to it show up in
        // the request; null clears the current map instead.
        if (null != params) {
            this.params = params;
        } else {
            this.params.clear();
        }
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        if (null != headers) {
            this.headers = headers;
        } else {
            this.headers.clear();
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public Map<String, Object> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return String.format("Headers=%s\nParams=%s", headers, params);
    }

    @Override
    public void setUrl(String url) {
        // The host is read at call time, so "v1/Im/dialog" becomes host + "/api/v1/Im/dialog";
        // getUrl returns null until this has run.
        this.url = HostProvider.getHost() + "/api/" +url;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
