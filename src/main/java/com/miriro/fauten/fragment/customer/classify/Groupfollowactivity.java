/*
 * Lists follow-up records for the customers of one group, read from the local customer database
 * and shown in sections, with a start/end date filter. onCreate reads the group id and name from
 * the launching intent, wires the views, puts today's date in both date labels and loads with zero
 * bounds. getFollowupCustomer is the one loading path: it queries the DAO, hands the sections to
 * the adapter, and on its first call creates both date dialogs, preset from the results. Picking a
 * date in a dialog updates the millisecond bounds and the labels. Query reloads with those bounds,
 * while Reset and a successful return from a customer's detail screen reload with zero bounds.
 */
package com.miriro.fauten.fragment.customer.classify;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.adapter.FollowupCustomerAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.DateDialog;
import com.miriro.fauten.http.model.FollowupCustomerItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.listener.DebouncedItemClickListener;
import com.miriro.fauten.utils.DateUtils;
import com.miriro.fauten.view.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Group follow-up customers list.
 * Shows the follow-up progress of all customers in a specific group,
 * with date range filtering capabilities.
 */

public class Groupfollowactivity extends BaseActivity implements ListCallback {
    TitleBar titleBar;
    CustomerDao customerDao;
    /**
     * Request code for the detail screen; a RESULT_OK reply under this code triggers a reload.
     */
    private static final int CODE_REFRESH = 1000;
    /**
     * Filter bounds in milliseconds; the dialog listeners snap them to the start and end of the
     * chosen day, and Query sends them to the DAO.
     */
    private long mStartTimeMs, mEndTimeMs;

    private ListView mLvCustomers;
    private RelativeLayout mRlStartTime, mRlEndTime;
    private LinearLayout mLlReset, mLlQuery;
    private TextView mTvStartTime, mTvEndTime;
    private DateDialog mStartDateDialog, mEndDateDialog;

    private FollowupCustomerAdapter mAdapter;
    /**
     * Taken from the launching intent; the id scopes every DAO query and the name is used only to
     * build the title.
     */
    private String group_id, group_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.group_followup_customer);
        group_id = getIntent().getStringExtra("group_id");
        group_name = getIntent().getStringExtra("group_name");


        mRlStartTime = findViewById(R.id.rl_start_time);
        titleBar = findViewById(R.id.title);
        mTvStartTime = findViewById(R.id.tv_start_time);
        mRlEndTime = findViewById(R.id.rl_end_time);
        mTvEndTime = findViewById(R.id.tv_end_time);
        mLlReset = findViewById(R.id.ll_reset);
        mLlQuery = findViewById(R.id.ll_query);
        mLvCustomers = findViewById(R.id.lv_customers);

        customerDao = new CustomerDao(this);

        titleBar.setTitle(group_name + "组的跟进情况");

        mAdapter = new FollowupCustomerAdapter(getActivity());
        mLvCustomers.setAdapter(mAdapter);
        mLvCustomers.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are looked up in the adapter by list position and opened by their cid,
                // passed under the "id" extra; the reply comes back to onActivityResult.
                FollowupCustomerItem item = (FollowupCustomerItem) mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
                intent.putExtra("id", item.getCid());
                startActivityForResult(intent, CODE_REFRESH);
            }
        });

        // One shared listener serves the two date rows and the two buttons, dispatching on the
        // clicked view's id.
        OnMyClickListener listener = new OnMyClickListener();
        mRlStartTime.setOnClickListener(listener);
        mRlEndTime.setOnClickListener(listener);
        mLlQuery.setOnClickListener(listener);
        mLlReset.setOnClickListener(listener);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1: in January it gives 0, which is printed as
        // "01".
        String today = String.format(Locale.ENGLISH, "%d-%02d-%02d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        mTvStartTime.setText(today);
        mTvEndTime.setText(today);
        // Both bounds start as the same current instant rather than day edges, so an immediate
        // Query passes the start-after-end check.
        mStartTimeMs = calendar.getTimeInMillis();
        mEndTimeMs = calendar.getTimeInMillis();
        // This runs last so that both date dialogs exist before any click on the date rows can
        // reach showDialogSafety.
        getFollowupCustomer(0, 0);
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> list) {

    }

    @Override
    public void showErrorInfo() {

    }
    /**
     * onCreate, Reset and the detail-screen return pass zero for both bounds; Query passes the
     * picked bounds.
     */
    private void getFollowupCustomer(long startTimeMs, long endTimeMs) {
        List<Pair<String, List<FollowupCustomerItem>>> list = customerDao.listFollowupsByGroup(startTimeMs, endTimeMs, this.group_id);
        // With no sections, the dialogs are preset from the label text instead, which on the first
        // load is today.
        if (list.size() == 0) {
            showToast("没有查询到相关数据");
            mAdapter.setSections(null);
            initEndDateDialogIfNull(mTvEndTime.getText().toString());
            initStartDateDialogIfNull(mTvStartTime.getText().toString());
        } else {
            mAdapter.setSections(list);
            // The first section's key presets the end dialog and the last section's key presets
            // the start dialog; the keys must read as year-month-day for the preset to take
            // effect.
            initEndDateDialogIfNull(list.get(0).first);
            initStartDateDialogIfNull(list.get(list.size() - 1).first);
        }
    }

    /**
     * Builds the end dialog only once; later loads leave the dialog and its chosen date as they
     * are.
     */
    private void initEndDateDialogIfNull(String date) {
        if (null == mEndDateDialog) {
            mEndDateDialog = new DateDialog(getActivity(), new DateDialog.DateSelectListener() {
                @Override
                public void onDateSelected(long time, int year, int month, int day) {
                    mEndTimeMs = DateUtils.toEndOfDayMillis(time);
                    mTvEndTime.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day));
                }
            });
            // A key or label not in year-month-day form, such as one with fewer than three
            // dash-separated parts or a non-numeric part, throws here and the preset is skipped,
            // leaving the dialog's own default.
            try {
                String[] dateArray = date.split("-");
                int year = Integer.parseInt(dateArray[0]);
                int month = Integer.parseInt(dateArray[1]);
                int day = Integer.parseInt(dateArray[2]);
                mEndDateDialog.setToday(year, month, day);
            } catch (Exception ignore) {
            }
            mEndDateDialog.confirm();
        }
    }

    /**
     * Mirrors the end-dialog setup, except that a pick sets the start bound to the start of the
     * chosen day.
     */
    private void initStartDateDialogIfNull(String date) {
        if (null == mStartDateDialog) {
            mStartDateDialog = new DateDialog(getActivity(), new DateDialog.DateSelectListener() {
                @Override
                public void onDateSelected(long time, int year, int month, int day) {
                    mStartTimeMs = DateUtils.toStartOfDayMillis(time);
                    mTvStartTime.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day));
                }
            });
            try {
                String[] dateArray = date.split("-");
                int year = Integer.parseInt(dateArray[0]);
                int month = Integer.parseInt(dateArray[1]);
                int day = Integer.parseInt(dateArray[2]);
                mStartDateDialog.setToday(year, month, day);
            } catch (Exception ignore) {
            }
            mStartDateDialog.confirm();
        }
    }

    private class OnMyClickListener extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View view) {
            switch (view.getId()) {
                case R.id.rl_start_time:
                    showDialogSafety(mStartDateDialog);
                    break;
                case R.id.rl_end_time:
                    showDialogSafety(mEndDateDialog);
                    break;
                case R.id.ll_reset:
                    // Reset reloads with zero bounds but leaves the date labels, the dialogs and
                    // the stored bounds unchanged.
                    getFollowupCustomer(0, 0);
                    break;
                case R.id.ll_query:
                    // Only a strictly later start is rejected; equal bounds, as right after
                    // startup, still run the query.
                    if (mStartTimeMs > mEndTimeMs) {
                        showToast(R.string.end_time_must_greater_than_start_time);
                    } else {
                        getFollowupCustomer(mStartTimeMs, mEndTimeMs);
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the detail screen reloads the list, and it uses zero bounds,
        // not the current filter.
        if (requestCode == CODE_REFRESH && resultCode == RESULT_OK) {
            getFollowupCustomer(0, 0);
        }
    }

}
