/*
 * Backs a ListView of chat messages from an internal list that setData replaces wholesale. getView
 * reuses rows through the Holder tag and then decides three things per row: whether to show a time
 * header by comparing with the previous message, which side to show from the message direction,
 * and, for received messages in group mode, the sender label. Sent rows use the session's own
 * avatar and received rows the avatar from the EaseUI user profile provider, with a placeholder
 * drawable when no URL is found. Message bodies other than text show a fixed unsupported-message
 * string.
 */
package com.miriro.fauten.activity.conversation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.ixdevo.fresco.FrescoImageLoader;
import com.miriro.fauten.R;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Message rows of a chat: sent messages on the right with the user's own avatar, received ones on
 * the left with the sender's. A time line is shown above a message that comes more than five
 * minutes after the one before it.
 */
public class ChatMessageAdapter extends BaseAdapter {
    /**
     * Five minutes in milliseconds: 5 * 60 * 1000 = 300000, compared against differences of
     * getMsgTime values.
     */
    private static final long TIME_GAP = 5 * 60 * 1000L;

    private final Context context;
    /**
     * True for group chats; only then is the sender label shown on received rows.
     */
    private final boolean group;
    private final List<EMMessage> messages = new ArrayList<>();

    public ChatMessageAdapter(@NonNull Context context, boolean group) {
        this.context = context;
        this.group = group;
    }

    /**
     * The entries are copied into the adapter's own list, so adding to or removing from the
     * caller's list has no effect until setData runs again. null simply empties the list.
     */
    public void setData(List<EMMessage> data) {
        messages.clear();
        if (data != null) {
            messages.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public EMMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Rows are inflated once and then recycled, so the time line and both bubble containers
        // have their visibility set on every pass rather than relying on the layout defaults.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        EMMessage message = getItem(position);
        long time = message.getMsgTime();
        // The first row always gets a header; later rows only when strictly more than TIME_GAP
        // after the previous message. E.g. 10:00 then 10:06 shows one (6 min > 5), while exactly 5
        // minutes later does not.
        if (position == 0 || time - getItem(position - 1).getMsgTime() > TIME_GAP) {
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvTime.setText(DateUtils.formatDateTime(time));
        } else {
            holder.tvTime.setVisibility(View.GONE);
        }

        // Only text bodies show their text; any other body type shows the unsupported string.
        String text = message.getBody() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.getBody()).getMessage()
                : context.getString(R.string.im_message_unsupported);

        if (message.direct() == EMMessage.Direct.SEND) {
            holder.llReceived.setVisibility(View.GONE);
            holder.llSent.setVisibility(View.VISIBLE);
            holder.tvContentRight.setText(text);
            loadAvatar(holder.ivAvatarRight, UserSession.getInstance().getAvatar());
        } else {
            holder.llSent.setVisibility(View.GONE);
            holder.llReceived.setVisibility(View.VISIBLE);
            holder.tvContentLeft.setText(text);
            // The provider may be unset, or may return null for an unknown sender; either way the
            // avatar falls back to the placeholder and, in groups, the label to the raw getFrom
            // id.
            EaseUser sender = EaseUI.getInstance().getUserProfileProvider() == null ? null
                    : EaseUI.getInstance().getUserProfileProvider().getUser(message.getFrom());
            loadAvatar(holder.ivAvatarLeft, sender == null ? null : sender.getAvatar());
            // In a group the sender's name is shown above the bubble.
            if (group) {
                holder.tvSender.setVisibility(View.VISIBLE);
                // An empty nickname also falls back to the getFrom id, so the label is never left
                // blank by an empty profile.
                holder.tvSender.setText(sender != null && !TextUtils.isEmpty(sender.getNickname())
                        ? sender.getNickname() : message.getFrom());
            } else {
                holder.tvSender.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * An empty or null URL loads the unknown-head drawable, so a recycled view never keeps the
     * previous row's image.
     */
    private void loadAvatar(SimpleDraweeView view, String url) {
        if (TextUtils.isEmpty(url)) {
            FrescoImageLoader.loadResource(context, view, R.drawable.ic_head_portrait_unknown);
        } else {
            FrescoImageLoader.loadUri(view, url);
        }
    }

    /**
     * View lookups are done once per inflated row and stored as that row's tag.
     */
    static class Holder {
        final TextView tvTime;
        final LinearLayout llReceived;
        final SimpleDraweeView ivAvatarLeft;
        final TextView tvSender;
        final TextView tvContentLeft;
        final LinearLayout llSent;
        final TextView tvContentRight;
        final SimpleDraweeView ivAvatarRight;

        Holder(View view) {
            tvTime = view.findViewById(R.id.tv_time);
            llReceived = view.findViewById(R.id.ll_received);
            ivAvatarLeft = view.findViewById(R.id.iv_avatar_left);
            tvSender = view.findViewById(R.id.tv_sender);
            tvContentLeft = view.findViewById(R.id.tv_content_left);
            llSent = view.findViewById(R.id.ll_sent);
            tvContentRight = view.findViewById(R.id.tv_content_right);
            ivAvatarRight = view.findViewById(R.id.iv_avatar_right);
        }
    }
}
