/*
 * Renders a contact list in one of two modes fixed at construction. With mode value 10, each row
 * has a button that passes its contact to the caller's manager listener. With any other value,
 * each row shows a selection icon whose state is read from the shared ContactSelection singleton.
 * A row whose stored index equals its list position gets a variant layout with a tab header.
 * getItemViewType picks one of four layouts, and getView inflates or recycles a row of that type
 * and binds the contact through a cached holder.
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

public class ManagerContactAdapter extends BaseListAdapter<ContactItem> {
    /**
     * Set once in the constructor; 10 selects the button rows and any other value selects the
     * selection-icon rows.
     */
    private int viewMode;
    private ManagerContactListener managerListener;

    public ManagerContactAdapter(@NonNull Context context, int viewMode, @NonNull ManagerContactListener managerListener) {
        super(context);
        this.viewMode = viewMode;
        this.managerListener = managerListener;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 to 3) so each layout gets its own
        // recycle pool and getView only receives a matching convertView.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (viewMode == 10) {
            // Example: position 4 holding an item with index 4 gets the tabbed layout; position 5
            // holding an item with index 4 gets the plain one.
            if (getItem(position).getIndex() == position) {
                return 0;
            }
            return 1;
        } else {
            if (getItem(position).getIndex() == position) {
                return 2;
            }
            return 3;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ManagerContactViewHolder holder;
        int viewType = getItemViewType(position);
        if (convertView == null) {
            holder = new ManagerContactViewHolder();
            if (viewType == 0) {
                convertView = buildConvertView(R.layout.item_search_contact_add_mode_index);
                holder.tabLabel = convertView.findViewById(R.id.tv_tab);
                holder.addButton = convertView.findViewById(R.id.btn_add);
                holder.addButton.setText("设为管理员");
            } else if (viewType == 1) {
                convertView = buildConvertView(R.layout.item_search_contact_add_mode);
                holder.addButton = convertView.findViewById(R.id.btn_add);
                holder.addButton.setText("设为管理员");
            } else if (viewType == 2) {
                convertView = buildConvertView(R.layout.item_search_contact_select_mode_index);
                holder.tabLabel = convertView.findViewById(R.id.tv_tab);
                holder.selectedIcon = convertView.findViewById(R.id.iv_selected);
            } else {
                convertView = buildConvertView(R.layout.item_search_contact_select_mode);
                holder.selectedIcon = convertView.findViewById(R.id.iv_selected);
            }

            holder.firstNameView = convertView.findViewById(R.id.tv_first_name);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.phoneView = convertView.findViewById(R.id.tv_phone);
            convertView.setTag(holder);
        } else {
            holder = (ManagerContactViewHolder) convertView.getTag();
        }

        final ContactItem contact = getItem(position);

        // tabLabel was looked up only for types 0 and 2 and is null in holders of types 1 and 3.
        if (viewType == 0 || viewType == 2) {
            holder.tabLabel.setText(contact.getTab());
        }
        holder.nameView.setText(contact.getName());
        holder.phoneView.setText(contact.getMobileStr());
        holder.firstNameView.setText(contact.getFirstName());
        holder.firstNameView.setBackgroundResource(ResourceIconUtils.getOvalBackground(contact.getTabIndex()));
        if (viewType < 2) {
            // A new listener is set on every bind so a recycled button reports the contact now at
            // this position.
            holder.addButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    managerListener.onSetManager(contact);
                }
            });
            // The button is hidden when the admin value matches either role string, and shown
            // otherwise so recycled rows are reset. getAdmin() must be non-null here.
            if (contact.getAdmin().equals("队长") || contact.getAdmin().equals("管理员")) {
                holder.addButton.setVisibility(View.GONE);
            } else {
                holder.addButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Selection rows hide the icon only for the captain role, unlike the button rows
            // above, so contacts with the manager role remain selectable.
            if (contact.getAdmin().equals("队长")) {
                holder.selectedIcon.setVisibility(View.GONE);
            } else {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }

            // Selection is kept in the shared singleton keyed by tid, so the icon shows the state
            // at this bind until the row is bound again.
            boolean selected = ContactSelection.getInstance().isSelected(contact.getTid());
            if (selected) {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_selected);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_not_select2);
            }
        }

        return convertView;
    }

    /**
     * Receives the contact whose button was clicked; only rows built in mode 10 call it.
     */
    public interface ManagerContactListener {
        void onSetManager(ContactItem contact);
    }

    private static class ManagerContactViewHolder {
        TextView firstNameView;
        TextView tabLabel;
        Button addButton;
        TextView nameView;
        ImageView selectedIcon;
        TextView phoneView;
    }
}
