/*
 * Renders contact rows that show a name, a phone number, an initial on a tinted background and a
 * text view filled with the contact's getuName() value. Rows whose stored index equals their
 * position also get a tab header. getItemViewType maps those rows to type 0 and the rest to type 1
 * in both modes, and getView inflates or recycles the matching layout and binds the contact
 * through a cached holder.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.utils.ResourceIconUtils;

public class ContactAddAdapter extends BaseListAdapter<ContactItem> {

    public interface ContactListener {
        void onContactClick(ContactItem item);
    }

    private int viewMode;
    private ContactListener contactListener;

    public ContactAddAdapter(@NonNull Context context, int viewMode, @NonNull ContactListener contactListener) {
        super(context);
        this.viewMode = viewMode;
        this.contactListener = contactListener;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Both branches return the same result, so the mode stored at construction does not change
        // which layout a row gets.
        if (viewMode == 10) {
            if (getItem(position).getIndex() == position) {
                return 0;
            }
            return 1;
        } else {
            if (getItem(position).getIndex() == position) {
                return 0;
            }
            return 1;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactAddViewHolder holder;
        int viewType = getItemViewType(position);
        if (convertView == null) {
            holder = new ContactAddViewHolder();
            // getItemViewType only returns 0 or 1, so one of these two layouts is always inflated.
            // Both layouts must contain btn_add1 and the name, description, phone and first-name
            // views looked up below.
            if (viewType == 0) {
                convertView = buildConvertView(R.layout.item_contact_add_mode_index1);
                holder.tabLabel = convertView.findViewById(R.id.tv_tab);
                holder.addButton = convertView.findViewById(R.id.btn_add1);
            } else if (viewType == 1) {
                convertView = buildConvertView(R.layout.item_contact_add_mode1);
                holder.addButton = convertView.findViewById(R.id.btn_add1);
            }

            holder.firstNameView = convertView.findViewById(R.id.tv_first_name);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.descView = convertView.findViewById(R.id.tv_desc);
            holder.phoneView = convertView.findViewById(R.id.tv_phone);
            convertView.setTag(holder);
        } else {
            holder = (ContactAddViewHolder) convertView.getTag();
        }

        final ContactItem item = getItem(position);

        // tabLabel exists only in the type-0 layout; in type-1 holders it is null, and this guard
        // skips it.
        if (viewType == 0 || viewType == 2) {
            holder.tabLabel.setText(item.getTab());
        }
        holder.nameView.setText(item.getName());
        holder.phoneView.setText(item.getMobileStr());
        // The add view shows the contact's getuName() text, not a fixed label.
        holder.addButton.setText(item.getuName());
        holder.firstNameView.setText(item.getFirstName());
        // The background is picked from the contact's tab index through getImagetalBackground, not
        // the oval helper the other contact adapters use.
        holder.firstNameView.setBackgroundResource(ResourceIconUtils.getImagetalBackground((item.getTabIndex())));
        return convertView;
    }

    private static class ContactAddViewHolder {
        TextView firstNameView;
        TextView tabLabel;
        TextView addButton;
        TextView nameView;
        ImageView selectedIcon;
        TextView phoneView;
        TextView descView;
    }
}
