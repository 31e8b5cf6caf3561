/*
 * Fills the rows of a list of Authorization items, and each row shows an avatar, a display name, a
 * message text and a creation time. getView reuses a recycled row when one is passed in and takes
 * its Holder from the view tag; otherwise it builds a new Holder and stores it on the row. It then
 * copies the item at that position into the holder's views.
 */
package com.miriro.fauten.activity.synergismfollowup.fragment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.synergismfollowup.fragment.model.Authorization;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.base.ViewHolder;

public class AuthorizationToMeAdapter extends BaseListAdapter<Authorization> {

    public AuthorizationToMeAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Holder holder = null;
        if(view == null) {
            holder = new Holder(getContext(), R.layout.item_authorization_to_me);
            view = holder.getView();
            view.setTag(holder);
        } else {
            holder = (Holder)view.getTag();
        }
        Authorization authorization = getItem(position);
        // The message view shows the item's name, while the name view shows getDisplayName, which
        // is the nickname or, when that is empty, the user name.
        holder.tvMessage.setText(authorization.getName());
        holder.tvName.setText(authorization.getDisplayName());
        holder.tvTime.setText(authorization.getCreateTime());
        FrescoImageLoader.loadUri(holder.ivAvatar, authorization.getImageUrl());
        return view;
    }

    static class Holder extends ViewHolder {
        @BindView(R.id.iv_avatar)
        SimpleDraweeView ivAvatar;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.tv_time)
        TextView tvTime;

        Holder(@NonNull Context context, int layoutResId) {
            super(context, layoutResId);
        }
    }
}
