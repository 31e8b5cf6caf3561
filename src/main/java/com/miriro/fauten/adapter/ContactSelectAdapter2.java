/*
 * Binds a contact list with the same four view types as the captain adapter: mode 10 gives button
 * rows and any other mode gives icon rows, each with a tab-header variant when getIndex() equals
 * the position. Rows also show company duty text. No row is hidden by role here. The selection
 * icon's image follows ContactSelection, while selectState decides whether icons show at all.
 * setSelectState changes that flag, and rows reflect it only when rebound, because visibility is
 * applied during getView.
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

public class ContactSelectAdapter2 extends BaseListAdapter<ContactItem> {

    private int mode;
    private ContactSelectListener listener;
    /**
     * A value of 1 shows the selection icons; any other value hides them on every row.
     */
    private int selectState;

    public ContactSelectAdapter2(@androidx.annotation.NonNull Context context, int mode,int selectState, @androidx.annotation.NonNull ContactSelectListener
            listener) {
        super(context);
        this.mode = mode;
        this.listener = listener;
        this.selectState=selectState;
    }

    @Override
    public int getItemViewType(int position) {
        // mode 10: add mode (types 0/1), otherwise select mode (types 2/3)
        if(mode == 10){
            // Example: at position 5, an item with getIndex() 5 gets header type 0, and one with
            // getIndex() 2 gets type 1.
            if(getItem(position).getIndex() == position) {
                return 0;
            }else{
                return 1;
            }
        }else{
            if(getItem(position).getIndex() == position) {
                return 2;
            }else{
                return 3;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // This must match the four types above so that recycling returns views of a matching
        // layout.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        final ContactItem item = getItem(position);
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            if(type == 0){
                view = buildConvertView(R.layout.item_contact_add_mode_index);
                holder.tabText = view.findViewById(R.id.tv_tab);
                // The button label here is whatever the layout defines; unlike the captain
                // adapter, no text is set in code.
                holder.addButton = view.findViewById(R.id.btn_add);
            }else if(type == 1){
                view = buildConvertView(R.layout.item_contact_add_mode);

                holder.addButton = view.findViewById(R.id.btn_add);

            }else if(type == 2){
                view = buildConvertView(R.layout.item_contact_select_mode_index);
                holder.tabText = view.findViewById(R.id.tv_tab);
                holder.selectedIcon = view.findViewById(R.id.iv_selected);
            }else{
                view = buildConvertView(R.layout.item_contact_select_mode);
                holder.selectedIcon = view.findViewById(R.id.iv_selected);
            }
            holder.firstNameText = view.findViewById(R.id.tv_first_name);
            holder.nameText = view.findViewById(R.id.tv_name);
            // descText and phoneText are bound for every type, so all four layouts need these ids.
            holder.descText = view.findViewById(R.id.tv_desc);
            holder.phoneText = view.findViewById(R.id.tv_phone);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        if(type == 0 || type == 2){
            holder.tabText.setText(item.getTab());
        }
        if(type < 2) {
            // The listener is replaced on each bind so a recycled row reports its current item.
            holder.addButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                 listener.onContactClick(item);
                }
            });
        }else{
            // The image reflects the shared ContactSelection by tid, but whether it is seen
            // depends on selectState below.
            if (ContactSelection.getInstance().isSelected(item.getTid())) {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_selected);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_not_select2);
            }
        }

        holder.nameText.setText(item.getName());
        holder.phoneText.setText(item.getMobileStr());
        holder.descText.setText(item.getCompanyduty());
        holder.firstNameText.setText(item.getFirstName());
        // add-mode rows have no selection icon
        if (holder.selectedIcon != null) {
            // The icon is hidden first and shown only when selectState is 1. For example, with
            // state 0 a selected contact's icon image is set but stays GONE.
            holder.selectedIcon.setVisibility(View.GONE);
            if(selectState == 1){
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }
        }
        // Unlike the captain adapter, the avatar uses the oval background set.
        holder.firstNameText.setBackgroundResource(ResourceIconUtils.getOvalBackground(item.getTabIndex()));

        return view;
    }


    /**
     * Only the fields of the inflated type are set: tabText for 0/2, addButton for 0/1, and
     * selectedIcon for 2/3.
     */
    private static class ViewHolder {
        TextView tabText;
        TextView firstNameText;
        TextView nameText;
        TextView phoneText;
        TextView descText;
        ImageView selectedIcon;
        Button addButton;
    }

    public interface ContactSelectListener {
        public void onContactClick(ContactItem item);
    }

    /**
     * This does not refresh the rows itself; visible rows change only when the list rebinds them.
     */
    public void setSelectState(int state){
      selectState=state;
    }

}
