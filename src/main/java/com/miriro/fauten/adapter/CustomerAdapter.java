/*
 * Binds CustomerItem rows into a grouped, swipeable list in which header rows show a group label
 * above the customer. getItemViewType marks header items as type 1 and others as type 0, and
 * getView inflates the matching layout for each type. Each bind sets the grade label, the stage
 * label and up to four tag chips, sets the swipe-menu button texts from the item's grade and
 * status, and computes the row's index within its group for the avatar colour. setSortMode chooses
 * how header labels are prefixed and which index picks the avatar colour. Every tap goes to the
 * CustomerActionListener.
 */
package com.miriro.fauten.adapter;

import android.content.Context;
import android.graphics.Color;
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
     * Grade labels from a string resource, indexed by grade minus one. Grade 1 maps to index 0.
     */
    private final List<String> customerGrades;
    private OnSwipeMenuStateChangeListener swipeStateListener;
    private CustomerActionListener actionListener;
    /**
     * Scratch value reused by each getView call. It is reset before use, so it carries no state
     * from one row to the next.
     */
    private int tabIndex;
    /**
     * Mode 0 shows the raw tab text and picks the avatar colour by group index. Modes 2 and 3, and
     * any other value, add a time prefix to headers and colour avatars by list position.
     */
    private int sortMode = 0;

    public CustomerAdapter(@NonNull Context context, @NonNull CustomerActionListener actionListener, @NonNull OnSwipeMenuStateChangeListener listener) {
        super(context);
        this.swipeStateListener = listener;
        this.actionListener = actionListener;
        this.customerGrades  = Arrays.asList(context.getResources().getStringArray(R.array.array_customer_grade));
    }

    /**
     * 根据客户等级值获取对应的标签文本。
     *
     * 客户等级值为1开始的整数；如果无法匹配到有效的值（例如等级值为负或越界），则返回“普通”等级。
     *
     * @param level 客户等级值
     * @return 对应该等级的标签文本字符串
     */
    private String getGradeLabel(int level) {
        int index = level - 1;

        if (customerGrades == null || index < 0 || index >= customerGrades.size()) {
            return getContext().getString(R.string.customer_normal);
        }

        return customerGrades.get(index);
    }


    @Override
    public int getViewTypeCount() {
        // Two types let the list hand recycled rows only to rows of the same type, so a header row
        // always reuses a header layout that has tabView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        CustomerItem item = getItem(position);
        if (item.isFrist()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerViewHolder viewHolder;
        int type = getItemViewType(position);
        if (convertView == null) {
            viewHolder = new CustomerViewHolder();
            // tabView exists only in the header layout, so for type 0 rows it stays null and the
            // code below touches it only when type is 1.
            if (type == 0) {
                convertView = buildConvertView(R.layout.item_customer);
            } else {
                convertView = buildConvertView(R.layout.item_customer_index);
                viewHolder.tabView = convertView.findViewById(R.id.tv_tab);
            }

            viewHolder.swipeMenuLayout = convertView.findViewById(R.id.swipe_menu_layout);
            viewHolder.itemLayout = convertView.findViewById(R.id.rl_item);
            viewHolder.firstNameView = convertView.findViewById(R.id.tv_first_name);
            viewHolder.callLayout = convertView.findViewById(R.id.ll_call);
            viewHolder.callButton = convertView.findViewById(R.id.btn_call);

            viewHolder.followupView = convertView.findViewById(R.id.tv_followup);
            viewHolder.nameView = convertView.findViewById(R.id.tv_name);
            viewHolder.descView = convertView.findViewById(R.id.tv_desc);

            viewHolder.status1View = convertView.findViewById(R.id.tv_status1);
            viewHolder.status2View = convertView.findViewById(R.id.tv_status2);
            viewHolder.status3View = convertView.findViewById(R.id.tv_status3);
            viewHolder.status4View = convertView.findViewById(R.id.tv_status4);
            viewHolder.status5View = convertView.findViewById(R.id.tv_status5);
            viewHolder.status6View = convertView.findViewById(R.id.tv_status6);

            viewHolder.importantButton = convertView.findViewById(R.id.btn_important);
            viewHolder.importantsButton = convertView.findViewById(R.id.btn_importants);
            viewHolder.intentionButton = convertView.findViewById(R.id.btn_intention);
            viewHolder.deleteButton = convertView.findViewById(R.id.btn_delete);
            viewHolder.slideIcon = convertView.findViewById(R.id.iv_slide_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CustomerViewHolder) convertView.getTag();
        }

        final CustomerItem item = getItem(position);

        // tabIndex counts the rows from the nearest header row at or above this position, so
        // header, row, row gives 0, 1, 2. Its value depends on position alone, not on the order
        // of binding.
        if (type == 1) {
            tabIndex = 0;
            if (sortMode == 0) {
                viewHolder.tabView.setText(item.getTab());
            } else if (sortMode == 2) {
                viewHolder.tabView.setText("创建时间:" + item.getTab());
            } else if (sortMode == 3) {
                viewHolder.tabView.setText("跟进时间:" + item.getTab());
            } else {
                viewHolder.tabView.setText("跟进时间:" + item.getTab());
            }

            viewHolder.tabView.setTextColor(Color.parseColor("#999999"));
        } else {
            tabIndex = 0;
            // The loop stops at i > 0 without checking index 0, so a run with no header before it
            // counts up to the position. For example, position 3 gives 3.
            for (int i = position; i > 0 && !getItem(i).isFrist(); i--) {
                tabIndex += 1;
            }
        }
        // The index is written back into the item so that getTabIndex, used for the avatar colour
        // below, reads the value just computed.
        item.setTabIndex(tabIndex);

        viewHolder.swipeMenuLayout.setOnSwipeMenuStateChangeListener(swipeStateListener);
        viewHolder.swipeMenuLayout.bindIcon(viewHolder.slideIcon);
        String duty = item.getDuty();
        String company = item.getCompany();
        // An empty duty or company is replaced by its placeholder. For example, duty "" and
        // company "X" give "无职务/X".
        String dutyCompany = String.format("%s/%s",
          duty.length() == 0 ? "无职务" : duty,company.length()==0? "无公司"  : company);
        viewHolder.descView.setText(dutyCompany);
        viewHolder.followupView.setText(getContext().getString(R.string.f_followup_count, item.getFollow()));
        viewHolder.nameView.setText(item.getName());
        viewHolder.firstNameView.setText(item.getFirstName());
        if (sortMode == 0) {
            // Within a group the colour follows the row's offset from its header. The first row
            // under a header gets index 1, the header itself 0.
            viewHolder.firstNameView.setBackgroundResource(ResourceIconUtils.getOvalBackground(item.getTabIndex()));
        } else {
            viewHolder.firstNameView.setBackgroundResource(ResourceIconUtils.getOvalBackground(position));
        }
        // Grade 2 gets the red label and a cancel text on the importants button. Every other grade
        // resets to gray, which clears a red style left on a recycled row.
        if (item.getClientGrade() == 2) {
            viewHolder.importantsButton.setText(R.string.cancel_importants);
            viewHolder.status1View.setBackgroundResource(R.drawable.bg_label_red);
            viewHolder.status1View.setTextColor(getContext().getResources().getColor(R.color.red));
        } else {
            viewHolder.importantsButton.setText(R.string.set_to_importants);
            viewHolder.status1View.setBackgroundResource(R.drawable.bg_label_gray);
            viewHolder.status1View.setTextColor(getContext().getResources().getColor(R.color.t_gray));
        }
        // Status 6 both flips the important button to its cancel text and, below, gives the stage
        // label its orange style.
        if (item.getClientStatus() == 6) {
            viewHolder.importantButton.setText(R.string.cancel_important);
        } else {
            viewHolder.importantButton.setText(R.string.set_to_important);
        }

        // Grades outside 1 to the array size fall back to the normal label, as getGradeLabel
        // describes.
        String gradeLabel = getGradeLabel(item.getClientGrade());
        viewHolder.status1View.setText(gradeLabel);

        viewHolder.status2View.setText(item.getStage());

        // Each branch sets the button text, background and colour together, so a reused row never
        // mixes styles from two statuses.
        if (item.getClientStatus() == 2) {
            viewHolder.intentionButton.setText(R.string.cancel_intention);
            viewHolder.status2View.setBackgroundResource(R.drawable.bg_label_green);
            viewHolder.status2View.setTextColor(getContext().getResources().getColor(R.color.t_green));
        } else if (item.getClientStatus() == 6) {
            viewHolder.intentionButton.setText(R.string.set_to_intention);
            viewHolder.status2View.setBackgroundResource(R.drawable.bg_label_orange);
            viewHolder.status2View.setTextColor(getContext().getResources().getColor(R.color.t_orange));
        } else {
            viewHolder.intentionButton.setText(R.string.set_to_intention);
            viewHolder.status2View.setBackgroundResource(R.drawable.bg_label_gray);
            viewHolder.status2View.setTextColor(getContext().getResources().getColor(R.color.t_gray));
        }

        List<String> tags = item.getTitle();
        // A null tag list counts as empty, which hides all four chips.
        int size = tags == null ? 0 : tags.size();
        if (size >= 1) {
            viewHolder.status3View.setVisibility(View.VISIBLE);
            viewHolder.status3View.setText(tags.get(0));
        } else {
            viewHolder.status3View.setVisibility(View.GONE);
        }
        if (size >= 2) {
            viewHolder.status4View.setVisibility(View.VISIBLE);
            viewHolder.status4View.setText(tags.get(1));
        } else {
            viewHolder.status4View.setVisibility(View.GONE);
        }
        if (size >= 3) {
            viewHolder.status5View.setVisibility(View.VISIBLE);
            viewHolder.status5View.setText(tags.get(2));
        } else {
            viewHolder.status5View.setVisibility(View.GONE);
        }
        // Only three tags are shown as text. A fourth or later tag shows as a "..." chip. For
        // example, five tags fill chips 3 to 5 with tags 0 to 2 and show "..." in chip 6.
        if (size >= 4) {
            viewHolder.status6View.setVisibility(View.VISIBLE);
            viewHolder.status6View.setText("...");
        } else {
            viewHolder.status6View.setVisibility(View.GONE);
        }
        viewHolder.itemLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // Unlike CustomItemAdapter, these listeners pass the item captured at bind time,
                // not a fresh getItem lookup.
                actionListener.onItemClick(position, item);
            }
        });

        viewHolder.callButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                actionListener.onCallClick(item,v);
            }
        });

        viewHolder.deleteButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                actionListener.onDeleteClick(position, item);
            }
        });

        viewHolder.importantButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                actionListener.onImportantClick(position, item);
            }
        });

        viewHolder.importantsButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                actionListener.onImportantsClick(position, item);
            }
        });

        viewHolder.intentionButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                actionListener.onIntentionClick(position, item);
            }
        });
        return convertView;
    }

    /**
     * Takes effect on the next getView calls. Rows already on screen change only once they are
     * rebound.
     */
    public void setSortMode(int sort) {
        this.sortMode = sort;
    }

    private static class CustomerViewHolder {
        SwipeMenuLayout swipeMenuLayout;

        Button importantButton;
        Button importantsButton;
        Button deleteButton;
        Button intentionButton;
        RelativeLayout itemLayout;
        LinearLayout callLayout;
        ImageButton callButton;
        TextView firstNameView;
        TextView followupView;
        TextView nameView;
        TextView descView;
        TextView status1View;
        TextView status2View;
        TextView status3View;
        TextView status4View;
        TextView status5View;
        TextView status6View;
        TextView tabView;

        ImageView slideIcon;
    }


    /**
     * Every method but onCallClick gets the row position. onCallClick gets the tapped view
     * instead.
     */
    public interface CustomerActionListener {
        void onItemClick(int pos, CustomerItem item);

        void onDeleteClick(int pos, CustomerItem item);

        void onImportantsClick(int pos, CustomerItem item);

        void onImportantClick(int pos, CustomerItem item);

        void onIntentionClick(int pos, CustomerItem item);

        void onCallClick(CustomerItem item,View view);
    }
}
