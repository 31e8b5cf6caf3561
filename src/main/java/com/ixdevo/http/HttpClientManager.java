/*
 * Keeps one shared OkHttpClient behind a lazily created singleton, and every HttpRequest sends its
 * calls through it. `init` must run before `newCall`, or `newCall` throws IllegalStateException.
 * `cancelGroup` cancels queued and running calls whose request tag equals the given group tag.
 * `shutdown` stops the dispatcher's executor, evicts pooled connections and drops the client, so
 * `newCall` fails again until `init` is called.
 */
package com.ixdevo.http;

import android.text.TextUtils;

import com.ixdevo.utils.log.LogUtils;

import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpClientManager {

    private static final String TAG = "HttpClientManager";
    /**
     * Volatile is needed for the double-checked locking below, so another thread never sees a
     * half-built instance.
     */
    private static volatile HttpClientManager INSTANCE = null;
    
    private OkHttpClient okHttpClient;

    private HttpClientManager() {
    }

    public static HttpClientManager getInstance() {

        if (INSTANCE == null) {
            synchronized (HttpClientManager.class) {
                // The second check stops two threads that both passed the unlocked check from
                // creating two instances.
                if (INSTANCE == null) {
                    INSTANCE = new HttpClientManager();
                }
            }
        }

        return INSTANCE;
    }

    public void init(OkHttpClient.Builder builder) {
        // Retries are forced off whatever the builder had set, so a broken connection reaches the
        // callback's onFailure once.
        okHttpClient = builder.retryOnConnectionFailure(false).build();
        LogUtils.info(TAG, "HttpClientManager: OkHttpClient initialized");
    }

    public Call newCall(Request request) {
        if (okHttpClient == null) throw new IllegalStateException("http client did not init");
        return okHttpClient.newCall(request);
    }

    public void cancelGroup(String tag) {
        // Before init, or with a null or empty tag, nothing is cancelled.
        if (okHttpClient == null || TextUtils.isEmpty(tag)) return;
        LogUtils.info(TAG, "HttpClientManager: cancelGroup[" + tag + "]");
        Dispatcher dispatcher = okHttpClient.dispatcher();
        // The dispatcher's monitor is held while both lists are walked. Matching uses the request
        // tag that HttpRequest sets from its group tag.
        synchronized (dispatcher) {
            for (Call call : dispatcher.queuedCalls()) {
                if (tag.equals(call.request().tag())) call.cancel();
            }
            for (Call call : dispatcher.runningCalls()) {
                if (tag.equals(call.request().tag())) call.cancel();
            }
        }
    }

    public void shutdown() {
        if (okHttpClient != null) {
            LogUtils.info(TAG, "HttpClientManager: shutdown");
            ExecutorService executorService = okHttpClient.dispatcher().executorService();
            executorService.shutdown();
            okHttpClient.connectionPool().evictAll();
            // Clearing the field makes later `newCall` throw and turns `cancelGroup` and
            // `shutdown` into no-ops until `init` runs again.
            okHttpClient = null;
        }
    }
}
