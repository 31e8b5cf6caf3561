/*
 * Mutable request description: a URL, string-valued headers and object-valued parameters, each
 * with a getter and a setter.
 */
package com.ixdevo.http.api;

import java.util.Map;

public interface RequestData {
    String getUrl();

    void setUrl(String url);

    void setHeaders(Map<String, String> headers);

    Map<String, String> getHeaders();

    void setParams(Map<String, Object> params);

    Map<String, Object> getParams();
}
