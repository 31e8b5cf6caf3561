/*
 * Sends the group rename, quit and member-removal requests through AppRequestBuilder, each with a
 * group_id parameter and a String response type. Every method shows the activity's loading dialog
 * before executing, and the shared Listener dismisses it on either outcome, so each call pairs one
 * show with one dismiss. On failure only the server message is toasted and onDone is not run. The
 * create and add-member paths are used directly by SelectFriendsActivity.
 */
package com.miriro.fauten.activity.conversation;

import androidx.annotation.NonNull;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.AppRequestBuilder;

/**
 * Discussion group requests shared by the group list and the group detail page. Each shows the
 * loading dialog, reports a failure as a toast and runs onDone after success.
 */
final class GroupActions {
    /**
     * Relative request paths, resolved by AppRequestBuilder through setUrl.
     */
    static final String PATH_LIST = "v1/Im/flock_list";
    static final String PATH_CREATE = "v1/Im/flock_add";
    static final String PATH_ADD_MEMBERS = "v1/Im/flock_add_friend";
    static final String PATH_REMOVE_MEMBER = "v1/Im/flock_del_friend";
    static final String PATH_RENAME = "v1/Im/flock_edit";
    static final String PATH_QUIT = "v1/Im/flock_quit";

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private GroupActions() {
    }

    /**
     * Sends the new name for groupId. onDone runs only after the server reports success; on
     * failure the caller's state is left untouched.
     */
    static void rename(@NonNull BaseActivity activity, String groupId, String name, @NonNull Runnable onDone) {
        activity.showLoadingDialog();
        new AppRequestBuilder<String, Void>(activity)
                .setUrl(PATH_RENAME)
                .addParam("group_id", groupId)
                .addParam("name", name)
                .setRespType(String.class)
                .setListener(new Listener(activity, onDone))
                .build()
                .execute();
    }

    /**
     * Leaves the group; for its owner the server dissolves it.
     */
    static void quit(@NonNull BaseActivity activity, String groupId, @NonNull Runnable onDone) {
        activity.showLoadingDialog();
        new AppRequestBuilder<String, Void>(activity)
                .setUrl(PATH_QUIT)
                .addParam("group_id", groupId)
                .setRespType(String.class)
                .setListener(new Listener(activity, onDone))
                .build()
                .execute();
    }

    /**
     * Removes the member identified by its account value from groupId; a failure leaves the
     * caller's member list as it was.
     */
    static void removeMember(@NonNull BaseActivity activity, String groupId, String account, @NonNull Runnable onDone) {
        activity.showLoadingDialog();
        new AppRequestBuilder<String, Void>(activity)
                .setUrl(PATH_REMOVE_MEMBER)
                .addParam("group_id", groupId)
                .addParam("account", account)
                .setRespType(String.class)
                .setListener(new Listener(activity, onDone))
                .build()
                .execute();
    }

    /**
     * One callback serves all three requests: it keeps the activity for the dialog and toast, and
     * the action to run on success. The response body is ignored.
     */
    private static class Listener implements HttpCallback<String, Void> {
        private final BaseActivity activity;
        private final Runnable onDone;

        Listener(BaseActivity activity, Runnable onDone) {
            this.activity = activity;
            this.onDone = onDone;
        }

        @Override
        public void onFail(Void extra, String code, String msg) {
            // The dialog is dismissed first in both branches, so it closes whether or not the
            // request succeeds.
            activity.dismissLoadingDialog();
            activity.showToast(msg);
        }

        @Override
        public void onSuccess(String result, Void extra, String msg) {
            activity.dismissLoadingDialog();
            onDone.run();
        }
    }
}
