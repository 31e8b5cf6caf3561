/*
 * Binds contact rows into one of four row layouts, picked by the mode given at construction and by
 * whether a row heads a tab section. getView builds each row view once, caches its child views in
 * a ContactViewHolder stored as the view's tag, and then fills in text and the avatar background
 * on every bind. Add-mode rows send their add-button tap to OnContactActionListener. Select-mode
 * rows show a tick icon whose state is read from the shared ContactSelection singleton.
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

/**
 * 通讯录列表
 *
 */
public class ContactAdapter extends BaseListAdapter<ContactItem> {

    /**
     * Callback for taps on the add button, which exists only in the two add-mode layouts.
     */
    public interface OnContactActionListener {
        void onAddClick(ContactItem item);
    }

    private OnContactActionListener listener;
    /**
     * Only the value 10 is tested; any other value gives the select layouts.
     */
    private int mode;

    public ContactAdapter(@NonNull Context context, int mode, @NonNull OnContactActionListener listener) {
        super(context);
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 to 3). The list then
        // recycles a view only into a row of the same layout, which getView relies on when it
        // casts the tag and reads holder fields.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // mode 10 uses the "add" layouts, every other mode the "select" layouts
        if (mode == 10) {
            // A row gets the header variant when its item's index equals its position. For
            // example, an item at position 5 with index 5 gets type 0, and one with index 3 gets
            // type 1.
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
        int type = getItemViewType(position);
        ContactViewHolder holder;
        // The holder fields filled depend on the type: tabText for types 0 and 2, addButton for 0
        // and 1, selectIcon for 2 and 3. Later binding reads only the fields that match the row's
        // type.
        if (convertView == null) {
            holder = new ContactViewHolder();
            if (type == 0) {
                convertView = buildConvertView(R.layout.item_search_contact_add_mode_index);
                holder.tabText = convertView.findViewById(R.id.tv_tab);
                holder.addButton = convertView.findViewById(R.id.btn_add);
            } else if (type == 1) {
                convertView = buildConvertView(R.layout.item_search_contact_add_mode);
                holder.addButton = convertView.findViewById(R.id.btn_add);
            } else if (type == 2) {
                convertView = buildConvertView(R.layout.item_search_contact_select_mode_index);
                holder.tabText = convertView.findViewById(R.id.tv_tab);
                holder.selectIcon = convertView.findViewById(R.id.iv_selected);
                // Hidden when created; the bind step makes it visible again for every select-mode
                // row.
                holder.selectIcon.setVisibility(View.GONE);
            } else {
                convertView = buildConvertView(R.layout.item_search_contact_select_mode);
                holder.selectIcon = convertView.findViewById(R.id.iv_selected);
                holder.selectIcon.setVisibility(View.GONE);
            }
            holder.firstNameText = convertView.findViewById(R.id.tv_first_name);
            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.phoneText = convertView.findViewById(R.id.tv_phone);
            holder.descText = convertView.findViewById(R.id.tv_desc);
            // Keeping the holder as the tag lets a recycled view skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        final ContactItem item = getItem(position);

        if (type == 0 || type == 2) {
            holder.tabText.setText(item.getTab());
        }

        holder.nameText.setText(item.getName());
        holder.phoneText.setText(item.getMobileStr());
        // A null duty hides the description line, so rows without one take no space. Any exception
        // raised here is ignored.
        try {
            if (item.getCompanyduty() == null) {
                holder.descText.setVisibility(View.GONE);
            } else {
                holder.descText.setText(item.getCompanyduty());
                holder.descText.setVisibility(View.VISIBLE);
            }
        }catch (Exception ex){

        }

        holder.firstNameText.setText(item.getFirstName());
        // The oval background is chosen from the item's tab index, so the avatar colour follows
        // its section.
        holder.firstNameText.setBackgroundResource(ResourceIconUtils.getOvalBackground(item.getTabIndex()));
        if (type < 2) {
            // Set again on every bind, so a recycled row always reports the item it now shows, not
            // the one it was built for.
            holder.addButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    listener.onAddClick(item);
                }
            });
        } else {
            holder.selectIcon.setVisibility(View.VISIBLE);
            // Looked up by tid on each bind, so a selection change made elsewhere appears the next
            // time this row is bound.
            if (ContactSelection.getInstance().isSelected(item.getTid())) {
                holder.selectIcon.setImageResource(R.drawable.ic_item_selected);
            } else {
                holder.selectIcon.setImageResource(R.drawable.ic_item_not_select2);

            }
        }
        return convertView;
    }

    private static class ContactViewHolder {
        TextView tabText;
        TextView firstNameText;
        TextView nameText;
        TextView phoneText;
        TextView descText;
        Button addButton;
        ImageView selectIcon;
    }
}
