/*
 * Feeds a list of chat members, drawn as square cells, followed by action cells for adding and,
 * optionally, removing members. getCount reports the members plus those extra cells. getView
 * inflates or reuses a Holder, then fills the cell from a member or, where getItem yields no
 * member, as an action cell. Every tap goes through a debounced listener and is passed to the
 * MemberActionListener given at construction.
 */
package com.miriro.fauten.activity.conversation.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.conversation.model.ChatMember;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.base.ViewHolder;
import com.miriro.fauten.listener.DebouncedClickListener;

public class DiscussionDetailAdapter extends BaseListAdapter<ChatMember> {

    private final MemberActionListener listener;
    /**
     * When true, a second action cell for removing members follows the add cell.
     */
    private final boolean extraItems;
    /**
     * Width and height of every cell, in pixels, as AbsListView.LayoutParams takes them.
     */
    private final int itemSize;

    public DiscussionDetailAdapter(@NonNull Context context, boolean extraItems, int itemSize, MemberActionListener listener) {
        super(context);
        this.extraItems = extraItems;
        this.listener = listener;
        this.itemSize = itemSize;
    }

    // Members plus one or two trailing action cells
    @Override
    public int getCount() {
        // With 5 members this gives 7 cells when extraItems is set and 6 otherwise.
        return extraItems ? getDataCount() + 2 : getDataCount() + 1;
    }

    private int getDataCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder(getContext(), R.layout.item_discussion_detail);
            // The square size is applied only when a cell is first inflated; recycled cells keep
            // it.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemSize, itemSize);
            lp.width = lp.height = itemSize;
            holder.llItem.setLayoutParams(lp);
            convertView = holder.getView();
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        ChatMember member = getItem(position);
        if (member != null) {
            // A recycled cell may have been an action cell with the name hidden, so visibility is
            // restored here.
            holder.tvNickname.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadUri(holder.ivAvatar, member.getImageUrl());
            // The listener is replaced on each bind, so a reused cell never reports the member it
            // showed before.
            holder.ivAvatar.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    listener.onMemberClick(member);
                }
            });
            holder.tvNickname.setText(member.getDisplayName());
        } else {
            // Action cell after the member list
            holder.tvNickname.setVisibility(View.INVISIBLE);
            // True only for position == getDataCount(), the first cell after the members: with 5
            // members, position 5 is the add cell and position 6 the remove cell.
            if (position + 1 - getDataCount() == 1) {
                FrescoImageLoader.loadResource(getContext(), holder.ivAvatar, R.drawable.icon19_1);
                holder.ivAvatar.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSafetyClick(View v) {
                        listener.onAddClick();
                    }
                });
            } else {
                FrescoImageLoader.loadResource(getContext(), holder.ivAvatar, R.drawable.icon19_2);
                holder.ivAvatar.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSafetyClick(View v) {
                        listener.onRemoveClick();
                    }
                });
            }
        }
        return convertView;
    }

    public interface MemberActionListener {
        void onMemberClick(ChatMember member);

        void onRemoveClick();

        void onAddClick();
    }

    static class Holder extends ViewHolder {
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
}
