/*
 * Shows red bag records with a title and a formatted award amount. Each row's icon is chosen by
 * matching the title against the red_bag_type string array, which is loaded once in the
 * constructor. Row views are cached in a holder for reuse.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.MyRedBagItem;

import java.util.Arrays;
import java.util.List;

public class RedBagAdapter extends BaseListAdapter<MyRedBagItem> {
    /**
     * Loaded once from resources at construction, so titles must equal these entries exactly to
     * get a specific icon.
     */
    private final List<String> redBagTypes;

    public RedBagAdapter(@androidx.annotation.NonNull Context context) {
        super(context);
        redBagTypes = Arrays.asList(context.getResources().getStringArray(R.array.red_bag_type));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        RedBagViewHolder holder;
        if (convertView == null) {
            view = buildConvertView(R.layout.item_my_red_bag);

            holder = new RedBagViewHolder();
            holder.titleText = view.findViewById(R.id.tv_title);
            holder.amountText = view.findViewById(R.id.tv_amount);
            holder.iconView = view.findViewById(R.id.iv_icon);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RedBagViewHolder) view.getTag();
        }

        MyRedBagItem item = getItem(position);

        // The award is passed as the format argument of the f_received_total_red_bag_amount
        // string.
        holder.amountText.setText(getContext().getString(R.string.f_received_total_red_bag_amount, item.getAward()));
        holder.titleText.setText(item.getTitle());

        // indexOf matches the title with equals: a title equal to the second array entry gives 1
        // and the second drawable. A title with no match, including null, gives -1 and falls to
        // the default icon, as does any index above 2.
        int index = redBagTypes.indexOf(item.getTitle());
        switch (index) {
            case 0:
                holder.iconView.setImageResource(R.drawable.ic_get_service_for_free_by_identify);
                break;
            case 1:
                holder.iconView.setImageResource(R.drawable.ic_get_service_for_free_by_invite);
                break;
            case 2:
                holder.iconView.setImageResource(R.drawable.ic_my_schedules);
                break;
            default:
                holder.iconView.setImageResource(R.drawable.ic_my_red_bag);
                break;
        }

        return view;
    }

    private static class RedBagViewHolder {
        ImageView iconView;
        TextView titleText;
        TextView amountText;
    }
}
