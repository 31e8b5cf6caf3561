/*
 * Submits a visit entry to v1/schedule/create_visiting, sending a title and a long startTime as
 * given. The reply reaches the callback typed as a String.
 */
package com.miriro.fauten.http.schedule;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;

/**
 *Submit visiting data
 */
public class CreateVisiting extends AppRequest<String, Void> {
    private final static String path = "v1/schedule/create_visiting";

    public CreateVisiting(@NonNull Activity activity,String title, long startTime, HttpCallback<String, Void> callback) {
        super(activity, path, callback);
        addParam("title",title);
        addParam("startTime",startTime);
    }
}
