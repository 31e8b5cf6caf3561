/*
 * Reports task completion to v1/system/complete_task, sending no parameters. The reply is parsed
 * into a MyRedBagInfo for the callback.
 */
package com.miriro.fauten.http.task;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.MyRedBagInfo;

import java.lang.reflect.Type;

/**
 *Complete task
 */
public class CompleteTask extends AppRequest<MyRedBagInfo, Void> {

    private final static String path = "v1/system/complete_task";

    public CompleteTask(@NonNull Activity activity,SimpleHttpCallback<MyRedBagInfo, Void> callback) {
        super(activity, path, callback);
    }

    /**
     * MyRedBagInfo.class tells the request which model to build from the reply body.
     */
    @Override
    public Type getRespType() {
        return MyRedBagInfo.class;
    }
}
