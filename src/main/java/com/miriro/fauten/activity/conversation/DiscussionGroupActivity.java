/*
 * Lists the user's discussion groups from GroupActions.PATH_LIST into a SwipeMenuListView, with
 * rl_empty shown when the list is empty or the load fails. Each successful load also writes every
 * group's name and image into ImUserDatabase. The swipe actions rename or quit a group through
 * GroupActions and reload on success; quitting also deletes the local conversation. The add button
 * clears ChatMemberSelector and opens SelectFriendsActivity with no group id. Any RESULT_OK from a
 * screen started here reloads the list.
 */
package com.miriro.fauten.activity.conversation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.conversation.adapter.DiscussionGroupAdapter;
import com.miriro.fauten.activity.conversation.dialog.GroupNameDialog;
import com.miriro.fauten.activity.conversation.model.Group;
import com.miriro.fauten.activity.conversation.selection.ChatMemberSelector;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.im.ImUserDatabase;
import com.miriro.fauten.im.model.ImUserInfo;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The discussion groups the user belongs to. A row opens the group chat; the add button starts a
 * new group from chosen friends.
 */
public class DiscussionGroupActivity extends BaseActivity implements DiscussionGroupAdapter.GroupActionListener {
    private static final int REQUEST_CREATE = 1000;
    private static final int REQUEST_DETAIL = 1001;

    private SwipeMenuListView mListView;
    private RelativeLayout mRlEmpty;
    private DiscussionGroupAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_group);

        mListView = findViewById(R.id.swipe_menu_list_view);
        mRlEmpty = findViewById(R.id.rl_empty);
        findViewById(R.id.btn_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // Passing null clears any members left in the selector by a detail page, so all
                // friends are offered for a new group.
                ChatMemberSelector.getInstance().initMembers(null);
                SelectFriendsActivity.start(DiscussionGroupActivity.this, null, REQUEST_CREATE);
            }
        });

        adapter = new DiscussionGroupAdapter(this, this, mListView);
        mListView.setAdapter(adapter);
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any OK result reloads.
        if (resultCode == RESULT_OK) {
            refresh();
        }
    }

    private void refresh() {
        showLoadingDialog();
        // The TypeToken carries the full List<Group> type, because the generic parameter is erased
        // at runtime and could not be recovered from the class alone.
        new AppRequestBuilder<List<Group>, Void>(this)
                .setUrl(GroupActions.PATH_LIST)
                .setRespType(new TypeToken<List<Group>>() {
                }.getType())
                .setListener(new HttpCallback<List<Group>, Void>() {
                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                        // A failure clears the rows, so groups from an earlier load don't stay
                        // behind the empty view.
                        adapter.setData(new ArrayList<Group>());
                        mRlEmpty.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(List<Group> list, Void extra, String msg) {
                        dismissLoadingDialog();
                        adapter.setData(list);
                        saveGroupProfiles(list);
                        // The empty view follows the adapter's count after setData rather than the
                        // raw list.
                        mRlEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                })
                .build()
                .execute();
    }

    /**
     * Keeps each group's name and icon, so the conversation list and the chat title show them.
     */
    private void saveGroupProfiles(List<Group> groups) {
        // A null or empty list writes nothing, and groups that are no longer listed are never
        // removed from the database here.
        if (groups == null || groups.isEmpty()) {
            return;
        }
        List<ImUserInfo> infos = new ArrayList<>();
        for (Group group : groups) {
            ImUserInfo info = new ImUserInfo();
            info.setListId(group.getGroupId());
            info.setNickName(group.getName());
            info.setImage(group.getImageUrl());
            infos.add(info);
        }
        ImUserDatabase.getInstance().saveUsers(infos);
    }

    @Override
    public void onGroupEdit(final Group group) {
        // The open swipe menu is closed before the dialog appears, so the row doesn't stay slid
        // open behind it.
        mListView.closeSwipeMenu();
        showDialogSafety(new GroupNameDialog(this, new GroupNameDialog.NameConfirmListener() {
            @Override
            public void onConfirm(String name) {
                GroupActions.rename(DiscussionGroupActivity.this, group.getGroupId(), name, new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });
            }
        }));
    }

    @Override
    public void onGroupDissolve(final Group group) {
        mListView.closeSwipeMenu();
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftBtnClick(View v) {
            }

            @Override
            public void onRightBtnClick(View v) {
                // Dissolving goes through GroupActions.quit, the same call the detail page uses to
                // leave. On success the local conversation and its messages are deleted and the
                // list reloads.
                GroupActions.quit(DiscussionGroupActivity.this, group.getGroupId(), new Runnable() {
                    @Override
                    public void run() {
                        EMClient.getInstance().chatManager().deleteConversation(group.getGroupId(), true);
                        refresh();
                    }
                });
            }
        });
        dialog.setContent(R.string.dissolve_group_confirm);
        dialog.setLeftText(R.string.cancel);
        dialog.setRightText(R.string.confirm);
        showDialogSafety(dialog);
    }

    @Override
    public void onGroupClick(Group group) {
        // The chat is started without a request code, so returning from it does not reload this
        // list.
        ChatActivity.startChat(this, ChatActivity.CHATTYPE_GROUP, group.getGroupId());
    }
}
