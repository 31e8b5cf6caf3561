/*
 * Binds CustomerItem rows into a ListView with two row types: in group mode 0, items whose
 * isFrist() is true get a layout with a tab header, and all other rows use the plain layout.
 * getView inflates or reuses a row through CustomerViewHolder. It then works out the row's offset
 * from its header and stores it as the item's tabIndex, colours the grade and stage labels, fills
 * the tag slots, and wires debounced clicks to the CustomerActionListener. setGroupMode switches
 * between header grouping and a flat list.
 */
package com.miriro.fauten.activity.customgroup.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseListAdapter;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.ResourceIconUtils;
import com.miriro.fauten.view.swipe.OnSwipeMenuStateChangeListener;
import com.miriro.fauten.view.swipe.SwipeMenuLayout;

import java.util.Arrays;
import java.util.List;

public class CustomerAdapter extends BaseListAdapter<CustomerItem> {

    /**
     * Grade labels from the string array resource, read by grade minus one. Arrays.asList gives a
     * fixed-size list backed by that array.
     */
    private final List<String> gradeNames;
    /**
     * At 0, header rows are enabled and oval colours restart per group. Any other value makes
     * every row type 0 and colours rows by list position.
     */
    private int groupMode = 0;
    /**
     * Recomputed on each getView call as the number of rows between the bound row and the nearest
     * header above it.
     */
    private int tabCounter;
    private CustomerActionListener listener;
    private OnSwipeMenuStateChangeListener swipeListener;

    public CustomerAdapter(@NonNull Context context, @NonNull CustomerActionListener listener, @NonNull OnSwipeMenuStateChangeListener swipeListener) {
        super(context);
        this.swipeListener = swipeListener;
        this.listener = listener;
        String[] names = context.getResources().getStringArray(R.array.array_customer_grade);
        gradeNames = (List<String>) Arrays.asList(names);
    }

    /**
     * Maps a 1-based grade to its label: grade 1 reads index 0 and grade 3 reads index 2. A grade
     * of 0, a negative grade or one past the array's end falls back to the customer_normal string.
     */
    private String getGradeName(int grade) {
        int index = grade - 1;
        if (gradeNames != null && index >= 0 && index < gradeNames.size()) {
            return gradeNames.get(index);
        } else {
            return getContext().getString(R.string.customer_normal); // 可替换为自己的默认值
        }
    }


    @Override
    public int getItemViewType(int position) {
        // type 1 = row with a tab header, only used when the mode is 0
        if (groupMode != 0) return 0;
        return getItem(position).isFrist() ? 1 : 0;
    }

    /**
     * Two types let ListView keep a separate recycle pool per type, so a reused view passed to
     * getView has the layout for that row's type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int itemViewType = getItemViewType(position);

        CustomerViewHolder holder;
        // The lookups below run once per inflated view and are cached in the holder. tabText
        // exists only in the header layout, so it stays null for type 0 views and is read only
        // when the type is 1.
        if (convertView == null) {
            holder = new CustomerViewHolder();
            if (itemViewType == 0) {
                convertView = buildConvertView(R.layout.item_customers);
            } else {
                convertView = buildConvertView(R.layout.item_customer_indexs);
                holder.tabText = convertView.findViewById(R.id.tv_tab);
            }

            holder.swipeMenu = convertView.findViewById(R.id.swipe_menu_layout);
            holder.itemRoot = convertView.findViewById(R.id.rl_item);
            holder.firstNameText = convertView.findViewById(R.id.tv_first_name);
            holder.callLayout = convertView.findViewById(R.id.ll_call);
            holder.callButton = convertView.findViewById(R.id.btn_call);
            holder.followUpText = convertView.findViewById(R.id.tv_followup);
            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.descText = convertView.findViewById(R.id.tv_desc);
            holder.status1Text = convertView.findViewById(R.id.tv_status1);
            holder.status2Text = convertView.findViewById(R.id.tv_status2);
            holder.status3Text = convertView.findViewById(R.id.tv_status3);
            holder.status4Text = convertView.findViewById(R.id.tv_status4);
            holder.status5Text = convertView.findViewById(R.id.tv_status5);
            holder.status6Text = convertView.findViewById(R.id.tv_status6);
            holder.importantButton = convertView.findViewById(R.id.btn_important);
            holder.intentionButton = convertView.findViewById(R.id.btn_intention);
            holder.deleteButton = convertView.findViewById(R.id.btn_delete);
            holder.slideIcon = convertView.findViewById(R.id.iv_slide_icon);
            convertView.setTag(holder);
        } else {
            holder = (CustomerViewHolder) convertView.getTag();
        }
        final CustomerItem item = getItem(position);

        if (itemViewType == 1) {
            holder.tabText.setText(item.getTab());
        }
        // Walks back from this row to the nearest header, counting steps. With a header at 0 and
        // plain rows at 1 to 3, position 3 yields 3, and a header row yields 0. Index 0 is never
        // tested. When groupMode is not 0 no row is type 1, so the count equals position.
        tabCounter = 0;
        for (int i = position; i > 0 && getItemViewType(i) != 1; i--) {
            tabCounter++;
        }
        item.setTabIndex(tabCounter);

        // Set again on each bind because a recycled view keeps what was attached for its previous
        // row.
        holder.swipeMenu.setOnSwipeMenuStateChangeListener(swipeListener);
        holder.swipeMenu.bindIcon(holder.slideIcon);
        // An empty duty or company is replaced by placeholder text before the two are joined as
        // "duty/company".
        String duty = item.getDuty().length() == 0 ? "无职务" : item.getDuty();
        String company = item.getCompany().length() == 0 ? "无公司" : item.getCompany();
        holder.descText.setText(String.format("%s/%s", duty, company));
        holder.followUpText.setText(getContext().getString(R.string.f_followup_count, item.getFollow()));
        holder.nameText.setText(item.getName());
        holder.firstNameText.setText(item.getFirstName());
        // In grouped mode the background choice is driven by the offset inside the group. In flat
        // mode it follows the list position.
        if (groupMode == 0) {
            holder.firstNameText.setBackgroundResource(ResourceIconUtils.getOvalBackground(item.getTabIndex()));
        } else {
            holder.firstNameText.setBackgroundResource(ResourceIconUtils.getOvalBackground(position));
        }

        // Client status 6 forces the orange label whatever the grade. Otherwise grade 1 is gray
        // and any other grade is yellow.
        if (item.getClientStatus() == 6) {
            holder.status1Text.setBackgroundResource(R.drawable.bg_label_orange);
            holder.status1Text.setTextColor(getContext().getResources().getColor(R.color.t_orange));
        } else {
            if (item.getClientGrade() == 1) {
                holder.status1Text.setBackgroundResource(R.drawable.bg_label_gray);
                holder.status1Text.setTextColor(getContext().getResources().getColor(R.color.t_gray));
            } else {
                holder.status1Text.setBackgroundResource(R.drawable.bg_label_yellow);
                holder.status1Text.setTextColor(getContext().getResources().getColor(R.color.yellow));
            }
        }

        holder.status1Text.setText(getGradeName(item.getClientGrade()));
        holder.status2Text.setText(item.getStage());
        // The stage label is green only for client status 2 and gray for every other status.
        if (item.getClientStatus() == 2) {
            holder.status2Text.setBackgroundResource(R.drawable.bg_label_green);
            holder.status2Text.setTextColor(getContext().getResources().getColor(R.color.t_green));
        } else {
            holder.status2Text.setBackgroundResource(R.drawable.bg_label_gray);
            holder.status2Text.setTextColor(getContext().getResources().getColor(R.color.t_gray));
        }
        // A null title list counts as no tags. The first three tags fill status3 to status5, and
        // status6 shows "..." only at four or more, so five tags show three plus the ellipsis.
        // Unused slots are set GONE so a recycled row drops tags from its earlier item.
        List<String> title = item.getTitle();
        int tagSize = title == null ? 0 : title.size();
        if (tagSize >= 1) {
            holder.status3Text.setVisibility(View.VISIBLE);
            holder.status3Text.setText(title.get(0));
        } else {
            holder.status3Text.setVisibility(View.GONE);
        }

        if (tagSize >= 2) {
            holder.status4Text.setVisibility(View.VISIBLE);
            holder.status4Text.setText(title.get(1));
        } else {
            holder.status4Text.setVisibility(View.GONE);
        }

        if (tagSize >= 3) {
            holder.status5Text.setVisibility(View.VISIBLE);
            holder.status5Text.setText(title.get(2));
        } else {
            holder.status5Text.setVisibility(View.GONE);
        }

        if (tagSize >= 4) {
            holder.status6Text.setVisibility(View.VISIBLE);
            holder.status6Text.setText("...");
        } else {
            holder.status6Text.setVisibility(View.GONE);
        }

        // Listeners are replaced on each bind and capture this bind's position and item, so a
        // reused view reports its current row.
        holder.itemRoot.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                listener.onItemClick(position, item);
            }
        });

        holder.callButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                listener.onCallClick(item);
            }
        });
        holder.deleteButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                listener.onDeleteClick(position, item);
            }
        });
        return convertView;
    }

    /**
     * Only stores the mode. Rows pick it up the next time getView binds them.
     */
    public void setGroupMode(int groupMode) {
        this.groupMode = groupMode;
    }

    private static class CustomerViewHolder {
        private SwipeMenuLayout swipeMenu;
        private RelativeLayout itemRoot;
        private TextView firstNameText;
        private LinearLayout callLayout;
        private ImageButton callButton;
        private TextView followUpText;
        private TextView nameText;
        private TextView descText;
        private TextView status1Text;
        private TextView status2Text;
        private TextView status3Text;
        private TextView status4Text;
        private TextView status5Text;
        private TextView status6Text;
        private Button importantButton;
        private Button intentionButton;
        private Button deleteButton;
        private ImageView slideIcon;
        private TextView tabText;
    }

    public interface CustomerActionListener {
        void onItemClick(int position, CustomerItem item);

        void onCallClick(CustomerItem item);

        void onImportantClick(int position, CustomerItem item);

        void onIntentionClick(int position, CustomerItem item);

        void onDeleteClick(int position, CustomerItem item);
    }
}
