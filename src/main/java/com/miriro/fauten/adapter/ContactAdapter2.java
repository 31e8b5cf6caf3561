/*
 * Shows ContactItem rows in one of two behaviours fixed by viewMode. In mode 10 each row has a
 * button for setting a team leader, and the first row of each section uses a layout with a tab
 * header. In other modes the row shows the remaining personal VIP days and a selection icon whose
 * state is read from the ContactSelection singleton. getItemViewType picks the layout, and getView
 * inflates per type and then binds the fields that layout has. Leader taps go to
 * OnSetLeaderListener.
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

/**
 * 通讯录列表适配器
 */
public class ContactAdapter2 extends BaseListAdapter<ContactItem> {

    /**
     * Fixed at construction; 10 selects the set-leader layouts, and any other value selects the
     * select layouts.
     */
    private int viewMode;
    private OnSetLeaderListener leaderListener;

    public ContactAdapter2(@androidx.annotation.NonNull Context context, int viewMode, @androidx.annotation.NonNull OnSetLeaderListener leaderListener){
        super(context);
        this.viewMode = viewMode;
        this.leaderListener = leaderListener;
    }

    @Override
    public int getViewTypeCount() {
        // Four declared types let the list keep a separate recycle pool per layout, so a
        // convertView passed to getView always has the holder fields of its own type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (viewMode == 10) {
            // An item whose index equals its position starts a section: at position 5, an index of
            // 5 gives header type 0 and an index of 3 gives type 1.
            type = getItem(position).getIndex() == position ? 0 : 1;
        } else {
            // Outside mode 10 every item uses the plain select layout
            type = getItem(position).getIndex() == position ? 3 : 3;
        }
        return type;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View itemView = null;
        int type = getItemViewType(position);
        // Reusing convertView without checking its layout relies on the list passing back only
        // views of the same view type.
        if(convertView == null){
            viewHolder = new ViewHolder();
            if (type == 0) {
                itemView = buildConvertView(R.layout.item_contact_add_mode_index);
                viewHolder.tabText = itemView.findViewById(R.id.tv_tab);

                viewHolder.addButton = itemView.findViewById(R.id.btn_add);
                // The button label is set once at inflation, since it is the same for every row of
                // these types.
                viewHolder.addButton.setText("设为队长");
            } else if (type == 1) {
                itemView = buildConvertView(R.layout.item_contact_add_mode);

                viewHolder.addButton = itemView.findViewById(R.id.btn_add);
                viewHolder.addButton.setText("设为队长");
            } else if (type == 2) {
                itemView = buildConvertView(R.layout.item_contact_select_mode_index);
                viewHolder.tabText = itemView.findViewById(R.id.tv_tab);

                viewHolder.endTime = itemView.findViewById(R.id.endtime);
                viewHolder.selectedIcon = itemView.findViewById(R.id.iv_selected);
                viewHolder.endTime.setVisibility(View.VISIBLE);
            } else  {
                itemView = buildConvertView(R.layout.item_contact_select_mode);

                viewHolder.endTime = itemView.findViewById(R.id.endtime);
                viewHolder.selectedIcon = itemView.findViewById(R.id.iv_selected);
                viewHolder.endTime.setVisibility(View.VISIBLE);
            }

            viewHolder.firstName = itemView.findViewById(R.id.tv_first_name);
            viewHolder.nameText = itemView.findViewById(R.id.tv_name);
            viewHolder.phoneText = itemView.findViewById(R.id.tv_phone);

            // The phone view is hidden for every layout, though its text is still bound below.
            viewHolder.phoneText.setVisibility(View.GONE);
            itemView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }

        final ContactItem item = getItem(position);
        // Only the header layouts have a tab view; in the other types tabText stays null, so this
        // check avoids dereferencing it.
        if (type == 0 || type == 2) {
            viewHolder.tabText.setText(item.getTab());
        }

        if (type < 2) {
            // A new debounced listener is attached on each bind so that it captures the item now
            // shown in this recycled row.
            viewHolder.addButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View view) {
                    leaderListener.onSetLeader(item);
                }
            });

            // Rows whose admin value equals the leader string hide the button, since they already
            // hold that role. A null admin value would throw here.
            if (item.getAdmin().equals("队长")) {
                viewHolder.addButton.setVisibility(View.GONE);
            } else {
                viewHolder.addButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Any value of zero or less shows the expired text; otherwise the day count is
            // inserted, so 7 gives "个人VIP7天后到期".
            if (item.getEndtime() <= 0) {
                viewHolder.endTime.setText("个人VIP已到期");
            } else {
                viewHolder.endTime.setText("个人VIP" + item.getEndtime() + "天后到期");
            }

            // The leader row hides its selection icon, so it cannot be shown as selected.
            if (item.getAdmin().equals("队长")) {
                viewHolder.selectedIcon.setVisibility(View.GONE);
            } else {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            }

            // Selection state lives in the singleton, keyed by tid, not in the adapter, so a
            // selection changed elsewhere shows only after the rows are bound again.
            if (ContactSelection.getInstance().isSelected(item.getTid())) {
                viewHolder.selectedIcon.setImageResource(R.drawable.ic_item_selected);
            } else {
                viewHolder.selectedIcon.setImageResource(R.drawable.ic_item_not_select2);
            }
        }

        viewHolder.nameText.setText(item.getName());
        viewHolder.phoneText.setText(item.getMobileStr());
        viewHolder.firstName.setText(item.getFirstName());

        // The initial's background is chosen from the item's tabIndex, so rows at the same offset
        // within their sections get the same background.
        viewHolder.firstName.setBackgroundResource(ResourceIconUtils.getImagetalBackground(item.getTabIndex()));
        return itemView;
    }

    private static class ViewHolder {
        TextView tabText;
        TextView firstName;
        TextView nameText;
        TextView phoneText;
        TextView endTime;
        Button addButton;
        ImageView selectedIcon;

    }

    /**
     * Receives the item whose set-leader button was tapped.
     */
    public interface OnSetLeaderListener {

        void onSetLeader(ContactItem item);
    }
}
