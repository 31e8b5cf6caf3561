/*
 * Shows contacts in the same four-layout scheme as the contact item adapter, but with team-role
 * handling. In add mode a row has two buttons: the "设为管理员" button reports onAdd (debounced), and a
 * second button reports onSetAdmin. Which of the two is visible depends on the contact's
 * getAdmin() string. In select mode the selection icon is hidden for "队长" contacts, and its image
 * otherwise mirrors the ContactSelection singleton. The phone view is hidden in every layout, and
 * view holders are cached as view tags for recycling.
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

public class ContactSelectAdapter3 extends BaseListAdapter<ContactItem> {
    private ContactActionListener listener;
    /**
     * The value 10 selects add mode (types 0 and 1); any other value selects select mode (types 2
     * and 3).
     */
    private int itemMode;

    public ContactSelectAdapter3(@NonNull Context context, int mode, @NonNull ContactActionListener listener) {
        super(context);
        this.itemMode = mode;
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (itemMode == 10) {
            // A row opens a section when the item's stored index equals its list position. For
            // example, an item whose getIndex() is 5 at position 5 gives type 0 in add mode or 2
            // in select mode; at position 6 it gives 1 or 3. The stored indexes must therefore
            // match the items' positions in this list.
            return getItem(position).getIndex() == position ? 0 : 1;
        }
        return getItem(position).getIndex() == position ? 2 : 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        final ContactItem contact;
        int itemType = getItemViewType(position);
        if (convertView == null) {
            holder = new ContactViewHolder();
            if (itemType == 0) {
                convertView = buildConvertView(R.layout.item_contact_add_mode_index);
                holder.tabView = convertView.findViewById(R.id.tv_tab);
                holder.addButton = convertView.findViewById(R.id.btn_add);
                holder.addButton1 = convertView.findViewById(R.id.btn_add1);
                // The label is set only when the view is inflated. Recycled views of types 0 and 1
                // keep it, because they are only reused for those same types.
                holder.addButton.setText("设为管理员");
            } else if (itemType == 1) {
                convertView = buildConvertView(R.layout.item_contact_add_mode);
                holder.addButton = convertView.findViewById(R.id.btn_add);
                holder.addButton1 = convertView.findViewById(R.id.btn_add1);
                holder.addButton.setText("设为管理员");
            } else if (itemType == 2) {
                convertView = buildConvertView(R.layout.item_contact_select_mode_index);
                holder.tabView = convertView.findViewById(R.id.tv_tab);
                holder.selectedIcon = convertView.findViewById(R.id.iv_selected);
            } else {
                convertView = buildConvertView(R.layout.item_contact_select_mode);
                holder.selectedIcon = convertView.findViewById(R.id.iv_selected);
            }
            holder.firstNameView = convertView.findViewById(R.id.tv_first_name);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.phoneView = convertView.findViewById(R.id.tv_phone);
            // The phone view is hidden once at creation. The mobile text bound later stays set but
            // is not shown.
            holder.phoneView.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        contact = getItem(position);
        if (itemType == 0 || itemType == 2) {
            String tab = contact.getTab();
            holder.tabView.setText(tab);
        }
        if (itemType < 2) {
              holder.addButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View p0) {
                    listener.onAdd(contact);
                }
            });
            // Unlike the debounced add button, this is a plain click listener, so every tap
            // reaches onSetAdmin.
            holder.addButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSetAdmin(contact);
                }
            });
            // The role decides visibility: "队长" hides both buttons, "管理员" hides the add button and
            // shows the second button, and any other role shows only the add button. Every branch
            // sets both buttons, so a recycled row is fully reset.
            if(contact.getAdmin().equals("队长")||contact.getAdmin().equals("管理员")){
                holder.addButton.setVisibility(View.GONE);
                if(contact.getAdmin().equals("管理员")){
                    holder.addButton1.setVisibility(View.VISIBLE);
                }else {
                    holder.addButton1.setVisibility(View.GONE);
                }
            }else {
                holder.addButton.setVisibility(View.VISIBLE);
                holder.addButton1.setVisibility(View.GONE);
            }

        } else {
            // In select mode, "队长" rows hide the selection icon; all other rows show it. The image
            // is still set afterwards either way.
            if(contact.getAdmin().equals("队长")){
                holder.selectedIcon.setVisibility(View.GONE);
            }else {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }
            // Selection is looked up by tid. Both branches assign an image so a recycled row never
            // keeps stale state.
            if (ContactSelection.getInstance().isSelected(contact.getTid())) {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_selected);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_not_select2);
            }
        }
        holder.nameView.setText(contact.getName());
        holder.phoneView.setText( contact.getMobileStr());
        holder.firstNameView.setText(contact.getFirstName());
        // The circle colour comes from the contact's tab index, through getImagetalBackground
        // rather than the oval background.
        holder.firstNameView.setBackgroundResource(ResourceIconUtils.getImagetalBackground(contact.getTabIndex()));
        return convertView;
    }

    private static class ContactViewHolder {
        TextView nameView;
        TextView phoneView;
        TextView firstNameView;
        /**
         * Typed as a TextView because only click listeners and visibility are used on it.
         */
        TextView addButton1;
        Button addButton;
        ImageView selectedIcon;
        TextView tabView;
    }

    /**
     * onAdd is debounced; onSetAdmin fires on every tap.
     */
    public interface ContactActionListener {
        void onAdd(ContactItem contact);
        void onSetAdmin(ContactItem contact);
    }
}
