/*
 * Contract turning a response string into T, guided by a reflective Type.
 */
package com.ixdevo.http.api;

import android.content.Context;

import java.lang.reflect.Type;

public interface ResponseParser<T> {
    T parse(Context context, String response, Type type) throws Exception;
}
