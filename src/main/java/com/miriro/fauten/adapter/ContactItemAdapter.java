/*
 * Binds contact rows into one of four row layouts, chosen by the adapter-wide mode and by whether
 * the contact opens a section. In add mode each row has an add button that passes its contact to
 * the ContactClickListener. In select mode each row instead shows a selected or unselected icon,
 * read from the shared ContactSelection singleton. getView looks up a row's views once, keeps them
 * in a holder stored as the view's tag, and rebinds that holder whenever the list recycles the
 * row.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.data.ContactSelection;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.ResourceIconUtils;

public class ContactItemAdapter extends BaseListAdapter<ContactItem> {
    /**
     * Receives add-button taps. The constructor requires it to be non-null, and it is never
     * null-checked before use.
     */
    private ContactClickListener listener;
    /**
     * The value 10 selects add mode; every other value selects select mode. It is fixed at
     * construction, so all rows share it.
     */
    private int itemMode;

    public ContactItemAdapter(@NonNull Context context, int mode, @NonNull ContactClickListener listener) {
        super(context);
        this.itemMode = mode;
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Stays 4 because the types returned are 0 to 3, and every type must be below this count.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {

        // Mode 10 (add) gives 0 for a section's first contact and 1 otherwise; any other mode
        // (select) gives 2 and 3.
        if (itemMode == 10) {
            return getItem(position).isFirst() ?0:1;
        }
        return getItem(position).isFirst() ?2:3;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactItemViewHolder holder;
        final ContactItem contact;
        // The type is worked out before the recycle check because it picks both the layout and
        // which holder fields get filled. The list only hands back a recycled view of the same
        // type, so a reused holder always has the fields this type reads.
        int itemType = getItemViewType(position);
        if (convertView == null) {
            holder = new ContactItemViewHolder();
            if (itemType == 0) {
                // Types 0 and 2 use the "_index" layouts, which carry a section tab view. Types 1
                // and 3 do not, so their tabView stays null.
                convertView = buildConvertView(R.layout.item_contact_add_mode_index);
                holder.tabView = convertView.findViewById(R.id.tv_tab);
                holder.addButton = convertView.findViewById(R.id.btn_add);
            } else if (itemType == 1) {
                convertView = buildConvertView(R.layout.item_contact_add_mode);
                holder.addButton = convertView.findViewById(R.id.btn_add);
            } else if (itemType == 2) {
                convertView = buildConvertView(R.layout.item_contact_select_mode_index);
                holder.tabView = convertView.findViewById(R.id.tv_tab);
                holder.selectedIcon = convertView.findViewById(R.id.iv_selected);
            } else {
                convertView = buildConvertView(R.layout.item_contact_select_mode);
                holder.selectedIcon = convertView.findViewById(R.id.iv_selected);
            }
            // These four lookups are shared by all layouts, so they sit outside the type branches.
            holder.firstNameView = convertView.findViewById(R.id.tv_first_name);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.phoneView = convertView.findViewById(R.id.tv_phone);
            holder.descView = convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (ContactItemViewHolder) convertView.getTag();
        }
        contact = getItem(position);
        // Only section-opening types have a tabView, so this guard keeps the null field of types 1
        // and 3 from being touched.
        if (itemType == 0 || itemType == 2) {
            String tab = contact.getTab();
            holder.tabView.setText(tab);
        }
        if (itemType < 2) {
            // A new debounced listener is set on every bind. This way a recycled button reports
            // the contact now at this position, not the one it was first built for.
            holder.addButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View p0) {
                    listener.onAddClick(contact);
                }
            });
        } else {
            // Selection is looked up by the contact's tid. Both branches set an image, so a
            // recycled row never keeps the previous contact's state.
            if (ContactSelection.getInstance().isSelected(contact.getTid())) {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_selected);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_not_select2);
            }
        }

        holder.nameView.setText(contact.getName());
        holder.phoneView.setText(contact.getMobileStr());
        holder.descView.setText(contact.getCompanyduty());
        holder.firstNameView.setText(contact.getFirstName());
        // The circle colour comes from the contact's tab index, so contacts in the same section
        // share a colour.
        holder.firstNameView.setBackgroundResource(ResourceIconUtils.getOvalBackground(contact.getTabIndex()));
        return convertView;
    }

    /**
     * Caches the row's looked-up views. The add button and the selected icon are each filled only
     * for their own mode, so one of them is always null.
     */
    private static class ContactItemViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView descView;
        TextView firstNameView;
        Button addButton;
        ImageView selectedIcon;
        TextView tabView;
    }
    /**
     * Implemented by the screen that owns the list, to act on an add tap.
     */
    public interface ContactClickListener {
        void onAddClick(ContactItem contact);
    }
}
