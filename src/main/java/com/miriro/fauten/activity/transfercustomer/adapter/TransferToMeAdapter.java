/*
 * Adapts Transfer records to ListView rows that show avatar, name with count, message, time and an
 * Accept button. A tap on Accept is debounced and passed with the row's Transfer to the
 * AcceptListener given at construction. Rows are recycled through the Holder kept in each view's
 * tag.
 */
package com.miriro.fauten.activity.transfercustomer.adapter;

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
import com.miriro.fauten.activity.transfercustomer.model.Transfer;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.base.ViewHolder;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.util.Locale;

public class TransferToMeAdapter extends BaseListAdapter<Transfer> {

    /**
     * Receives every Accept tap from every row; it is fixed for the adapter's lifetime.
     */
    private final AcceptListener listener;

    public TransferToMeAdapter(@NonNull Context context, @NonNull AcceptListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder(getContext());
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Transfer item = getItem(position);
        FrescoImageLoader.loadUri(holder.ivAvatar, item.getImage());
        holder.tvName.setText(String.format(Locale.ENGLISH, "%s(%d)", item.getDisplayName(), item.getNum()));
        holder.tvMessage.setText(item.getName());
        holder.tvTime.setText(item.getCreateTime());

        // A type of 1 shows the button disabled with the accepted label; any other value enables
        // it with the accept label and attaches a click handler.
        if (item.getType() == 1) {
            holder.btnAccept.setEnabled(false);
            holder.btnAccept.setText(R.string.accepted);
        } else {
            holder.btnAccept.setEnabled(true);
            holder.btnAccept.setText(R.string.accept);
            // A fresh listener is set on each bind so that the captured item matches this position
            // even when the row view is recycled from another one.
            holder.btnAccept.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    TransferToMeAdapter.this.listener.onAccept(item);
                }
            });
        }
        return convertView;
    }

    /**
     * Implemented by the list's owner to act when the user accepts a transfer.
     */
    public interface AcceptListener {

        void onAccept(Transfer transfer);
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
        @BindView(R.id.btn_accept)
        Button btnAccept;

        public Holder(@NonNull Context context) {
            super(context, R.layout.item_transfer_to_me);
        }
    }
}
