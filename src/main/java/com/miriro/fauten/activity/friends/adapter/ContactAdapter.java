/*
 * Binds FriendContact rows, grouped under letter tabs, to list rows that hold a tab header, an
 * initial badge, name, mobile and one action button whose taps go to the ActionListener. The mode
 * given at construction fixes the button label (0 for add, anything else for invite) and, in mode
 * 1, whether the button is enabled.
 */
package com.miriro.fauten.activity.friends.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.model.FriendContact;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.ResourceIconUtils;

public class ContactAdapter extends BaseListAdapter<FriendContact> {
    private ActionListener listener;
    private final int mode;

    public interface ActionListener {
        void onAction(FriendContact friendContact);
    }

    public ContactAdapter(@NonNull Context context, int type, @NonNull ActionListener listener2) {
        super(context);
        mode = type;
        listener = listener2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertView2;
        ContactHolder holder;
        // The label is set only when a holder is created; since mode is final, a recycled row
        // already carries the right text.
        if (convertView == null) {
            holder = new ContactHolder(getContext());
            if (mode == 0) {
                holder.btnAction.setText(R.string.add);
            } else {
                holder.btnAction.setText(R.string.invite);
            }
            convertView2 = holder.getView();
            convertView2.setTag(holder);
        } else {
            holder = (ContactHolder) convertView.getTag();
            convertView2 = convertView;
        }
        FriendContact friendContact = getItem(position);
        // With indices as AddressListRequest's parser sets them, index is where the contact's
        // group starts, so only the group's first row shows the tab: for a group starting at 2,
        // row 2 shows it and rows 3 and 4 hide it.
        if (position == friendContact.getIndex()) {
            holder.tvTab.setVisibility(View.VISIBLE);
            holder.tvTab.setText(friendContact.getTab());
        } else {
            holder.tvTab.setVisibility(View.GONE);
        }
        holder.tvName.setText(friendContact.getName());
        holder.tvMobile.setText(friendContact.getMobileStr());
        holder.tvFirstName.setText(friendContact.getDisplayName());
        holder.tvFirstName.setBackgroundResource(ResourceIconUtils.getOvalBackground(friendContact.getTabIndex()));
        if (mode == 1) {
            holder.btnAction.setEnabled(friendContact.getReg() == 0);
        }
        // A new listener is set on each bind so a recycled button reports this row's contact, not
        // the one it showed before.
        holder.btnAction.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                listener.onAction(friendContact);
            }
        });
        return convertView2;
    }
}
