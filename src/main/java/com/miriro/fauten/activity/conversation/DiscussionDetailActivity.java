/*
 * Loads a discussion group's members with GroupMemberListRequest into a five-column grid and keeps
 * a copy in members. onAddClick hands that copy to ChatMemberSelector before it opens
 * SelectFriendsActivity. Rename, remove and quit each go through GroupActions, and only their
 * success Runnables change this screen. Rename writes the new name on screen and to
 * ImUserDatabase, remove reloads the members, and quit deletes the local conversation and finishes
 * with RESULT_OK. A member tap opens the friend page unless removeMode, toggled by the grid's
 * remove cell, is on. Members are reloaded on create and after an OK result from the friend
 * picker.
 */
package com.miriro.fauten.activity.conversation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.conversation.adapter.DiscussionDetailAdapter;
import com.miriro.fauten.activity.conversation.dialog.GroupNameDialog;
import com.miriro.fauten.activity.conversation.model.ChatMember;
import com.miriro.fauten.activity.conversation.request.GroupMemberListRequest;
import com.miriro.fauten.activity.conversation.selection.ChatMemberSelector;
import com.miriro.fauten.activity.friends.FriendDetailActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.im.ImUserDatabase;
import com.miriro.fauten.im.model.ImUserInfo;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A discussion group's members in a grid with add and remove cells, its name (tap to rename) and
 * a button to leave it. Leaving reports RESULT_OK so the chat closes too.
 */
public class DiscussionDetailActivity extends BaseActivity implements DiscussionDetailAdapter.MemberActionListener {
    private static final String EXTRA_GROUP_ID = "group_id";
    private static final int REQUEST_ADD = 1000;
    /**
     * Used both for the grid's column count and for the width of each cell.
     */
    private static final int COLUMNS = 5;

    private String groupId;
    private TextView mTvGroupName;
    private DiscussionDetailAdapter adapter;
    /**
     * Holds the list handed to ChatMemberSelector. The adapter gets a separate copy, so clearing
     * this list on the next load leaves the list already handed to the adapter untouched.
     */
    private final List<ChatMember> members = new ArrayList<>();
    /**
     * While true, tapping a member asks to remove them from the group.
     */
    private boolean removeMode;

    public static void start(Activity activity, String groupId, int requestCode) {
        Intent intent = new Intent(activity, DiscussionDetailActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        // The result goes back to the caller; ChatActivity finishes on RESULT_OK.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_detail);
        // groupId is not checked here; every request and lookup below uses it as it is.
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);

        mTvGroupName = findViewById(R.id.tv_group_name);
        GridView gridView = findViewById(R.id.grid_members);
        findViewById(R.id.btn_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ll_group_name).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                rename();
            }
        });
        findViewById(R.id.btn_quit).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                confirmQuit();
            }
        });

        int padding = getResources().getDimensionPixelSize(R.dimen.discussion_grid_padding);
        // Example: a 1080 px wide screen with 30 px padding gives (1080 - 60) / 5 = 204 px per
        // cell; integer division drops any remainder.
        int itemSize = (getResources().getDisplayMetrics().widthPixels - 2 * padding) / COLUMNS;
        gridView.setNumColumns(COLUMNS);
        adapter = new DiscussionDetailAdapter(this, true, itemSize, this);
        gridView.setAdapter(adapter);

        // Unlike ChatActivity, this screen does not install a provider, so it may be null. Without
        // a cached nickname the TextView keeps its layout text until a rename.
        EaseUser group = EaseUI.getInstance().getUserProfileProvider() == null ? null
                : EaseUI.getInstance().getUserProfileProvider().getUser(groupId);
        if (group != null && !TextUtils.isEmpty(group.getNickname())) {
            mTvGroupName.setText(group.getNickname());
        }
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker skips the reload.
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
            refresh();
        }
    }

    private void refresh() {
        showLoadingDialog();
        new GroupMemberListRequest(this, groupId, new HttpCallback<List<ChatMember>, Void>() {
            @Override
            public void onFail(Void extra, String code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }

            @Override
            public void onSuccess(List<ChatMember> list, Void extra, String msg) {
                dismissLoadingDialog();
                // A success replaces the whole list, and a null result leaves it empty. A failure
                // keeps the previous members and grid.
                members.clear();
                if (list != null) {
                    members.addAll(list);
                }
                adapter.setData(new ArrayList<>(members));
            }
        }).execute();
    }

    private void rename() {
        showDialogSafety(new GroupNameDialog(this, new GroupNameDialog.NameConfirmListener() {
            @Override
            public void onConfirm(final String name) {
                // The screen and the cached profile change only after the server confirms the
                // rename.
                GroupActions.rename(DiscussionDetailActivity.this, groupId, name, new Runnable() {
                    @Override
                    public void run() {
                        mTvGroupName.setText(name);
                        // The new name is kept for the conversation list and the chat title.
                        ImUserInfo info = new ImUserInfo();
                        info.setListId(groupId);
                        info.setNickName(name);
                        EaseUser old = EaseUI.getInstance().getUserProfileProvider() == null ? null
                                : EaseUI.getInstance().getUserProfileProvider().getUser(groupId);
                        // Reuses the cached avatar, or null when no profile is cached, so the
                        // saved record carries the group's known image with its new name.
                        info.setImage(old == null ? null : old.getAvatar());
                        List<ImUserInfo> infos = new ArrayList<>();
                        infos.add(info);
                        ImUserDatabase.getInstance().saveUsers(infos);
                    }
                });
            }
        }));
    }

    private void confirmQuit() {
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftBtnClick(View v) {
            }

            @Override
            public void onRightBtnClick(View v) {
                GroupActions.quit(DiscussionDetailActivity.this, groupId, new Runnable() {
                    @Override
                    public void run() {
                        // The second argument true also deletes the conversation's stored
                        // messages. RESULT_OK then makes the ChatActivity that opened this page
                        // finish as well.
                        EMClient.getInstance().chatManager().deleteConversation(groupId, true);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
        dialog.setContent(R.string.quit_group_confirm);
        dialog.setLeftText(R.string.cancel);
        dialog.setRightText(R.string.confirm);
        showDialogSafety(dialog);
    }

    @Override
    public void onMemberClick(final ChatMember member) {
        if (!removeMode) {
            // The member's mobile number is the key both for the friend page and for removal.
            FriendDetailActivity.start(this, member.getMobile());
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftBtnClick(View v) {
            }

            @Override
            public void onRightBtnClick(View v) {
                GroupActions.removeMember(DiscussionDetailActivity.this, groupId, member.getMobile(), new Runnable() {
                    @Override
                    public void run() {
                        // After a removal the members are reloaded from the server rather than
                        // edited locally.
                        refresh();
                    }
                });
            }
        });
        dialog.setContent(getString(R.string.f_remove_member_confirm, member.getDisplayName()));
        dialog.setLeftText(R.string.cancel);
        dialog.setRightText(R.string.confirm);
        showDialogSafety(dialog);
    }

    @Override
    public void onRemoveClick() {
        // The mode stays on after a removal until the remove cell is tapped again.
        removeMode = !removeMode;
        showToast(removeMode ? R.string.remove_mode_on : R.string.remove_mode_off);
    }

    @Override
    public void onAddClick() {
        // The current members are excluded from the friends offered.
        ChatMemberSelector.getInstance().initMembers(members);
        // Passes this group's id; DiscussionGroupActivity passes null here when it creates a new
        // group.
        SelectFriendsActivity.start(this, groupId, REQUEST_ADD);
    }
}
