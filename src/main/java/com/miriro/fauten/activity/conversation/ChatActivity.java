/*
 * Opens an IM conversation through the Hyphenate EMClient and shows all of its messages in a
 * ChatMessageAdapter. refreshMessages is the one path that marks messages read, reloads the
 * adapter and scrolls to the newest row. It runs on create, on each resume, after each send, and
 * from the conversation listener, which is attached only between onResume and onPause. The title
 * comes from the EaseUI user profile provider, which is installed here if absent, and it redraws
 * when an ImEvent.UPDATE_INFO is delivered. Group chats get a detail button whose RESULT_OK closes
 * this screen.
 */
package com.miriro.fauten.activity.conversation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hyphenate.EMConversationListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.conversation.adapter.ChatMessageAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.im.ImEvent;
import com.miriro.fauten.im.UserProfileProvider;
import com.miriro.fauten.listener.DebouncedClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A chat with one user or with a discussion group: the messages of the conversation, oldest at the
 * top, and an input line to send text. Group chats have a button to the group's detail page.
 */
public class ChatActivity extends BaseActivity {
    /**
     * Every check in this class compares against CHATTYPE_GROUP, so any other value, including the
     * CHATTYPE_SINGLE default of the extra, behaves as a one-to-one chat.
     */
    public static final int CHATTYPE_SINGLE = 1;
    public static final int CHATTYPE_GROUP = 2;

    private static final String EXTRA_CHAT_TYPE = "chatType";
    private static final String EXTRA_USER_ID = "userId";
    /**
     * onActivityResult matches this code to tell the detail page's result apart from others.
     */
    private static final int REQUEST_DETAIL = 1001;

    private int chatType;
    private String toChatId;
    private EMConversation conversation;

    private TextView mTvTitle;
    private ListView mListMessages;
    private EditText mEtMessage;
    private ChatMessageAdapter adapter;

    /**
     * The update goes through runOnUiThread because refreshMessages touches the ListView and the
     * adapter.
     */
    private final EMConversationListener conversationListener = new EMConversationListener() {
        @Override
        public void onCoversationUpdate() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshMessages();
                }
            });
        }
    };

    /**
     * Opens the chat with a user (CHATTYPE_SINGLE, userId is the IM user name) or a group
     * (CHATTYPE_GROUP, userId is the group id).
     */
    public static void startChat(Activity activity, int chatType, String userId) {
        // A null activity or an empty id does nothing and gives no feedback.
        if (activity == null || TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        intent.putExtra(EXTRA_USER_ID, userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        chatType = getIntent().getIntExtra(EXTRA_CHAT_TYPE, CHATTYPE_SINGLE);
        toChatId = getIntent().getStringExtra(EXTRA_USER_ID);
        // Finishing before any view or conversation is set up leaves conversation and adapter
        // null; refreshMessages checks both for that reason.
        if (TextUtils.isEmpty(toChatId)) {
            finish();
            return;
        }
        // updateTitle calls getUser on the provider without a null check, so the provider must be
        // installed before updateTitle runs.
        if (EaseUI.getInstance().getUserProfileProvider() == null) {
            EaseUI.getInstance().setUserProfileProvider(new UserProfileProvider());
        }

        mTvTitle = findViewById(R.id.tv_title);
        mListMessages = findViewById(R.id.list_messages);
        mEtMessage = findViewById(R.id.et_message);
        Button btnSend = findViewById(R.id.btn_send);
        ImageButton btnDetail = findViewById(R.id.btn_detail);

        findViewById(R.id.btn_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        btnSend.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                sendText();
            }
        });
        if (chatType == CHATTYPE_GROUP) {
            btnDetail.setVisibility(View.VISIBLE);
            btnDetail.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    DiscussionDetailActivity.start(ChatActivity.this, toChatId, REQUEST_DETAIL);
                }
            });
        } else {
            btnDetail.setVisibility(View.GONE);
        }

        adapter = new ChatMessageAdapter(this, chatType == CHATTYPE_GROUP);
        mListMessages.setAdapter(adapter);

        EMConversation.EMConversationType type = chatType == CHATTYPE_GROUP
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        // The final true makes the SDK create the conversation when none exists yet, as on a first
        // chat with this id.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatId, type, true);
        updateTitle();
        refreshMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While paused no listener is attached, so the refreshMessages call below picks up
        // messages that arrived in the meantime.
        EMClient.getInstance().chatManager().addConversationListener(conversationListener);
        refreshMessages();
    }

    @Override
    protected void onPause() {
        EMClient.getInstance().chatManager().removeConversationListener(conversationListener);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail page reports RESULT_OK when the group was dissolved or left.
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            finish();
        } else {
            // Any other result, including a cancel, re-reads the title, because the group may have
            // been renamed on the detail page.
            updateTitle();
        }
    }

    /**
     * Profiles arrive from the server in the background; the title and rows then redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImEvent(ImEvent event) {
        // The adapter check covers events delivered after an early finish in onCreate, when no
        // views were set up.
        if (event == ImEvent.UPDATE_INFO && adapter != null) {
            updateTitle();
            adapter.notifyDataSetChanged();
        }
    }

    private void updateTitle() {
        EaseUser user = EaseUI.getInstance().getUserProfileProvider().getUser(toChatId);
        // Fallback order: the profile's nickname, then the generic discussion-group label for
        // groups, then the raw IM id.
        if (user != null && !TextUtils.isEmpty(user.getNickname())) {
            mTvTitle.setText(user.getNickname());
        } else if (chatType == CHATTYPE_GROUP) {
            mTvTitle.setText(R.string.discussion_group);
        } else {
            mTvTitle.setText(toChatId);
        }
    }

    private void refreshMessages() {
        if (conversation == null || adapter == null) {
            return;
        }
        // Opening the chat reads everything in it.
        conversation.markAllMessagesAsRead();
        adapter.setData(conversation.getAllMessages());
        // Scrolls to the last row. For an empty list the count is 0, and Math.max turns -1 into 0.
        mListMessages.setSelection(Math.max(0, adapter.getCount() - 1));
    }

    private void sendText() {
        String content = mEtMessage.getText().toString();
        // Input made only of whitespace is rejected, but non-blank text is sent untrimmed.
        if (TextUtils.isEmpty(content.trim())) {
            showToast(R.string.im_input_message);
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatId);
        if (chatType == CHATTYPE_GROUP) {
            // createTxtSendMessage builds a one-to-one message, so a group chat has to switch it
            // to GroupChat to reach the group id.
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // The input is cleared right after sendMessage returns, without waiting for the send to
        // finish.
        mEtMessage.setText("");
        // The listener redraws while resumed; this covers a send made while it is not attached.
        refreshMessages();
    }
}
