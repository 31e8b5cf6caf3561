/*
 * Wraps friend deletion in a confirm dialog: only the right button sends v1/Im/del_friend with the
 * friend's IM user name, and the server's answer decides what follows. On success the loading
 * dialog closes, the local chat with that user is deleted and the caller's callback runs. On
 * failure only a toast appears, and nothing local changes.
 */
package com.miriro.fauten.activity.friends;

import android.view.View;

import androidx.annotation.NonNull;

import com.hyphenate.chat.EMClient;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.model.Friend;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.http.AppRequestBuilder;

/**
 * Friend actions shared by the friend list and the friend search.
 */
final class FriendActions {

    /**
     * No instances are made; the class only groups static helpers.
     */
    private FriendActions() {
    }

    /**
     * Asks first, then deletes the friend on the server and drops the chat with them. onDeleted
     * runs after the server agreed.
     */
    static void confirmDelete(@NonNull final BaseActivity activity, @NonNull final Friend friend,
                              @NonNull final Runnable onDeleted) {
        // The cancel side has no action of its own.
        ConfirmDialog dialog = new ConfirmDialog(activity, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftBtnClick(View v) {
            }

            @Override
            public void onRightBtnClick(View v) {
                activity.showLoadingDialog();
                new AppRequestBuilder<String, Void>(activity)
                        .setUrl("v1/Im/del_friend")
                        .addParam("account", friend.getImUserName())
                        .setRespType(String.class)
                        .setListener(new HttpCallback<String, Void>() {
                            @Override
                            public void onFail(Void extra, String code, String msg) {
                                activity.dismissLoadingDialog();
                                activity.showToast(msg);
                            }

                            @Override
                            public void onSuccess(String result, Void extra, String msg) {
                                activity.dismissLoadingDialog();
                                // The conversation is removed only after the server confirmed, and
                                // before onDeleted runs, so a caller that reloads its list there
                                // already sees the chat gone.
                                EMClient.getInstance().chatManager().deleteConversation(friend.getImUserName(), true);
                                onDeleted.run();
                            }
                        })
                        .build()
                        .execute();
            }
        });
        dialog.setContent(activity.getString(R.string.f_delete_friend_confirm, friend.getNickName()));
        dialog.setLeftText(R.string.cancel);
        dialog.setRightText(R.string.delete);
        activity.showDialogSafety(dialog);
    }
}
