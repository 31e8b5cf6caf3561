/*
 * Fetches a task list for an int id from v2/index/taskList. The reply is parsed into a list of
 * Calenderlistmodel for the callback.
 */
package com.miriro.fauten.http.schedule;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.model.Calenderlistmodel;

import java.lang.reflect.Type;
import java.util.List;

/**
 *Index task list
 */
public class TaskListRequest extends AppRequest<List<Calenderlistmodel>, String> {

    private final static String path = "v2/index/taskList";

    public TaskListRequest(@NonNull Activity activity, int id, HttpCallback<List<Calenderlistmodel>, String> callback) {
        super(activity,path, callback);
        addParam("id", id);
    }

    /**
     * The TypeToken keeps the generic list element type that a class literal would lose. This
     * class overrides only the response type, not getExtraType.
     */
    @Override
    public Type getRespType() {
        return new TypeToken<List<Calenderlistmodel>>() {
        }.getType();
    }
}
