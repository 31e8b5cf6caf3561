/*
 * Renders contact rows in four layouts: when mode is 10, rows carry an add button, otherwise a
 * selection icon, and a row whose item's getIndex() equals its position also shows a tab header.
 * getView inflates or reuses a row of the type from getItemViewType and caches its views in a
 * holder. Add clicks go to the ContactSelectionListener. On selection rows, the icon image comes
 * from the ContactSelection singleton, and its visibility from selectionMode, which
 * setSelectionMode can change later.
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

public class ContactSelectionAdapter extends BaseListAdapter<ContactItem> {
    private int mode;
    /**
     * Controls the selection icon on select-type rows: 1 shows it, and any other value hides it.
     */
    private int selectionMode;
    private ContactSelectionListener listener;

    public interface ContactSelectionListener {
        void onAdd(ContactItem item);
    }

    public ContactSelectionAdapter(@androidx.annotation.NonNull Context context, int mode, int selectionMode, @androidx.annotation.NonNull ContactSelectionListener listener) {
        super(context);
        this.mode = mode;
        this.listener = listener;
        this.selectionMode = selectionMode;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with mode 10, position 4 holding an item with getIndex() 4 gives type 0, and
        // getIndex() 2 gives type 1; any other mode gives 2 and 3 for the same items.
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
        ContactSelectionViewHolder holder;
        // Because four types are declared, any convertView passed in was built for this same type,
        // so the holder fields used below are set.
        int viewType = getItemViewType(position);
        if (convertView == null) {
            holder = new ContactSelectionViewHolder();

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
            holder.descText = view.findViewById(R.id.tv_desc);
            holder.phoneText = view.findViewById(R.id.tv_phone);

            view.setTag(holder);
        } else {
            view = convertView;

            holder = (ContactSelectionViewHolder) view.getTag();
        }

        final ContactItem contactItem = getItem(position);
        if (viewType == 0 || viewType == 2) {
            holder.tabText.setText(contactItem.getTab());
        }

        if (viewType < 2) {
            // Replaced on each bind so a reused row reports the contact currently at this
            // position.
            holder.addButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    listener.onAdd(contactItem);
                }
            });
        } else {
            // Reflects selection only at bind time; the list must redraw for a change in
            // ContactSelection to show.
            if (ContactSelection.getInstance().isSelected(contactItem.getTid())) {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_selected);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_not_select2);
            }
        }

        holder.nameText.setText(contactItem.getName());
        holder.phoneText.setText(contactItem.getMobileStr());
        // Bound without a guard, so every layout inflated here must contain tv_desc, or descText
        // is null and this call throws.
        holder.descText.setText(contactItem.getCompanyduty());
        holder.firstNameText.setText(contactItem.getFirstName());
        // The icon is hidden first and re-shown only for selectionMode 1, so a recycled row never
        // keeps the visibility from an earlier bind.
        if (viewType >= 2) {
            holder.selectedIcon.setVisibility(View.GONE);
            if (selectionMode == 1) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }
        }
        holder.firstNameText.setBackgroundResource(ResourceIconUtils.getOvalBackground(contactItem.getTabIndex()));
        return view;
    }
    /**
     * Only stores the value; rows already on screen change once getView runs again, for example
     * after notifyDataSetChanged.
     */
    public void  setSelectionMode(int type){
        selectionMode = type;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the four values getItemViewType can return.
        return 4;
    }

    private static class ContactSelectionViewHolder {
        TextView tabText;
        TextView firstNameText;
        Button addButton;
        TextView nameText;
        TextView phoneText;
        TextView descText;
        ImageView selectedIcon;
    }
}
