/*
 * Contract that fetches a URL into a Response2 and may throw any exception.
 */
package com.ixdevo.http.api;

public interface HttpClient {
    Response2 fetch(String url) throws Exception;
}
