/*
 * Renders contact rows as name and avatar only, in four layouts. When mode is 10, rows carry an
 * add button, otherwise a selection icon, and rows whose item's getIndex() equals their position
 * add a tab header. getView builds or reuses a row of the type getItemViewType reports, caching
 * views in a holder. Add clicks reach the ContactSimpleListener, and selection icons mirror the
 * ContactSelection singleton when the row is bound.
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

public class ContactSimpleAdapter extends BaseListAdapter<ContactItem> {
    /**
     * Set once at construction; only 10 selects the add-button layouts.
     */
    private int mode;
    private ContactSimpleListener listener;

    public interface ContactSimpleListener {
        void onAdd(ContactItem item);
    }

    public ContactSimpleAdapter(@androidx.annotation.NonNull Context context, int mode, @androidx.annotation.NonNull ContactSimpleListener listener) {
        super(context);
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: mode 10 with an item whose getIndex() is 7 at position 7 gives type 0, and at
        // any other position type 1; other modes give 2 or 3 for the same checks.
        if (mode == 10) {
            if (getItem(position).getIndex() == position) {
                return 0;
            } else {
                return 1;
            }
        }

        if (getItem(position).getIndex() == position) {
            return 2;
        }

        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ContactSimpleViewHolder holder;
        // Four declared types mean a reused convertView always came from the same type, so its
        // holder matches this branch.
        int viewType = getItemViewType(position);
        if (convertView == null) {
            holder = new ContactSimpleViewHolder();

            if (viewType == 0) {
                view = buildConvertView(R.layout.item_contact_add_mode_index);
                holder.tabText = view.findViewById(R.id.tv_tab);
                holder.addButton = view.findViewById(R.id.btn_add);
            } else if (viewType == 1) {
                view = buildConvertView(R.layout.item_contact_add_mode);
                holder.addButton = view.findViewById(R.id.btn_add);
            } else if (viewType == 2) {
                view = buildConvertView(R.layout.item_contact_select_mode_index);
                holder.tabText = view.findViewById(R.id.tv_tab);
                holder.selectedIcon = view.findViewById(R.id.iv_selected);
            } else {
                view = buildConvertView(R.layout.item_contact_select_mode);
                holder.selectedIcon = view.findViewById(R.id.iv_selected);
            }

            holder.firstNameText = view.findViewById(R.id.tv_first_name);
            holder.nameText = view.findViewById(R.id.tv_name);
            holder.phoneText = view.findViewById(R.id.tv_phone);
            // Hidden once at creation and never shown again, so the phone text set during binding
            // stays invisible in every row.
            holder.phoneText.setVisibility(View.GONE);

            view.setTag(holder);
        } else {
            view = convertView;

            holder = (ContactSimpleViewHolder) view.getTag();
        }

        final ContactItem contactItem = getItem(position);
        if (viewType == 0 || viewType == 2) {
            holder.tabText.setText(contactItem.getTab());
        }

        if (viewType < 2) {
            // Set on every bind so a recycled row's button reports the contact now at this
            // position.
            holder.addButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    listener.onAdd(contactItem);
                }
            });
        } else {
            // Read only at bind time; icons update only when the list redraws.
            if (ContactSelection.getInstance().isSelected(contactItem.getTid())) {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_selected);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_not_select2);
            }
        }

        holder.nameText.setText(contactItem.getName());
        holder.phoneText.setText(contactItem.getMobileStr());
        holder.firstNameText.setText(contactItem.getFirstName());
        // Uses getImagetalBackground rather than the oval variant, keyed by getTabIndex(), so
        // contacts sharing a tab index share a background.
        holder.firstNameText.setBackgroundResource(ResourceIconUtils.getImagetalBackground(contactItem.getTabIndex()));

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the four values getItemViewType returns.
        return 4;
    }

    private static class ContactSimpleViewHolder {
        TextView tabText;
        TextView firstNameText;
        Button addButton;
        TextView nameText;
        TextView phoneText;
        ImageView selectedIcon;
    }
}
