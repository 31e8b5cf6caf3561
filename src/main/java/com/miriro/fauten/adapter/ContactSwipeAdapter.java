/*
 * Renders contact rows in a single swipe-menu layout, showing the tab header only for items whose
 * isFirst() is true. When a row is inflated, its SwipeMenuLayout is wired once to the shared swipe
 * state listener and to the row's slide icon. Each bind fills in name, phone, avatar and the
 * getuName() text. The delete button forwards the bound contact to ContactActionListener.onDelete.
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
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.utils.ResourceIconUtils;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

public class ContactSwipeAdapter extends BaseListAdapter<ContactItem> {
    private int mode;
    private ContactActionListener actionListener;
    /**
     * Handed to every row's SwipeMenuLayout, so this one listener receives swipe state changes
     * from all rows.
     */
    private OnSwipeMenuStateChangeListener swipeListener;

    public interface ContactActionListener {
        void onAdd(ContactItem item);

        void onDelete(ContactItem item);
    }

    public ContactSwipeAdapter(@androidx.annotation.NonNull Context context, int mode, OnSwipeMenuStateChangeListener swipeListener, @androidx.annotation.NonNull ContactActionListener listener) {
        super(context);
        this.mode = mode;
        this.actionListener = listener;
        this.swipeListener = swipeListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Yields 0 when isFirst() is true and 1 otherwise; both types use the same layout and
        // differ only in whether the tab header is visible.
        if (getItem(position).isFirst()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ContactSwipeViewHolder holder;
        int viewType = getItemViewType(position);
        if (convertView == null) {
            holder = new ContactSwipeViewHolder();

            view = buildConvertView(R.layout.item_contact_add_mode_index2);

            holder.swipeMenu = view.findViewById(R.id.swipe_menu_layout);
            holder.tabText = view.findViewById(R.id.tv_tab);
            holder.addText = view.findViewById(R.id.btn_add1);
            holder.slideIcon = view.findViewById(R.id.iv_slide_icon);
            holder.firstNameText = view.findViewById(R.id.tv_first_name);
            holder.nameText = view.findViewById(R.id.tv_name);
            holder.phoneText = view.findViewById(R.id.tv_phone);
            holder.descText = view.findViewById(R.id.tv_desc);
            holder.deleteButton = view.findViewById(R.id.btn_delete);
            // Wired only at inflation; a reused row keeps its SwipeMenuLayout with the same
            // listener and icon binding.
            holder.swipeMenu.setOnSwipeMenuStateChangeListener(swipeListener);
            holder.swipeMenu.bindIcon(holder.slideIcon);
            view.setTag(holder);
        } else {
            view = convertView;

            holder = (ContactSwipeViewHolder) view.getTag();
        }

        // Visibility is set on each bind from the row type, so the header shows only on rows whose
        // item is first.
        if (viewType == 0) {
            holder.tabText.setVisibility(View.VISIBLE);
        } else if (viewType == 1) {
            holder.tabText.setVisibility(View.GONE);
        }

        final ContactItem contactItem = getItem(position);
        if (viewType == 0 || viewType == 2) {
            holder.tabText.setText(contactItem.getTab());
        }

        // addText shows the contact's getuName(), not the add action.
        holder.addText.setText(contactItem.getuName());


        holder.nameText.setText(contactItem.getName());
        holder.phoneText.setText(contactItem.getMobileStr());
        holder.firstNameText.setText(contactItem.getFirstName());
        holder.firstNameText.setBackgroundResource(ResourceIconUtils.getOvalBackground(contactItem.getTabIndex()));


        // Replaced on every bind so a recycled row deletes the contact now at this position.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onDelete(contactItem);
            }
        });



        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    private static class ContactSwipeViewHolder {
        SwipeMenuLayout swipeMenu;
        TextView addText;
        TextView tabText;
        TextView firstNameText;
        TextView nameText;
        TextView phoneText;
        TextView descText;
        ImageView slideIcon;
        Button deleteButton;
    }
}
