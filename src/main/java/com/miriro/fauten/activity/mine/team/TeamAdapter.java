/*
 * Renders a list of teams as selectable rows, each showing a selection mark, the team name and the
 * name of its leader. The selection mark is looked up by team id in the shared TeamSelection
 * instance rather than stored in the adapter. So calling code that changes the selection must
 * refresh the list for the marks to update. Rows reuse their views through a ViewHolder kept in
 * the view's tag.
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

public class TeamAdapter extends BaseListAdapter<Teamlistmodel> {

    public TeamAdapter(@NonNull Context context) {
        super(context);
    }
    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {

        getItemViewType(position);
        ViewHolder holder = null;
        // A new row is inflated and its three child views are cached in the tag; a recycled row
        // only reads the holder back.
        if (contentView == null) {
            holder = new ViewHolder();

            contentView = buildConvertView(R.layout.item_type_choose);

            holder.selectedIcon = contentView.findViewById(R.id.iv_selected);
            holder.nameText = contentView.findViewById(R.id.tv_name);
            holder.subNameText = contentView.findViewById(R.id.tv_name1);

            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        Teamlistmodel item = getItem(position);
        // Selection is read from TeamSelection on every bind, so the mark reflects that shared
        // state at the moment the row is drawn.
        boolean isSelect = TeamSelection.getInstance().isSelected(item.getId());

        if (isSelect) {
            holder.selectedIcon.setImageResource(R.drawable.ic_item_selected);
        } else {
            holder.selectedIcon.setImageResource(R.drawable.ic_item_not_select2);
        }

        // Both texts are set on every bind because rows are recycled; the leader text is cleared
        // right after this so a reused row never keeps the leader of the team it showed before.
        holder.nameText.setText("团队:" + item.getName());
        // Every member row must have a non-null getAdmin(). If several match, the last one wins.
        // If none match, tv_name1 is left empty.
        holder.subNameText.setText("");
        for(int i = 0; i < item.getLists().size(); i++){
            if(item.getLists().get(i).getAdmin().equals("队长")){
                String queuezhang = UserDisplayNames.getUserNameFirstDisplayName(item.getLists().get(i));
                holder.subNameText.setText("队长:" + queuezhang);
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
