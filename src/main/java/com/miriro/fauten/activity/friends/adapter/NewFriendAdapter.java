/*
 * Lists NewFriend entries as rows showing an avatar, a nickname and a formatted message, each with
 * agree and refuse buttons. getView reuses rows through the holder kept in the view tag. It routes
 * each button tap, with that row's NewFriend, to the NewFriendActionListener supplied at
 * construction.
 */
package com.miriro.fauten.activity.friends.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.model.NewFriend;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.base.ViewHolder;
import com.miriro.fauten.listener.DebouncedClickListener;

public class NewFriendAdapter extends BaseListAdapter<NewFriend> {
    private NewFriendActionListener actionListener;


    public NewFriendAdapter(@NonNull Context context, @NonNull NewFriendActionListener listener) {
        super(context);
        actionListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
         // A row is inflated only when none is offered for reuse; otherwise the holder is
         // recovered from the tag set in this branch.
         if (convertView == null) {
            holder = new Holder(getContext(), R.layout.item_new_friends);
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final NewFriend newFriend = getItem(position);

        FrescoImageLoader.loadUri(holder.ivAvatar, newFriend.getImage());
        holder.tvNickname.setText(newFriend.getNickName());
        // The entry's message is inserted into the f_apply_to_friend string resource as its format
        // argument.
        holder.tvMsg.setText(getContext().getString(R.string.f_apply_to_friend, newFriend.getMsg()));
        // Both listeners are set anew on every bind and capture this position's newFriend, so a
        // recycled row acts on the entry it now shows.
        holder.btnAgree.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                actionListener.onAgree(newFriend);
            }
        });
        holder.btnRefuse.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                actionListener.onRefuse(newFriend);
            }
        });

        return convertView;
    }

    static class Holder extends ViewHolder {
        @BindView(R.id.iv_avatar)
        SimpleDraweeView ivAvatar;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_msg)
        TextView tvMsg;
        @BindView(R.id.btn_refuse)
        Button btnRefuse;
        @BindView(R.id.btn_agree)
        Button btnAgree;

        public Holder(@NonNull Context context, int resId) {
            super(context, resId);
        }
    }

    /**
     * Receives the agree or refuse choice for the NewFriend in the tapped row.
     */
    public interface NewFriendActionListener {
        void onAgree(NewFriend newFriend);
        void onRefuse(NewFriend newFriend);
    }
}
