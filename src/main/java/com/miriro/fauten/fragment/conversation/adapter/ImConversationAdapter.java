/*
 * Supplies the rows of a conversation list built from the chat SDK. refresh() pulls every
 * conversation that has a last message from the chat manager, sorts them newest first, swaps them
 * into the backing list and then tells both the list view and the Callback. getView() binds a
 * recycled row through a Holder kept as the view's tag. Each bind looks up the profile by
 * conversation id and attaches fresh click handlers. Opening a chat and finishing a delete are
 * handed to the Callback, and the SDK delete itself runs here first. The constructor installs a
 * profile provider if none exists and registers one conversation listener for the whole process.
 */
package com.miriro.fauten.fragment.conversation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.ixdevo.fresco.FrescoImageLoader;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.conversation.ChatActivity;
import com.miriro.fauten.im.ConversationListener;
import com.miriro.fauten.im.UserProfileProvider;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.DateUtils;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rows of the IM conversations, newest message first. Each row shows the other party's name and
 * avatar from the EaseUI profile provider, the last message, its time and the unread count, and
 * has a swipe menu with a delete button.
 */
public class ImConversationAdapter extends BaseAdapter {

    /**
     * Registered once per process, so every change in the chat SDK posts NEW_CONVERSATION.
     */
    private static ConversationListener sConversationListener;

    private final Context context;
    private final Callback callback;
    private final OnSwipeMenuStateChangeListener swipeListener;
    /**
     * Owned by this adapter and replaced only in refresh(), so getCount(), getItem() and getView()
     * always see the same snapshot.
     */
    private final List<EMConversation> conversations = new ArrayList<>();

    /**
     * All three arguments are kept for the adapter's lifetime, and every bound row shares the same
     * swipe listener.
     */
    public ImConversationAdapter(@NonNull Context context, @NonNull Callback callback,
                                 @NonNull OnSwipeMenuStateChangeListener swipeListener) {
        this.context = context;
        this.callback = callback;
        this.swipeListener = swipeListener;
        // An existing provider is left in place; getView() depends on getUserProfileProvider()
        // being non-null once this has run.
        if (EaseUI.getInstance().getUserProfileProvider() == null) {
            EaseUI.getInstance().setUserProfileProvider(new UserProfileProvider());
        }
        // Locking on the class keeps two adapters built at the same moment from both registering.
        // Nothing here removes the listener again, so it outlives the adapter.
        synchronized (ImConversationAdapter.class) {
            if (sConversationListener == null) {
                sConversationListener = new ConversationListener();
                EMClient.getInstance().chatManager().addConversationListener(sConversationListener);
            }
        }
    }

    /**
     * Reloads the conversations that hold at least one message, sorts them by the time of their
     * last message, newest first, and reports the count to the callback.
     */
    public void refresh() {
        // Conversations with no last message are left out, which also means the comparator below
        // never sees a null last message.
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                // Comparing b to a gives descending order: times 200 and 100 put the 200
                // conversation first. Long.compare avoids the overflow a subtraction cast to int
                // could cause.
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        // The new list is built aside, so the backing list changes only right before
        // notifyDataSetChanged().
        conversations.clear();
        conversations.addAll(list);
        notifyDataSetChanged();
        // The count is taken after the swap, so an empty chat store reports 0.
        callback.conversationRefreshOver(conversations.size());
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public EMConversation getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable from one refresh to the next.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_im_conversation, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows another conversation's data, so every field below is
            // rebound on each call.
            holder = (Holder) convertView.getTag();
        }
        // Listeners are rebound on every bind, because a recycled row may have been set up for
        // another position.
        holder.swipeMenuLayout.setOnSwipeMenuStateChangeListener(swipeListener);
        holder.swipeMenuLayout.bindIcon(holder.ivSlideIcon);

        final EMConversation conversation = getItem(position);
        final String id = conversation.conversationId();
        // This one flag picks both the fallback avatar and the chat type passed when the row is
        // tapped.
        final boolean group = conversation.getType() == EMConversation.EMConversationType.GroupChat;

        // The provider answers from the local profile store and asks the server for unknown ids;
        // until then the id itself is shown.
        EaseUser user = EaseUI.getInstance().getUserProfileProvider().getUser(id);
        // With no profile, or one whose nickname is empty, the raw conversation id is shown
        // instead.
        String name = user != null && !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : id;
        holder.tvNickname.setText(name);
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            FrescoImageLoader.loadUri(holder.ivAvatar, user.getAvatar());
        } else {
            FrescoImageLoader.loadResource(context, holder.ivAvatar,
                    group ? R.drawable.ic_group_avatar : R.drawable.ic_head_portrait_unknown);
        }

        EMMessage last = conversation.getLastMessage();
        holder.tvMessage.setText(getMessageDigest(last));
        // A null last message gives an empty time, just as getMessageDigest() gives an empty text.
        holder.tvTime.setText(last == null ? "" : DateUtils.formatDateTime(last.getMsgTime()));

        int unread = conversation.getUnreadMsgCount();
        if (unread > 0) {
            holder.tvUnread.setVisibility(View.VISIBLE);
            // The badge is capped: 150 unread shows "99+", 99 shows "99".
            holder.tvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.tvUnread.setVisibility(View.GONE);
        }

        // A new listener is made on each bind so that it captures this row's id and type; a
        // recycled row therefore opens the conversation it now shows.
        holder.rlItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                callback.chat(group ? ChatActivity.CHATTYPE_GROUP : ChatActivity.CHATTYPE_SINGLE, id);
            }
        });
        holder.btnDelete.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // The conversation and its messages are dropped here; the callback then closes
                // the menu and reloads the list.
                EMClient.getInstance().chatManager().deleteConversation(id, true);
                // The conversation object passed is the one captured at bind time, which the SDK
                // has just deleted.
                callback.deleteConversation(conversation);
            }
        });
        return convertView;
    }

    /**
     * Only text bodies show their text, any other body shows the unsupported-message string, and a
     * null message gives "".
     */
    private String getMessageDigest(EMMessage message) {
        if (message == null) {
            return "";
        }
        if (message.getBody() instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) message.getBody()).getMessage();
        }
        return context.getString(R.string.im_message_unsupported);
    }

    /**
     * Built once per inflated row and stored as its tag, so the nine view lookups run only on
     * inflation.
     */
    static class Holder {
        final SwipeMenuLayout swipeMenuLayout;
        final RelativeLayout rlItem;
        final SimpleDraweeView ivAvatar;
        final TextView tvNickname;
        final TextView tvMessage;
        final TextView tvTime;
        final TextView tvUnread;
        final ImageView ivSlideIcon;
        final Button btnDelete;

        Holder(View view) {
            swipeMenuLayout = view.findViewById(R.id.swipe_menu_layout);
            rlItem = view.findViewById(R.id.rl_item);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            tvNickname = view.findViewById(R.id.tv_nickname);
            tvMessage = view.findViewById(R.id.tv_message);
            tvTime = view.findViewById(R.id.tv_time);
            tvUnread = view.findViewById(R.id.tv_unread);
            ivSlideIcon = view.findViewById(R.id.iv_slide_icon);
            btnDelete = view.findViewById(R.id.btn_delete);
        }
    }

    /**
     * Implemented by the screen hosting the list; every method is called on the thread that
     * handles the row's click or runs refresh().
     */
    public interface Callback {
        /**
         * Opens the chat; chatType is ChatActivity.CHATTYPE_SINGLE or CHATTYPE_GROUP.
         */
        void chat(int chatType, String userId);

        /**
         * Called after the SDK delete has already run for this conversation's id.
         */
        void deleteConversation(EMConversation conversation);

        /**
         * Called after every refresh with the number of rows.
         */
        void conversationRefreshOver(int count);
    }
}
