/*
 * Feeds a grouped RecyclerView in which each Grouplist is a section with a title header, its item
 * list as children, and no footer. The adapter keeps its own copy of the groups, filled by the
 * constructor and replaced by setData. Children are styled by section position and item type.
 * Tapping a child's image reports its group and child positions to the Callback.
 */
package com.miriro.fauten.fragment.home;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.miriro.fauten.R;
import com.miriro.fauten.http.model.DatalistmodelListBean;
import com.miriro.fauten.http.model.Grouplist;

import java.util.ArrayList;
import java.util.List;

public class GroupedListAdapter extends GroupedRecyclerViewAdapter {
    /**
     * Never null, because it is only cleared and refilled, never reassigned.
     */
    List<Grouplist> mGroups = new ArrayList<>();
    Callback mCallback;

    public GroupedListAdapter(Context context, List<Grouplist> mGroups, Callback callback) {
        super(context);
        this.mGroups.clear();
        // Copies the groups, so later changes to the caller's list show only after setData.
        this.mGroups.addAll(mGroups);
        this.mCallback = callback;
    }

    @Override
    public int getGroupCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<DatalistmodelListBean> childList = mGroups.get(groupPosition).getItemlists();
        // A group with a null item list counts as having no children.
        return childList == null ? 0 : childList.size();
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.layout_home_listgroup_title;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.layout_home_listgroup_item;
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.title, mGroups.get(groupPosition).getGroupname());
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, final int groupPosition, final int childPosition) {

        DatalistmodelListBean childData = mGroups.get(groupPosition).getItemlists().get(childPosition);
        holder.setText(R.id.childname, "         " + childData.getTitle());
        holder.setText(R.id.child_time, childData.getStartTime());
        // Only the first section gets the open image and dark text. Every later section shows the
        // finished image and light gray text.
        if (groupPosition == 0) {
            holder.setBackgroundRes(R.id.item_img, R.drawable.tady_img);
            holder.setTextColor(R.id.childname, Color.parseColor("#1b1b1b"));
        } else {
            holder.setTextColor(R.id.childname, Color.parseColor("#e4e4e4"));
            holder.setBackgroundRes(R.id.item_img, R.drawable.home_finish_img);
        }
        // Same label rule as the calendar list: cid 0 is a schedule entry and a positive cid is a
        // follow-up, then a 生日 title overrides either as a birthday. A negative cid sets no label.
        if (childData.getCid() == 0) {
            holder.setText(R.id.type, "日程");
            holder.setBackgroundRes(R.id.type, R.drawable.bg_but861);
            holder.setTextColor(R.id.type, Color.parseColor("#30b7bf"));
        } else if (childData.getCid() > 0) {
            holder.setText(R.id.type, "跟进");
            holder.setTextColor(R.id.type, Color.parseColor("#ee854e"));
            holder.setBackgroundRes(R.id.type, R.drawable.bg_but86);
        }
        if (childData.getTitle().contains("生日")) {
            holder.setText(R.id.type, "生日");
            holder.setTextColor(R.id.type, Color.parseColor("#edb94d"));
            holder.setBackgroundRes(R.id.type, R.drawable.bg_but862);
        }
        if (childData.getRead() == 0) {
            holder.setVisible(R.id.is_read, View.VISIBLE);
        } else {
            holder.setVisible(R.id.is_read, View.INVISIBLE);
        }
        // Positions are captured at bind time and reported through onItemClick.
        holder.get(R.id.item_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onItemClick(groupPosition, childPosition);

            }
        });
    }

    /**
     * Replaces all groups by copying them and triggers the library's full refresh.
     */
    public void setData(List<Grouplist> newGroups) {
        mGroups.clear();
        mGroups.addAll(newGroups);
        notifyDataChanged();
    }

    public interface Callback {
        void onChangeClick(int groupPosition, int childPosition);

        void onItemClick(int groupPosition, int childPosition);
    }
}
