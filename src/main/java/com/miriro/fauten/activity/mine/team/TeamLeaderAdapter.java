/*
 * Renders the same team rows as TeamAdapter from the same item_type_choose layout, with the two
 * texts swapped. The main line shows the team leader and the second line shows the team name.
 * Selection marks come from the shared TeamSelection instance by team id. Row views are reused
 * through a ViewHolder stored in the view's tag.
 */
package com.miriro.fauten.activity.mine.team;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.data.TeamSelection;
import com.miriro.fauten.http.model.Teamlistmodel;
import com.miriro.fauten.utils.UserDisplayNames;

public class TeamLeaderAdapter extends BaseListAdapter<Teamlistmodel> {


    public TeamLeaderAdapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {

        getItemViewType(position);
        ViewHolder holder = null;
        if (contentView == null) {
            holder = new ViewHolder();

            contentView = buildConvertView(R.layout.item_type_choose);
            holder.selectedIcon = contentView.findViewById(R.id.iv_selected);
            holder.nameText = contentView.findViewById(R.id.tv_name);
            holder.subNameText = contentView.findViewById(R.id.tv_name1);
            // The second line is made visible once, when the row is inflated; recycled rows keep
            // that visibility, so it need not be set again on later binds.
            holder.subNameText.setVisibility(View.VISIBLE);
            contentView.setTag(holder);

        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // The leader line is reset to an empty string on every bind so a recycled row does not
        // keep the leader of its previous team.
        Teamlistmodel item = getItem(position);
        boolean isSelect = TeamSelection.getInstance().isSelected(item.getId());

        if (isSelect) {
            holder.selectedIcon.setImageResource(R.drawable.ic_item_selected);
        } else {
            holder.selectedIcon.setImageResource(R.drawable.ic_item_not_select2);
        }
        // The leader text is filled only for a member whose admin equals "队长". A team without one
        // shows an empty leader text and its own team name. getAdmin()
        // must not be null.
        holder.nameText.setText("");
        holder.subNameText.setText("团队:" + item.getName());
        // Each member whose getAdmin() equals the leader label writes over the main line; with
        // several such members the last one in the list is shown.
        for (int i = 0; i < item.getLists().size(); i++) {
            if (item.getLists().get(i).getAdmin().equals("队长")) {
                String queuezhang = UserDisplayNames.getUserNameFirstDisplayName(item.getLists().get(i));
                holder.nameText.setText("队长:" + queuezhang);
                holder.subNameText.setText("团队:" + item.getName());

            }
        }
        return contentView;
    }


    @Override
    public int getViewTypeCount() {
        return 4;
    }

    private static class ViewHolder {
        ImageView selectedIcon;
        TextView nameText;
        TextView subNameText;
    }
}
