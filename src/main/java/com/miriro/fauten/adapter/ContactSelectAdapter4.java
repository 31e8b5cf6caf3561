/*
 * Adapts ContactItem rows in one of two modes fixed at construction. In mode 10, each row has an
 * add button that passes the contact to the OnContactAddListener. In any other mode, each row
 * shows an icon for whether the shared ContactSelection singleton holds the contact's tid.
 * getItemViewType combines the mode with whether the row starts a tab group, giving four layouts.
 * getView inflates the layout for that type once per recycled view and rebinds text, background
 * and the mode's control on every call.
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

public class ContactSelectAdapter4 extends BaseListAdapter<ContactItem> {


    /**
     * Caches the child views of one inflated row. tabText and addButton or selectedIcon are looked
     * up only for row types whose layout has them, so they stay null otherwise.
     */
    private static class ContactViewHolder {

        TextView tabText;
        TextView firstNameText;
        TextView nameText;
        TextView phoneText;
        TextView descText;
        Button addButton;
        ImageView selectedIcon;
    }

    public interface OnContactAddListener {

        void onContactAdd(ContactItem item);
    }
    //10 新增联系人  其他值 选择联系人
    private int mode;
    private OnContactAddListener listener;

    public ContactSelectAdapter4(@androidx.annotation.NonNull Context context,int mode,@androidx.annotation.NonNull OnContactAddListener listener) {
        super(context);
        this.mode=mode;
        this.listener = listener;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four values getItemViewType returns, 0 to 3, so the list recycles each
        // layout only into rows of the same type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {

        if (mode==10){
            // A row whose item index equals its position is the first of its tab group and gets a
            // layout with a header. For example, an item at position 4 with index 4 gives type 0
            // in mode 10 and type 2 otherwise, while index 3 gives type 1 or 3.
            if (getItem(position).getIndex()==position) {
                return 0;
            }else {
                return 1;
            }
        }else {
            if (getItem(position).getIndex()==position) {
                return 2;
            }else {
                return 3;
            }
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        ContactViewHolder holder;
        View itemView;
        // Holder lookup runs only when inflating. A recycled convertView already matches this
        // row's type because the view type count is declared, so its tagged holder has the fields
        // this type needs.
        if (convertView == null) {
            holder = new ContactViewHolder();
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
            holder.phoneText = itemView.findViewById(R.id.tv_phone);
            holder.descText = itemView.findViewById(R.id.tv_desc);

            itemView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
            itemView = convertView;
        }

        final ContactItem contact = getItem(position);
        // Only header types 0 and 2 have a tabText view; for the other types that field is null.
        if (type==0||type==2) {
            holder.tabText.setText(contact.getTab());
        }
        holder.nameText.setText(contact.getName());
        holder.phoneText.setText(contact.getMobileStr());

        try{
            // Both branches set visibility because a recycled row may have had its description
            // hidden for a previous contact.
            if (contact.getCompanyduty()==null){
                holder.descText.setVisibility(View.GONE);
            }else {
                holder.descText.setText(contact.getCompanyduty());
                holder.descText.setVisibility(View.VISIBLE);

            }
        }catch (Exception e){

        }


        holder.firstNameText.setText(contact.getFirstName());
        // The initial's background is chosen by ResourceIconUtils.getOvalBackground from the
        // contact's tab index.
        holder.firstNameText.setBackgroundResource(ResourceIconUtils.getOvalBackground(contact.getTabIndex()));


        // Types 0 and 1 are add mode. The listener is replaced on every bind, so a recycled button
        // reports the contact now shown, not the one it was first bound to.
        if (type < 2) {
            holder.addButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View view) {

                    listener.onContactAdd(contact);

                }
            });
        } else {
            // Select mode only reflects the selection state, and the icon changes only when this
            // row is bound again.
            if (ContactSelection.getInstance().isSelected(contact.getTid())) {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_selected);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_not_select2);
            }
        }

        return itemView;
    }
}
