/*
 * Stateless response parser that hands the string and target Type to GsonUtils.parseOrThrow, so
 * parse failures reach the caller as exceptions.
 */
package com.miriro.fauten.http.utils;

import android.content.Context;

import com.ixdevo.http.api.ResponseParser;
import com.ixdevo.utils.GsonUtils;

import java.lang.reflect.Type;

public class GsonRespParser<T> implements ResponseParser<T> {

    @Override
    public T parse(Context ctx, String respStr, Type type) throws Exception {
        return GsonUtils.parseOrThrow(respStr, type);
    }
}
