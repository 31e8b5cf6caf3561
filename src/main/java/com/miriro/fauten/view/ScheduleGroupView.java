/*
 * Builds one collapsible group of to-do rows for a single ScheduleType. It has a header tab
 * showing the type's name, icon and item count, and a container of rows that the tab folds and
 * unfolds. setData picks a row layout and filler by type; each filler sets its type-specific
 * fields and hands the row to addScheduleView, which fills the shared time, date and title fields,
 * wires the row's action listeners and appends the row to the container. Every user action is
 * reported through the one Callback given to the constructor, keyed by the item's rid. The
 * container's visibility is the only expanded/collapsed state, and the arrow image is kept in step
 * with it.
 */
package com.miriro.fauten.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.http.model.ScheduleGroupItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.type.ScheduleType;

import java.util.List;
import java.util.Locale;

/**
 * 代办任务的分组视图
 */
public class ScheduleGroupView extends LinearLayout {
    /**
     * Receives every row action and the expand event; all listener inner classes read it from the
     * enclosing instance.
     */
    private final Callback mCallback;
    private final ScheduleType mType;
    private ImageView mIvArrow;
    private LinearLayout mLlContainer;
    private TextView mTvLabel2;

    /**
     * The layout is inflated straight into this LinearLayout, so every findViewById below searches
     * the group's own header and container. The group starts in whatever visibility
     * view_schedule_group gives ll_container.
     */
    public ScheduleGroupView(@NonNull Context context, final ScheduleType type, @NonNull Callback callback) {
        super(context);
        mCallback = callback;
        mType = type;

        LayoutInflater.from(context).inflate(R.layout.view_schedule_group, this);

        ImageView ivIcon = findViewById(R.id.iv_icon);
        TextView tvLabel1 = findViewById(R.id.tv_label1);
        mTvLabel2 = findViewById(R.id.tv_label2);
        mIvArrow = findViewById(R.id.iv_arrow);
        mLlContainer = findViewById(R.id.ll_container);
        View llTab = findViewById(R.id.ll_tab);
        llTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The container's visibility is the toggle state itself. A collapsed group expands
                // with the arrow pointing down, and an expanded one collapses with the arrow
                // pointing right.
                if (mLlContainer.getVisibility() == VISIBLE) {
                    mLlContainer.setVisibility(GONE);
                    mIvArrow.setImageResource(R.drawable.ic_gray_arrow_to_right);
                } else {
                    mLlContainer.setVisibility(VISIBLE);
                    mIvArrow.setImageResource(R.drawable.ic_gray_arrow_to_bottom);
                    // onShow fires only on expanding, never on collapsing.
                    mCallback.onShow(mType);
                }
            }
        });

        tvLabel1.setText(mType.getTypeName(context));
        ivIcon.setImageResource(mType.getIconResId(true));
    }

    /**
     * Finishes one row built by a type-specific filler and appends it to mLlContainer, after a
     * 1-pixel divider when isNeedDivider is true. Rows are only added and never removed, so a
     * second setData call adds its rows after the earlier ones.
     */
    private void addScheduleView(View view, final ScheduleGroupItem data, boolean isNeedDivider, boolean isComplete) {
        TextView tvTime = view.findViewById(R.id.tv_time);
        TextView tvDate = view.findViewById(R.id.tv_date);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        // A completed row shows the handled mark, hides the handle button and dims the edit area
        // to 20% opacity. It gets no handle or edit listeners, so only delete still reaches the
        // callback.
        if (isComplete) {
            view.findViewById(R.id.iv_handled).setVisibility(VISIBLE);
            view.findViewById(R.id.btn_handle).setVisibility(GONE);
            view.findViewById(R.id.ll_edit).setAlpha(0.2f);
        } else {
            view.findViewById(R.id.btn_handle).setOnClickListener(new OnHandleClickListener(data.getRid()));
            view.findViewById(R.id.ll_edit).setOnClickListener(new OnEditClickListener(data.getRid()));
        }
        // Delete is wired for both completed and open rows.
        view.findViewById(R.id.ll_delete).setOnClickListener(new OnDeleteClickListener(data.getRid()));
        tvTime.setText(data.getHour());
        // Month and week are joined by two spaces, for example "03  Mon" when getMonth gives "03"
        // and getWeek gives "Mon".
        tvDate.setText(String.format("%s  %s", data.getMonth(), data.getWeek()));
        tvTitle.setText(data.getContent());

        if (isNeedDivider) {
            View vLine = new View(getContext());
            vLine.setBackgroundColor(getResources().getColor(R.color.divider_dark_color));
            // The divider is 1 pixel high and as wide as the container.
            LayoutParams vLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            mLlContainer.addView(vLine, vLineParams);
        }

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLlContainer.addView(view, params);
    }

    /**
     * Builds rows from item_schedule_bfkh with company, detail and address. The call button is
     * made visible and wired only for items with a non-empty mobile number.
     */
    private void setBfkh(List<ScheduleGroupItem> list, boolean isComplete) {
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_schedule_bfkh, this, false);
            ImageButton ibCall = view.findViewById(R.id.btn_call);
            TextView tvContent = view.findViewById(R.id.tv_content);
            TextView tvAddress = view.findViewById(R.id.tv_address);
            TextView tvCompany = view.findViewById(R.id.tv_company);

            ScheduleGroupItem item = list.get(i);
            if (!TextUtils.isEmpty(item.getMobile())) {
                ibCall.setVisibility(VISIBLE);
                ibCall.setOnClickListener(new OnMobileClickListener(item.getMobile()));
            }

            tvCompany.setText(item.getCompany());
            tvContent.setText(item.getDetail());
            tvAddress.setText(item.getAddress());

            // The i > 0 test puts a divider between rows but not above the first. For three items
            // the container gets row, line, row, line, row.
            addScheduleView(view, item, i > 0, isComplete);
        }
    }

    /**
     * Builds item_schedule_ck rows that add only the company and the optional call button to the
     * shared fields.
     */
    private void setCk(List<ScheduleGroupItem> list, boolean isComplete) {
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_schedule_ck, this, false);
            ImageButton ibCall = view.findViewById(R.id.btn_call);
            TextView tvCompany = view.findViewById(R.id.tv_company);

            ScheduleGroupItem item = list.get(i);
            if (!TextUtils.isEmpty(item.getMobile())) {
                ibCall.setVisibility(VISIBLE);
                ibCall.setOnClickListener(new OnMobileClickListener(item.getMobile()));
            }
            tvCompany.setText(item.getCompany());

            addScheduleView(view, item, i > 0, isComplete);
        }
    }

    /**
     * Fallback rows for types without their own layout; only the shared time, date and title
     * fields are filled.
     */
    private void setCommon(List<ScheduleGroupItem> list, boolean isComplete) {
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_schedule_common, this, false);
            ScheduleGroupItem item = list.get(i);
            addScheduleView(view, item, i > 0, isComplete);
        }
    }

    /**
     * Builds item_schedule_hy rows with address and detail and no call button.
     */
    private void setHy(List<ScheduleGroupItem> list, boolean isComplete) {
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_schedule_hy, this, false);
            TextView tvAddress = view.findViewById(R.id.tv_address);
            TextView tvContent = view.findViewById(R.id.tv_content);

            ScheduleGroupItem item = list.get(i);

            tvAddress.setText(item.getAddress());
            tvContent.setText(item.getDetail());

            addScheduleView(view, item, i > 0, isComplete);
        }
    }

    public ScheduleType getType() {
        return mType;
    }

    public void setData(List<ScheduleGroupItem> list, boolean isComplete) {
        // The header shows the list size in parentheses, such as "(4)" for four items. The list
        // must be non-null because size() is called before any filler runs.
        mTvLabel2.setText(String.format(Locale.ENGLISH, "(%d)", list.size()));
        // E, C and A get their own row builders; every other type uses setCommon.
        switch (mType) {
            case E:
                setHy(list, isComplete);
                break;
            case C:
                setBfkh(list, isComplete);
                break;
            case A:
                setCk(list, isComplete);
                break;
            default:
                setCommon(list, isComplete);
                break;
        }
    }

    /**
     * Expands the group and turns the arrow down. Unlike a tab click it does not call onShow.
     */
    public void show() {
        mLlContainer.setVisibility(VISIBLE);
        mIvArrow.setImageResource(R.drawable.ic_gray_arrow_to_bottom);
    }

    /**
     * Each rid is the one captured from getRid() when the row was built.
     */
    public interface Callback {
        /**
         * 删除代办事项
         *
         * @param rid
         */
        void onDelete(int rid);

        /**
         * 编辑代办事项
         *
         * @param rid
         */
        void onEdit(int rid);

        /**
         * 处理代办事项
         *
         * @param type
         * @param rid
         */
        void onHandleClick(ScheduleType type, int rid);

        /**
         * 拨打电话
         *
         * @param mobile
         */
        void onMobileClick(String mobile);

        /**
         * 点击代办事项tab
         *
         * @param type
         */
        void onShow(ScheduleType type);
    }

    /**
     * Holds the mobile number of its own row, so each call button reports its own number.
     */
    private class OnMobileClickListener extends DebouncedClickListener {
        private String mMobile;

        OnMobileClickListener(String mobile) {
            mMobile = mobile;
        }

        @Override
        public void onSafetyClick(View view) {
            mCallback.onMobileClick(mMobile);
        }
    }

    private class OnDeleteClickListener extends DebouncedClickListener {
        private int mRid;


        OnDeleteClickListener(int rid) {
            mRid = rid;
        }

        @Override
        public void onSafetyClick(View v) {
            mCallback.onDelete(mRid);
        }
    }


    private class OnEditClickListener extends DebouncedClickListener {
        private int mRid;


        OnEditClickListener(int rid) {
            mRid = rid;
        }

        @Override
        public void onSafetyClick(View v) {
            mCallback.onEdit(mRid);
        }
    }

    /**
     * Reports the group's type together with the row's rid, so one Callback can serve groups of
     * several types.
     */
    private class OnHandleClickListener extends DebouncedClickListener {
        private int mRid;


        OnHandleClickListener(int rid) {
            mRid = rid;
        }

        @Override
        public void onSafetyClick(View v) {
            mCallback.onHandleClick(mType, mRid);
        }
    }
}
