// Stand-in for the grouped adapter library (com.donkingliang.groupedadapter), because it is not
// served by any registry.
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * RecyclerView adapter over groups: each group is laid out as an optional header, its children
 * and an optional footer. Subclasses describe the groups and bind each part.
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    private OnChildClickListener mOnChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnChildClickListener(OnChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /** Number of adapter rows taken by one group. */
    public int countGroupItem(int groupPosition) {
        int count = getChildrenCount(groupPosition);
        if (hasHeader(groupPosition)) {
            count++;
        }
        if (hasFooter(groupPosition)) {
            count++;
        }
        return count;
    }

    /** Adapter position of the first row of the group. */
    private int groupStart(int groupPosition) {
        int start = 0;
        for (int i = 0; i < groupPosition && i < getGroupCount(); i++) {
            start += countGroupItem(i);
        }
        return start;
    }

    /** Which group an adapter position falls in, or -1. */
    public int getGroupPositionForPosition(int position) {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
            if (position < count) {
                return i;
            }
        }
        return -1;
    }

    /** Child index of an adapter position inside its group, or -1 for headers and footers. */
    public int getChildPositionForPosition(int groupPosition, int position) {
        int index = position - groupStart(groupPosition);
        if (hasHeader(groupPosition)) {
            index--;
        }
        if (index < 0 || index >= getChildrenCount(groupPosition)) {
            return -1;
        }
        return index;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countGroupItem(i);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Each row gets one of the three fixed types here; the library also lets subclasses give
        // per-group header, child and footer view types, which this stub does not support.
        int groupPosition = getGroupPositionForPosition(position);
        int index = position - groupStart(groupPosition);
        if (hasHeader(groupPosition)) {
            if (index == 0) {
                return TYPE_HEADER;
            }
            index--;
        }
        if (index < getChildrenCount(groupPosition)) {
            return TYPE_CHILD;
        }
        return TYPE_FOOTER;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        if (viewType == TYPE_HEADER) {
            layout = getHeaderLayout(viewType);
        } else if (viewType == TYPE_FOOTER) {
            layout = getFooterLayout(viewType);
        } else {
            layout = getChildLayout(viewType);
        }
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        int groupPosition = getGroupPositionForPosition(position);
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, groupPosition);
        } else if (type == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, groupPosition);
        } else {
            onBindChildViewHolder(holder, groupPosition, getChildPositionForPosition(groupPosition, position));
            // Only child rows get a click listener in this stub; the library also offers header
            // and footer click listeners, which this stub lacks.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildClickListener == null) {
                        return;
                    }
                    // Positions are worked out at click time, so rows moved since binding report
                    // where they are now.
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    int g = getGroupPositionForPosition(pos);
                    int c = getChildPositionForPosition(g, pos);
                    if (g >= 0 && c >= 0) {
                        mOnChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder, g, c);
                    }
                }
            });
        }
    }

    /** Redraws every row. */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    /** Call after removing the child from the data. */
    public void notifyChildRemoved(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return;
        }
        int position = groupStart(groupPosition) + (hasHeader(groupPosition) ? 1 : 0) + childPosition;
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    /** Call after giving the group a footer. */
    public void notifyFooterInserted(int groupPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount() || !hasFooter(groupPosition)) {
            return;
        }
        int position = groupStart(groupPosition) + countGroupItem(groupPosition) - 1;
        notifyItemInserted(position);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder,
                          int groupPosition, int childPosition);
    }
}
