/*
 * Lists chat members for picking friends, showing each one's name, avatar and a mark for whether
 * it is chosen. Selection state lives in the ChatMemberSelector singleton, keyed by the member's
 * mobile number. The adapter only reads that state while binding and leaves any change to the
 * FriendSelectListener, so a mark changes on screen only when its row is bound again.
 */
package com.miriro.fauten.activity.conversation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.conversation.model.ChatMember;
import com.miriro.fauten.activity.conversation.selection.ChatMemberSelector;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.base.ViewHolder;

public class SelectFriendsAdapter extends BaseListAdapter<ChatMember> {

    private final FriendSelectListener listener;

    public SelectFriendsAdapter(@NonNull Context context, FriendSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder(getContext(), R.layout.item_select_friend);
            convertView = holder.getView();
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }


        // Every position must hold a member; a null one fails on getDisplayName.
        final ChatMember member = getItem(position);

        holder.tvNickname.setText(member.getDisplayName());
        FrescoImageLoader.loadUri(holder.ivAvatar, member.getImageUrl());
        // Both branches set an image, so a recycled row never keeps the mark of the member it
        // showed before.
        if (ChatMemberSelector.getInstance().isSelected(member.getMobile())) {
            holder.ivSelected.setImageResource(R.drawable.ic_item_selected);
        } else {
            holder.ivSelected.setImageResource(R.drawable.ic_item_not_select2);
        }
        // Unlike the other adapters this uses a plain click listener, so rapid taps can report the
        // same member more than once.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFriendSelected(member);
            }
        });
        return convertView;
    }

    static class Holder extends ViewHolder {
        @BindView(R.id.iv_selected)
        ImageView ivSelected;
        @BindView(R.id.iv_avatar)
        SimpleDraweeView ivAvatar;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.ll_item)
        LinearLayout llItem;

        Holder(@NonNull Context context, int layoutResId) {
            super(context, layoutResId);
        }
    }

    public interface FriendSelectListener {
        void onFriendSelected(ChatMember member);
    }
}
