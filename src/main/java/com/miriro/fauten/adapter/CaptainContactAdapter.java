/*
 * Renders a contact list in one of two modes fixed at construction. With mode value 10, each row
 * has a button that passes its contact to the caller's listener. With any other value, each row
 * shows a selection icon whose state is read from the shared ContactSelection singleton. In both
 * modes, a row whose stored index equals its list position gets a variant layout with a tab
 * header. getItemViewType picks one of four layouts, getView inflates or recycles a row of that
 * type and binds the contact, and the nested holder caches the child views.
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

public class CaptainContactAdapter extends BaseListAdapter<ContactItem> {
    /**
     * Set once in the constructor; 10 selects the button rows and any other value selects the
     * selection-icon rows.
     */
    private int viewMode;
    private CaptainContactListener captainListener;

    public CaptainContactAdapter(@NonNull Context context, int viewMode, @NonNull CaptainContactListener captainListener) {
        super(context);
        this.viewMode = viewMode;
        this.captainListener = captainListener;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 to 3). The list keeps a recycle pool
        // per type, so getView only receives a convertView built for the same layout.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        if (viewMode == 10) {
            // Example: the item at position 5 with index 5 gets the tabbed layout, while an item
            // at position 6 with index 5 gets the plain one.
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
        CaptainContactViewHolder holder;
        int viewType = getItemViewType(position);
        if (convertView == null) {
            holder = new CaptainContactViewHolder();
            if (viewType == 0) {
                convertView = buildConvertView(R.layout.item_search_contact_add_mode_index);
                holder.tabLabel = convertView.findViewById(R.id.tv_tab);
                holder.addButton = convertView.findViewById(R.id.btn_add);
                holder.addButton.setText("设为队长");
            } else if (viewType == 1) {
                convertView = buildConvertView(R.layout.item_search_contact_add_mode);
                holder.addButton = convertView.findViewById(R.id.btn_add);
                holder.addButton.setText("设为队长");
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
            holder = (CaptainContactViewHolder) convertView.getTag();
        }

        final ContactItem contact = getItem(position);

        // Only types 0 and 2 looked up tv_tab, so tabLabel is null in holders of types 1 and 3 and
        // must stay behind this guard.
        if (viewType == 0 || viewType == 2) {
            holder.tabLabel.setText(contact.getTab());
        }
        holder.nameView.setText(contact.getName());
        holder.phoneView.setText(contact.getMobileStr());
        holder.firstNameView.setText(contact.getFirstName());
        holder.firstNameView.setBackgroundResource(ResourceIconUtils.getOvalBackground(contact.getTabIndex()));
        if (viewType < 2) {
            // A new listener is set on every bind so a recycled button reports the contact now at
            // this position, not the one the view was first built for.
            holder.addButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    captainListener.onSetCaptain(contact);
                }
            });
            // Visibility is set in both branches because a recycled row keeps what the previous
            // contact left. getAdmin() must be non-null, since equals is called on it.
            if (contact.getAdmin().equals("队长")) {
                holder.addButton.setVisibility(View.GONE);
            } else {
                holder.addButton.setVisibility(View.VISIBLE);
            }
        } else {
            //都不显示队长
            if (contact.getAdmin().equals("队长")) {
                holder.selectedIcon.setVisibility(View.GONE);
            } else {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }

            // Selection is kept outside the adapter and keyed by tid, so the icon reflects the
            // state at this bind and changes on screen only when the row is bound again.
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
    public interface CaptainContactListener {
        void onSetCaptain(ContactItem contact);
    }

    private static class CaptainContactViewHolder {
        TextView firstNameView;
        TextView tabLabel;
        Button addButton;
        TextView nameView;
        ImageView selectedIcon;
        TextView phoneView;
    }
}
