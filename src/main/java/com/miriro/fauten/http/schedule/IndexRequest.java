/*
 * Loads index data from v2/index/index for a given time. The body is parsed as Datalistmodel and
 * the extra data as Extra, matching the two callback types.
 */
package com.miriro.fauten.http.schedule;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.Datalistmodel;
import com.miriro.fauten.http.model.Extra;

import java.lang.reflect.Type;

/**
 *Index data
 */
public class IndexRequest extends AppRequest<Datalistmodel, Extra> {

    private final static String path = "v2/index/index";

    public IndexRequest(@NonNull Activity activity, long time, HttpCallback<Datalistmodel, Extra> callback) {
        super(activity,path, callback);
        addParam("time", time);
    }

    /**
     * Overrides the extra type so the extra part of the reply is read as an Extra, the callback's
     * second type argument.
     */
    @Override
    public Type getExtraType() {
        return Extra.class;
    }

    @Override
    public Type getRespType() {
        return Datalistmodel.class;
    }
}
