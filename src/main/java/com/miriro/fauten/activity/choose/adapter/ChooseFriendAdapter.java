/*
 * Binds each Friend to a recycled row: avatar loaded from its image through FrescoImageLoader,
 * nickname, and remark when present. The check mark comes from the SelectionManager singleton on
 * every bind. A tap toggles the friend's uid as a string, with the nickname as the name, redraws
 * all rows and reports the new count to the listener.
 */
package com.miriro.fauten.activity.choose.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.miriro.fauten.activity.choose.manager.SelectionManager;
import com.miriro.fauten.activity.friends.model.Friend;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.base.ViewHolder;
import com.miriro.fauten.listener.DebouncedClickListener;

/**
 * Friend rows with a check mark. Tapping a row toggles the friend (by uid, named by nickname) in
 * the shared SelectionManager and reports the new count.
 */
public class ChooseFriendAdapter extends BaseListAdapter<Friend> {

    private final FriendSelectionListener listener;

    public ChooseFriendAdapter(@NonNull Context context, @NonNull FriendSelectionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The Holder rides in the view tag so a recycled row skips the view lookups.
        if (convertView == null) {
            holder = new Holder(getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Friend friend = getItem(position);
        FrescoImageLoader.loadUri(holder.ivAvatar, friend.getImage());
        holder.tvNickname.setText(friend.getNickName());
        // The remark line is hidden when the friend has none.
        if (TextUtils.isEmpty(friend.getRemark())) {
            holder.tvRemark.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches so a recycled row never keeps another friend's
            // remark line.
            holder.tvRemark.setVisibility(View.VISIBLE);
            holder.tvRemark.setText(friend.getRemark());
        }

        // The uid in string form is the key passed to isSelected and toggleSelection.
        final String id = String.valueOf(friend.getUid());
        holder.ivCheck.setImageResource(SelectionManager.getInstance().isSelected(id)
                ? R.drawable.ic_item_selected : R.drawable.ic_item_not_select2);
        // Each bind sets a new listener holding this row's friend, so reuse of the view cannot
        // toggle an earlier friend.
        holder.llItem.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                SelectionManager.getInstance().toggleSelection(id, friend.getNickName());
                // Redraws every row, since each check mark is read from the shared selection
                // state.
                notifyDataSetChanged();
                listener.onSelectionChanged(SelectionManager.getInstance().count());
            }
        });
        return convertView;
    }

    /**
     * Told the number of chosen friends after every toggle.
     */
    public interface FriendSelectionListener {
        void onSelectionChanged(int selectionCount);
    }

    /**
     * Its annotated fields are filled in by ChooseFriendAdapter$Holder_ViewBinding.
     */
    static class Holder extends ViewHolder {
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.iv_check)
        ImageView ivCheck;
        @BindView(R.id.iv_avatar)
        SimpleDraweeView ivAvatar;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_remark)
        TextView tvRemark;

        Holder(@NonNull Context context) {
            super(context, R.layout.item_choose_friend);
        }
    }
}
