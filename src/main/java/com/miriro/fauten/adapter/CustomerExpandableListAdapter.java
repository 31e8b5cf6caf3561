/*
 * Feeds an expandable list where each group header shows a group name and member count, and each
 * child is a customer row with a swipe menu. A child row is bound from its CustomerItem: a
 * duty/company line, grade and stage labels coloured by grade and status, up to three title tags
 * plus an overflow marker, and six click targets that report to CustomerActionListener. Group
 * headers report taps on their action view through GrouponItemClick. The adapter holds the same
 * groups list object the caller passed in, and setGroups refills that object in place.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.miriro.fauten.R;
import com.miriro.fauten.fragment.customer.model.Grouplist;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.ResourceIconUtils;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;
import com.miriro.fauten.view.swipe.SwipeMenuExpandableListView;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

import java.util.Arrays;
import java.util.List;

public class CustomerExpandableListAdapter extends BaseExpandableListAdapter {
    Context context;
    /**
     * Receives every child-row and group-header tap. It is used without a null check.
     */
    CustomerActionListener listener;
    /**
     * This is the caller's own list reference. setGroups clears and refills it in place, so the
     * caller sees the same contents.
     */
    List<Grouplist> groups;
    LayoutInflater inflater;
    Handler handler;

    private int rowCounter;
    /**
     * Loaded once from the grade array resource. Grade n maps to entry n-1.
     */
    private List<String> gradeNames;
    private OnSwipeMenuStateChangeListener swipeListener;

    /**
     * The list view is stored as an OnSwipeMenuStateChangeListener, so SwipeMenuExpandableListView
     * must implement that interface for this assignment to compile. Every child row's swipe layout
     * reports to it.
     */
    public CustomerExpandableListAdapter(Context context, CustomerActionListener listener, List<Grouplist> groups, SwipeMenuExpandableListView swipeListener) {
        this.context = context;
        this.listener = listener;
        this.groups =groups;
        this.swipeListener = swipeListener;
        this.inflater = LayoutInflater.from(context);
        gradeNames = Arrays.asList(context.getResources().getStringArray(R.array.array_customer_grade));
    }

    /**
     * Grade 1 gives the first array entry and grade 3 the third. Grade 0, a negative grade or one
     * past the array size falls through to the normal-customer string.
     */
    private String getGradeName(int grade) {
        int pos = grade - 1;
        if (gradeNames != null && pos >= 0 && pos < gradeNames.size()) {
            return gradeNames.get(pos);
        }
        // 默认
        return context.getString(R.string.customer_normal);
    }

    /**
     * The entries of data are copied into the held list, so later changes to data do not reach the
     * adapter.
     */
    public void setGroups(List<Grouplist> data){
        groups.clear();
        groups.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike the count methods, this lookup is not wrapped, so an out-of-range position
        // throws.
        return groups.get(groupPosition).getChildlist().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // getCombinedChildId always returns 0, so every child id is 0.
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public View getChildView(final int groupPosition, int child, boolean isLastChild, View convertView, ViewGroup parent) {
        // Gives 1 when the child's item reports isFrist() and 0 otherwise, including when the
        // lookup fails.
        int firstChildFlag = isFirstChild(groupPosition, child);
        CustomerViewHolder holder;
        if (convertView == null) {
            holder = new CustomerViewHolder();
            // Every child uses this one layout, and all its views are looked up once and cached on
            // the holder.
            convertView = inflateLayout(R.layout.item_customer);
            holder.swipeMenuLayout = convertView.findViewById(R.id.swipe_menu_layout);
            holder.itemLayout = convertView.findViewById(R.id.rl_item);
            holder.firstNameView = convertView.findViewById(R.id.tv_first_name);
            holder.callLayout = convertView.findViewById(R.id.ll_call);
            holder.callButton = convertView.findViewById(R.id.btn_call);
            holder.followupView = convertView.findViewById(R.id.tv_followup);
            holder.nameView = convertView.findViewById(R.id.tv_name);
            holder.descView = convertView.findViewById(R.id.tv_desc);
            holder.status1View = convertView.findViewById(R.id.tv_status1);
            holder.status2View = convertView.findViewById(R.id.tv_status2);
            holder.status3View = convertView.findViewById(R.id.tv_status3);
            holder.status4View = convertView.findViewById(R.id.tv_status4);
            holder.status5View = convertView.findViewById(R.id.tv_status5);
            holder.status6View = convertView.findViewById(R.id.tv_status6);
            holder.importantButton = convertView.findViewById(R.id.btn_important);
            holder.intentionButton = convertView.findViewById(R.id.btn_intention);
            holder.importantsButton = convertView.findViewById(R.id.btn_importants);
            holder.deleteButton = convertView.findViewById(R.id.btn_delete);
            holder.slideIcon = convertView.findViewById(R.id.iv_slide_icon);
            convertView.setTag(holder);
        } else {
            holder = (CustomerViewHolder) convertView.getTag();
        }

        // Any exception during lookup or binding is caught and dropped. The view is returned bound
        // as far as the code got.
        try {
            final int childPosition=child;
            CustomerItem item =(CustomerItem) groups.get(groupPosition).getChildlist().get(childPosition);
            if (firstChildFlag==1) {
                rowCounter=0;
                String tab = item.getTab();
                // the tab view is never looked up in this layout
                if (holder.tabView != null) {
                    holder.tabView.setText(tab);
                }
            } else {
                rowCounter++;
            }

            // The swipe listener and slide icon are rebound on each call because the view may be
            // recycled from another child.
            holder.swipeMenuLayout.setOnSwipeMenuStateChangeListener(swipeListener);
            holder.swipeMenuLayout.bindIcon(holder.slideIcon);

            // An empty duty or company is replaced by a placeholder. For example, duty "" and
            // company "Acme" give "无职务/Acme".
            String descStr = String.format("%s/%s", item.getDuty().length() == 0 ? "无职务" : item.getDuty(),
                    item.getCompany().length() == 0 ? "无公司" : item.getCompany());
            holder.descView.setText(descStr);

            // Fills the follow-up format string with the item's follow count.
            holder.followupView.setText(context.getString(R.string.f_followup_count, item.getFollow()));
            holder.nameView.setText(item.getName());
            holder.firstNameView.setText(item.getFirstName());
            // The circle colour is picked by child position within the group, not by customer.
            holder.firstNameView.setBackgroundResource(ResourceIconUtils.getOvalBackground(child));
            // Grade 2 and every other grade each set both the importantsButton label and the
            // grade-label colours.
            if (item.getClientGrade() == 2) {
                holder.importantsButton.setText(R.string.cancel_importants);
                holder.status1View.setBackgroundResource(R.drawable.bg_label_red);
                holder.status1View.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.importantsButton.setText(R.string.set_to_importants);
                holder.status1View.setBackgroundResource(R.drawable.bg_label_gray);
                holder.status1View.setTextColor(context.getResources().getColor(R.color.t_gray));
            }
            // Status 6 changes only the important button's label here; status 2 and status 6 also
            // recolour the stage label below.
            if (item.getClientStatus() == 6) {
                holder.importantButton.setText(R.string.cancel_important);
            } else {
                holder.importantButton.setText(R.string.set_to_important);
            }
            holder.status1View.setText(getGradeName(item.getClientGrade()));
            holder.status2View.setText(item.getStage());
            // Status 2 gives a green stage label and the cancel-intention text; status 6 gives
            // orange with set-intention; any other status gives gray with set-intention. Each
            // branch sets the text, background and colour, so recycled rows reset.
            if (item.getClientStatus() == 2) {
                holder.intentionButton.setText(R.string.cancel_intention);
                holder.status2View.setBackgroundResource(R.drawable.bg_label_green);
                holder.status2View.setTextColor(context.getResources().getColor(R.color.t_green));
            } else if (item.getClientStatus() == 6) {
                holder.intentionButton.setText(R.string.set_to_intention);
                holder.status2View.setBackgroundResource(R.drawable.bg_label_orange);
                holder.status2View.setTextColor(context.getResources().getColor(R.color.t_orange));
            } else {
                holder.intentionButton.setText(R.string.set_to_intention);
                holder.status2View.setBackgroundResource(R.drawable.bg_label_gray);
                holder.status2View.setTextColor(context.getResources().getColor(R.color.t_gray));
            }
            List<String> titles = item.getTitle();
            // A null title list counts as zero titles. With five titles, the first three fill
            // status3 to status5, status6 shows "..." and the rest are not shown.
            int titleCount = titles == null ? 0 : titles.size();
            if (titleCount >= 1) {
                holder.status3View.setVisibility(View.VISIBLE);
                holder.status3View.setText(titles.get(0));
            } else {
                holder.status3View.setVisibility(View.GONE);
            }
            if (titleCount >= 2) {
                holder.status4View.setVisibility(View.VISIBLE);
                holder.status4View.setText(titles.get(1));
            } else {
                holder.status4View.setVisibility(View.GONE);
            }
            if (titleCount >= 3) {
                holder.status5View.setVisibility(View.VISIBLE);
                holder.status5View.setText(titles.get(2));
            } else {
                holder.status5View.setVisibility(View.GONE);
            }
            if (titleCount >= 4) {
                holder.status6View.setVisibility(View.VISIBLE);
                holder.status6View.setText("...");
            } else {
                holder.status6View.setVisibility(View.GONE);
            }

            // childPosition is the index within the group, not the flat list position. Listeners
            // are replaced on each bind so a recycled row reports its current item.
            holder.itemLayout.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    listener.onItemClick(childPosition,item);
                }
            });
            holder.callButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    listener.onCallClick(item, v);
                }
            });
            holder.deleteButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    listener.onDeleteClick(childPosition,item);

                }
            });
            holder.importantButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    listener.onImportantClick(childPosition,item);

                }
            });
            holder.importantsButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    listener.onImportantsClick(childPosition,item);
                }
            });
            holder.intentionButton.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    listener.onIntentionClick(childPosition,item);
                }
            });
        }catch (Exception e){

        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when the groups list, the group or its child list is missing, or the position
        // is out of range.
        try{
            return groups.get(groupPosition).getChildlist().size();
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * Always returns 0, whatever ids are passed in.
     */
    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    /**
     * Always returns 0, whatever id is passed in.
     */
    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // Returns 0 if groups is null.
        try{
            return groups.size();
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group headers keep no holder, so their three views are looked up again on every bind.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.group_tems, null);

        }

        ImageView showhid = convertView.findViewById(R.id.showhid);
        ImageView showview =convertView.findViewById(R.id.showviews);
        TextView group = convertView.findViewById(R.id.group_name);
        try{
            // For example, group "Sales" with 3 children shows "Sales(3人)". Failures are dropped
            // and leave the previous text.
            String names=groups.get(groupPosition).getGroupname()+"("+ getChildrenCount(groupPosition)+"人)";
            group.setText(names);
        }catch (Exception e){

        }
        // The closed image is set first so a recycled header resets, then it is swapped for the
        // open image when expanded.
        showhid.setImageResource(R.drawable.group_close);
        if(isExpanded){
            showhid.setImageResource(R.drawable.group_open);

        }
        // The captured groupPosition is passed back along with the tapped view.
        showview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.GrouponItemClick(groupPosition,v);

            }
        });

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    private class CustomerViewHolder {
        SwipeMenuLayout swipeMenuLayout;
        RelativeLayout itemLayout;
        TextView firstNameView;
        LinearLayout callLayout;
        ImageButton callButton;
        TextView tabView;
        TextView followupView;
        TextView nameView;
        TextView descView;
        TextView status1View;
        TextView status2View;
        TextView status3View;
        TextView status4View;
        TextView status5View;
        TextView status6View;
        Button importantButton;
        Button intentionButton;
        Button importantsButton;
        Button deleteButton;
        ImageView slideIcon;
    }

    public interface CustomerActionListener {
        void onItemClick(int position, CustomerItem data);
        void onCallClick(CustomerItem data, View v);
        void onDeleteClick(int position, CustomerItem data);
        void onImportantClick(int position, CustomerItem data);
        void onImportantsClick(int position, CustomerItem data);
        void onIntentionClick(int position, CustomerItem data);
        void GrouponItemClick(int position, View view);
    }

    /**
     * Returns an int flag rather than a boolean. Bad positions or a non-CustomerItem element give
     * 0 instead of throwing.
     */
    public  int isFirstChild(int groupPosition, int Childposition) {
        int isFirsts = 0;
        try {
            CustomerItem item = (CustomerItem) groups.get(groupPosition).getChildlist().get(Childposition);
            isFirsts = item.isFrist() ? 1 : 0;
        } catch (Exception e) {

        }

        return isFirsts;
    }


    /**
     * Inflating with a null parent means the layout_ attributes on the layout's root are not
     * applied.
     */
    public View inflateLayout(@LayoutRes int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
