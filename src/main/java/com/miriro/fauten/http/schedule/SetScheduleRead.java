/*
 * Marks the schedule entry with the given int id as read by posting it to v2/Schedule/setRead.
 */
package com.miriro.fauten.http.schedule;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

public class SetScheduleRead extends AppRequest<String, Void> {

    private final static String path = "v2/Schedule/setRead";

    public SetScheduleRead(@NonNull Activity activity, int id, HttpCallback<String, Void> callback) {
        super(activity, path,callback);
        addParam("id",id);
    }
}
