/*
 * Shows ContactItem search results in one of two modes fixed at construction. Mode 10 gives each
 * row an add button that hands the contact to the OnSearchContactAddListener. Any other mode shows
 * an icon for whether the shared ContactSelection singleton has the contact's tid. The row's view
 * type combines the mode with whether the row starts a tab group, giving four layouts; getView
 * inflates each once per recycled view and rebinds tab, name, phone, description and initial on
 * every call.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.data.ContactSelection;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.ResourceIconUtils;

public class SearchContactAdapter extends BaseListAdapter<ContactItem> {


    /**
     * Only the fields for the row's type are filled: tabText for header types, addButton for add
     * mode and selectedIcon for select mode. The rest stay null.
     */
    private static class SearchContactViewHolder {

        TextView tabText;
        TextView firstNameText;
        TextView nameText;
        TextView phoneText;
        TextView descText;

        Button addButton;
        ImageView selectedIcon;
    }

    public interface OnSearchContactAddListener {

        void onContactAdd(ContactItem item);
    }
    //10 新增联系人  其他值 选择联系人
    private int mode;
    private OnSearchContactAddListener listener;

    public SearchContactAdapter(@androidx.annotation.NonNull Context context, int mode, @androidx.annotation.NonNull OnSearchContactAddListener listener) {
        super(context);
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the four types 0 to 3 from getItemViewType, so rows are recycled only into
        // matching layouts.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {

        if (mode == 10) {
            // A row is a group header when the item's index equals its position. For example,
            // position 0 with index 0 is type 0 in mode 10 or type 2 otherwise, and position 1
            // with index 0 is type 1 or 3.
            if (getItem(position).getIndex() == position) {
                return 0;
            } else {
                return 1;
            }
        } else {
            if (getItem(position).getIndex() == position) {
                return 2;
            } else {
                return 3;
            }
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        SearchContactViewHolder holder;
        View itemView;
        // Reused views already match this row's type, so the holder taken from the tag has the
        // fields this type needs.
        if (convertView == null) {
            holder = new SearchContactViewHolder();
            if (type == 0) {
                itemView = buildConvertView(R.layout.item_search_contact_add_mode_index);
                holder.tabText = itemView.findViewById(R.id.tv_tab);
                holder.addButton = itemView.findViewById(R.id.btn_add);
            } else if (type == 1) {
                itemView = buildConvertView(R.layout.item_search_contact_add_mode);
                holder.addButton = itemView.findViewById(R.id.btn_add);
            } else if (type == 2) {
                itemView = buildConvertView(R.layout.item_search_contact_select_mode_index);
                holder.tabText = itemView.findViewById(R.id.tv_tab);
                holder.selectedIcon = itemView.findViewById(R.id.iv_selected);
            } else {
                itemView = buildConvertView(R.layout.item_search_contact_select_mode);
                holder.selectedIcon = itemView.findViewById(R.id.iv_selected);
            }

            holder.firstNameText = itemView.findViewById(R.id.tv_first_name);
            holder.nameText = itemView.findViewById(R.id.tv_name);
            holder.descText = itemView.findViewById(R.id.tv_desc);
            holder.phoneText = itemView.findViewById(R.id.tv_phone);

            itemView.setTag(holder);
        } else {
            holder = (SearchContactViewHolder) convertView.getTag();
            itemView = convertView;
        }


        final ContactItem contact = getItem(position);
        // Only header types have a tab text view.
        if (type == 0 || type == 2) {
            holder.tabText.setText(contact.getTab());
        }
        holder.nameText.setText(contact.getName());
        holder.phoneText.setText(contact.getMobileStr());
        holder.descText.setText(contact.getCompanyduty());
        holder.firstNameText.setText(contact.getFirstName());
        // The initial's background is chosen by ResourceIconUtils.getImagetalBackground from the
        // contact's tab index.
        holder.firstNameText.setBackgroundResource(ResourceIconUtils.getImagetalBackground(contact.getTabIndex()));
        // In add mode, the listener is set again on each bind so a recycled button adds the
        // contact currently shown.
        if (type < 2) {
            holder.addButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View view) {
                    listener.onContactAdd(contact);
                }
            });
        } else {
            // Select mode only displays the selection state, and the icon updates when the row is
            // next bound.
            if (ContactSelection.getInstance().isSelected(contact.getTid())) {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_selected);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_not_select2);
            }
        }

        return itemView;
    }
}
