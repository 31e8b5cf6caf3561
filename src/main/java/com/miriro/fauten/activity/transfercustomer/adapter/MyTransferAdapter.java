/*
 * Adapts a list of Transfer records to ListView rows, each showing an avatar, a name with a count,
 * a message and a creation time. getView reuses a recycled row by reading its Holder back from the
 * view's tag, so the tag must be set whenever a new row is built. The Holder inflates
 * item_my_transfer, and its annotated fields are the ones MyTransferAdapter$Holder_ViewBinding
 * fills.
 */
package com.miriro.fauten.activity.transfercustomer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.transfercustomer.model.Transfer;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.base.ViewHolder;

import java.util.Locale;

public class MyTransferAdapter extends BaseListAdapter<Transfer> {

    public MyTransferAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means there is no row to recycle, so a Holder is built and stored as
        // the tag for the else branch to read later.
        if (convertView == null) {
            holder = new Holder(getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Transfer item = getItem(position);
        FrescoImageLoader.loadUri(holder.ivAvatar, item.getImage());
        // Locale.ENGLISH keeps the count in ASCII digits whatever the device locale; a display
        // name Team with num 3 shows as Team(3).
        holder.tvName.setText(String.format(Locale.ENGLISH, "%s(%d)", item.getDisplayName(), item.getNum()));
        holder.tvMessage.setText(item.getName());
        holder.tvTime.setText(item.getCreateTime());
        return convertView;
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

        public Holder(@NonNull Context context) {
            super(context, R.layout.item_my_transfer);
        }
    }
}
