/*
 * Fetches IM user or group display info one id at a time from "v1/Im/dialog", saves it into
 * ImUserDatabase and posts ImEvent.UPDATE_INFO. Ids from onInput queue in pendingIds. Each
 * response removes its id, and 200 ms later fetchNext takes the new head, until the queue is
 * empty. A generation counter, raised by cancel, makes callbacks and delayed runs started earlier
 * do nothing.
 */
package com.miriro.fauten.im;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.utils.MainThread;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.im.callback.InputCallback;
import com.miriro.fauten.im.model.ImUserInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;
import java.util.List;

public class BatchUserInfoLoader implements InputCallback {

    private boolean busy;
    /**
     * Captured by each request and each delayed run; a mismatch means cancel ran after it started.
     * For example, a request captures 3, cancel raises the counter to 4, and its callback then
     * returns at once.
     */
    private int generation;
    private final LinkedList<String> pendingIds = new LinkedList<>();
    private Activity activity;

    public BatchUserInfoLoader(@NonNull Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInput(String id) {
        // An id already queued is ignored, including the one in flight, which stays at the head
        // until its response arrives.
        if (null == id || pendingIds.indexOf(id) != -1) {
            return;
        }

        pendingIds.add(id);

        // After cancel, busy is false, so a new id can start a request while an older one, whose
        // response will be ignored, is still pending.
        if (!busy) {
            fetchNext();
        }
    }

    @Override
    public void cancel() {
        // A request already in flight still completes, but its response no longer schedules a
        // next run.
        pendingIds.clear();
        busy = false;
        generation++;
    }

    private void scheduleNext() {
        final int gen = generation;
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) {
                    return;
                }
                fetchNext();
            }
        }, 200L);
    }

    private void fetchNext() {
        if (pendingIds.isEmpty()) {
            busy = false;
            return;
        }

        busy = true;
        final int gen = generation;

        final String pendingId = pendingIds.get(0);

        AppRequestBuilder<List<ImUserInfo>, Void> builder = new AppRequestBuilder<List<ImUserInfo>, Void>(activity);
        builder.setUrl("v1/Im/dialog");
        builder.setRespType(new TypeToken<List<ImUserInfo>>() {
        }.getType());
        builder.setListener(new HttpCallback<List<ImUserInfo>, Void>() {
            @Override
            public void onFail(Void extra, String errCode, String errMsg) {
                if (gen != generation) {
                    return;
                }
                // A failed id is dropped without retry; it is queued again only if onInput
                // receives it later.
                pendingIds.remove(pendingId);
                scheduleNext();
            }

            @Override
            public void onSuccess(List<ImUserInfo> resp, Void extra, String msg) {
                if (gen != generation) {
                    return;
                }
                pendingIds.remove(pendingId);
                ImUserDatabase.getInstance()
                        .saveUsers(resp);
                EventBus.getDefault()
                        .post(ImEvent.UPDATE_INFO);
                scheduleNext();
            }
        });

        // 以 "fc" 开头的是用户账号，否则按群组 id 查询
        if (pendingId.startsWith("fc")) {
            builder.addParam("account", pendingId);
        } else {
            builder.addParam("group_id", pendingId);
        }

        builder.build().execute();
    }
}
