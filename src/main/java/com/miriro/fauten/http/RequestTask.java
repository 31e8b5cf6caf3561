/*
 * Holds an activity and a SimpleHttpCallback for subclasses that run their requests in execute2.
 * cancelRequests cancels the HttpClientManager group named by the activity's page alias, the same
 * tag AppRequest and TokenRequest set, and does nothing for other activities. notifyFail forwards
 * an error code and message to the callback only when one is set.
 */
package com.miriro.fauten.http;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixdevo.http.HttpClientManager;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.base.view.BaseView;

public abstract class RequestTask<T, E> {
    private Activity activity;
    private SimpleHttpCallback<T, E> callback;

    public RequestTask(@NonNull Activity activity, SimpleHttpCallback<T, E> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public abstract void execute2();

    public void cancelRequests() {
        if(activity instanceof BaseView) {
            HttpClientManager.getInstance().cancelGroup(((BaseView) activity).getPageAlias());
        }
    }

    protected Activity getActivity() {
        return activity;
    }

    protected SimpleHttpCallback<T, E> getCallback() {
        return callback;
    }

    protected void notifyFail(String errorCode, String errorMessage) {
        if(callback != null) {
            callback.onFail(errorCode, errorMessage);
        }
    }

}
