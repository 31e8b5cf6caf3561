/*
 * Binds a contact list whose rows take one of two layout families, chosen once by mode: rows with
 * a button labelled "set as captain", or rows with a selection icon. Within each family, an item
 * whose getIndex() equals its position gets the variant with a section tab header, which gives
 * four view types. getView inflates a layout only when no recycled view is passed in, caches its
 * child views in a ViewHolder, and rebinds the item on every call. Button clicks pass the item to
 * ContactAdminListener, and captain rows hide their button or icon.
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
 * 通讯录 Adapter
 */
public class ContactAdminAdapter extends BaseListAdapter<ContactItem> {

    /**
     * Set only in the constructor: 10 selects the button layouts (types 0/1), and any other value
     * selects the icon layouts (types 2/3).
     */
    private int mode;
    private ContactAdminListener listener;

    public ContactAdminAdapter(@androidx.annotation.NonNull Context context, int mode, @androidx.annotation.NonNull ContactAdminListener listener) {
        super(context);
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // mode 10: add mode (types 0/1), otherwise select mode (types 2/3)
        if(mode == 10){
            // Example: at position 5, an item with getIndex() 5 gets header type 0, while an item
            // with getIndex() 3 gets plain type 1.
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
        // This must cover every value getItemViewType returns (0 to 3), so that the list only
        // hands back a recycled view of the same type.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        final ContactItem item = getItem(position);
        int type = getItemViewType(position);
        // A recycled convertView always has this position's type, so the holder fields cast back
        // below are the ones that type filled in.
        if (convertView == null) {
            holder = new ViewHolder();
            if(type == 0){
                view = buildConvertView(R.layout.item_contact_add_mode_index);
                holder.tabText = view.findViewById(R.id.tv_tab);
                holder.addButton = view.findViewById(R.id.btn_add);
                // The button label is set only at inflation, because recycled type 0/1 views keep
                // it.
                holder.addButton.setText("设为队长");
            }else if(type == 1){
                view = buildConvertView(R.layout.item_contact_add_mode);

                holder.addButton = view.findViewById(R.id.btn_add);
                holder.addButton.setText("设为队长");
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
            holder.phoneText = view.findViewById(R.id.tv_phone);
            // The phone row is hidden once here, though its text is still updated on each bind.
            holder.phoneText.setVisibility(View.GONE);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Only header types 0 and 2 have tabText; in the other types it stays null.
        if(type == 0 || type == 2){
            holder.tabText.setText(item.getTab());
        }
        if(type < 2) {
            // A fresh listener on every bind makes the click report the item shown now, not the
            // one the recycled view first held.
            holder.addButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                 listener.onContactClick(item);
                }
            });
            // getAdmin() is dereferenced, so it must be non-null. Both branches set visibility, so
            // a recycled captain row cannot leave the button hidden on another contact.
            if(item.getAdmin().equals("队长")){
                holder.addButton.setVisibility(View.GONE);
            }else{
                holder.addButton.setVisibility(View.VISIBLE);
            }
        }else{
            if(item.getAdmin().equals("队长")){
                holder.selectedIcon.setVisibility(View.GONE);
            }else{
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }
            // The icon reads the shared ContactSelection by tid only during binding, so it changes
            // only when the row is rebound.
            if (ContactSelection.getInstance().isSelected(item.getTid())) {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_selected);
            } else {
                holder.selectedIcon.setImageResource(R.drawable.ic_item_not_select2);
            }
        }

        holder.nameText.setText(item.getName());
        holder.phoneText.setText(item.getMobileStr());
        holder.firstNameText.setText(item.getFirstName());
        // The avatar background is picked by the item's tab index.
        holder.firstNameText.setBackgroundResource(ResourceIconUtils.getImagetalBackground(item.getTabIndex()));

        return view;
    }


    /**
     * Which fields are set depends on the view type: tabText for 0/2, addButton for 0/1, and
     * selectedIcon for 2/3; the others stay null.
     */
    private static class ViewHolder {
        TextView tabText;
        TextView firstNameText;
        TextView nameText;
        TextView phoneText;
        ImageView selectedIcon;
        Button addButton;
    }

    /**
     * Called with the item whose button was clicked.
     */
    public interface ContactAdminListener {
        public void onContactClick(ContactItem item);
    }

}
