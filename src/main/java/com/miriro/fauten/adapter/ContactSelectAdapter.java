/*
 * Renders contact rows in one of four layouts chosen per position. When mode is 10, rows carry an
 * add button; otherwise they carry a selection icon. In both cases, a row whose item reports
 * getIndex() equal to its own position also shows a tab header. getItemViewType picks the type,
 * getViewTypeCount declares four, and getView inflates or reuses a row of that type, caching its
 * views in a holder. Add clicks go to the ContactAddListener given at construction, while the
 * selection icon reflects the shared ContactSelection singleton at bind time.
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

public class ContactSelectAdapter extends BaseListAdapter<ContactItem> {
    /**
     * Fixed at construction; only the value 10 is tested, and any other value yields the selection
     * layouts.
     */
    private int mode;
    private ContactAddListener listener;

    public interface ContactAddListener {
        void onAdd(ContactItem item);
    }

    public ContactSelectAdapter(@androidx.annotation.NonNull Context context, int mode, @androidx.annotation.NonNull ContactAddListener listener) {
        super(context);
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with mode 10, an item at position 5 whose getIndex() is 5 gets type 0 (tab
        // header plus add button), and one whose getIndex() is 3 gets type 1; with any other mode
        // the same items get 2 and 3.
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
        ContactSelectViewHolder holder;
        // With four types declared, the list hands back only a convertView of the same type as
        // this position, so the cast holder already has the fields this type needs.
        int viewType = getItemViewType(position);
        if (convertView == null) {
            holder = new ContactSelectViewHolder();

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
            try {
                holder.descText = view.findViewById(R.id.tv_desc);
            } catch (Exception e) {

            }

            view.setTag(holder);
        } else {
            view = convertView;

            holder = (ContactSelectViewHolder) view.getTag();
        }

        final ContactItem contactItem = getItem(position);
        if (viewType == 0 || viewType == 2) {
            holder.tabText.setText(contactItem.getTab());
        }

        if (viewType < 2) {
            // Replaced on every bind so a recycled row reports the contact now at this position,
            // not the one it was first built for.
            holder.addButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    listener.onAdd(contactItem);
                }
            });
        } else {
            // Selection is read only here, so after ContactSelection changes the icons follow only
            // once getView runs again.
            if (ContactSelection.getInstance().isSelected(contactItem.getTid())) {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_selected);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_not_select2);
            }
        }

        holder.nameText.setText(contactItem.getName());
        holder.phoneText.setText(contactItem.getMobileStr());
        // When the layout has no tv_desc, descText is null and the calls below throw; the empty
        // catch lets the row still get its avatar text and background.
        try {
            // A null duty hides the description; otherwise it is shown, which also undoes a GONE
            // left behind by a recycled row.
            if (contactItem.getCompanyduty() == null) {
                holder.descText.setVisibility(View.GONE);
            } else {
                holder.descText.setText(contactItem.getCompanyduty());
                holder.descText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }

        holder.firstNameText.setText(contactItem.getFirstName());
        // The avatar background depends only on getTabIndex(), so contacts with the same tab index
        // get the same background.
        holder.firstNameText.setBackgroundResource(ResourceIconUtils.getOvalBackground(contactItem.getTabIndex()));

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed the largest value getItemViewType returns (3); the list uses it to keep
        // recycled rows of each type apart.
        return 4;
    }

    private static class ContactSelectViewHolder {
        TextView tabText;
        TextView firstNameText;
        Button addButton;
        TextView nameText;
        TextView phoneText;
        TextView descText;
        ImageView selectedIcon;
    }
}
