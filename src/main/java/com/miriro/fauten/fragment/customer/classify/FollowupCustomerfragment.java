/*
 * Shows follow-up customers from the local CustomerDao as dated sections, either unfiltered or
 * limited to a start and end date picked in two DateDialogs. onCreateLazy wires the views, puts
 * today's date in both labels, zeroes the selected range and loads the unfiltered list with a 0 to
 * 0 range. Each load records the range it showed, fills the adapter, and creates any missing date
 * dialog, seeded from the first and last section labels or from the label text. The dialog
 * callbacks write mStartTimeMs, mEndTimeMs and the labels, which the query button and swipe
 * refresh then read.
 */
package com.miriro.fauten.fragment.customer.classify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.adapter.FollowupCustomerAdapter;
import com.miriro.fauten.base.BaseFragment;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.DateDialog;
import com.miriro.fauten.http.model.FollowupCustomerItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.listener.DebouncedItemClickListener;
import com.miriro.fauten.utils.DateUtils;
import com.miriro.fauten.view.swipe.SwipeMenuRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 按时间段查询跟进客户
 */

public class FollowupCustomerfragment extends BaseFragment implements ListCallback {

    private static final String TAG = "FollowupCustomerActivity";

    /**
     * Request code for the detail screen; a RESULT_OK return with this code reloads the unfiltered
     * list.
     */
    private static final int CODE_REFRESH = 1000;

    /**
     * Seven days in milliseconds, 604,800,000.
     */
    private static final long DUATION_MS = TimeUnit.DAYS.toMillis(7);

    private SwipeMenuRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout mRlStartTime;
    private TextView mTvStartTime;
    private RelativeLayout mRlEndTime;
    private TextView mTvEndTime;
    private LinearLayout mLlReset;
    private ImageView go_top;
    private LinearLayout ll_empty;
    private LinearLayout mLlQuery;
    private ListView mLvCustomers;

    /**
     * Created lazily by the init methods and kept until reset sets them to null, so a dialog's
     * starting date comes from the first load after it was created or cleared.
     */
    private DateDialog mStartDateDialog;
    private DateDialog mEndDateDialog;

    private FollowupCustomerAdapter mAdapter;

    CustomerDao customerDao;

    /**
     * Selected range, written only by the dialog callbacks; the start is normalised with
     * DateUtils.toStartTimeMs and the end with toEndTimeMs, and both stay 0 until a date is
     * picked.
     */
    private long mStartTimeMs;
    private long mEndTimeMs;
    /**
     * The range of the list shown last, 0 and 0 when unfiltered.
     */
    private long mShownStartMs, mShownEndMs;



    /**
     * Runs the DAO query on the calling thread and replaces the adapter's content; each section
     * pairs a date label with its items.
     */
    private void getFollowupCustomer(long starttime, long endtime) {
        mSwipeRefreshLayout.setRefreshing(false);
        mShownStartMs = starttime;
        mShownEndMs = endtime;

        List<Pair<String, List<FollowupCustomerItem>>> sections
                = customerDao.getFollowupsByRange(starttime, endtime);

        // Empty result: the adapter is cleared with null and the dialogs are seeded from whatever
        // the labels already show.
        if(sections.size()==0){
            showToast("没有查询到相关数据");
            ll_empty.setVisibility(View.VISIBLE);

            mAdapter.setSections(null);
            initEndDateDialogIfNull(mTvEndTime.getText().toString());
            initStartDateDialogIfNull(mTvStartTime.getText().toString());
        }else{
            ll_empty.setVisibility(View.GONE);

            mAdapter.setSections(sections);
            // 初始化选择时间控件的默认时间
            initEndDateDialogIfNull(sections.get(0).first);
            // The first section's label seeds the end dialog and the last one seeds the start
            // dialog, so the pickers open on the span the list covers when the DAO returns
            // sections newest first.
            initStartDateDialogIfNull(sections.get(sections.size() - 1).first);
        }
    }

    /**
     * Does nothing if the dialog already exists, so later loads never move its date.
     */
    private void initEndDateDialogIfNull(String dateStr) {
        if (mEndDateDialog == null) {
            mEndDateDialog = new DateDialog(getActivity(), new DateDialog.DateSelectListener() {
                @Override
                public void onDateSelected(long timeMs, int year, int month, int day) {
                    mEndTimeMs = DateUtils.toEndTimeMs(timeMs);
                    // Month and day are zero-padded, so month 3 and day 7 print as 03 and 07;
                    // Locale.ENGLISH keeps the digits ASCII.
                    mTvEndTime.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day));
                }
            });

            // 初始化日历的当前时间
            try {
                // Expects a year-month-day label split on '-'; a non-numeric part or fewer than
                // three parts throws and is swallowed, leaving the dialog's own default date.
                String[] parts = dateStr.split("-");
                int year = Integer.parseInt(parts[0]);
                int month = Integer.parseInt(parts[1]);
                int day = Integer.parseInt(parts[2]);

                mEndDateDialog.setToday(year, month, day);
            } catch (Exception e) {
            }

            mEndDateDialog.confirm();
        }
    }

    /**
     * Same as the end dialog setup, but the callback stores a start-of-day time.
     */
    private void initStartDateDialogIfNull(String dateStr) {
        if (mStartDateDialog == null) {
            mStartDateDialog = new DateDialog(getActivity(), new DateDialog.DateSelectListener() {
                @Override
                public void onDateSelected(long timeMs, int year, int month, int day) {
                    mStartTimeMs = DateUtils.toStartTimeMs(timeMs);
                    mTvStartTime.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day));
                }
            });

            // 初始化日历的当前时间
            try {
                String[] parts = dateStr.split("-");
                int year = Integer.parseInt(parts[0]);
                int month = Integer.parseInt(parts[1]);
                int day = Integer.parseInt(parts[2]);

                mStartDateDialog.setToday(year, month, day);
            } catch (Exception e) {
            }

            mStartDateDialog.confirm();
        }
    }

    public static Fragment newInstance() {
        return new FollowupCustomerfragment();
    }

    /**
     * Reloads with a 0 to 0 range, the unfiltered list.
     */
    private void rest(){
        getFollowupCustomer(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return from the detail screen reloads; a cancel leaves the list as it
        // is.
        if (requestCode == CODE_REFRESH && resultCode == Activity.RESULT_OK) {
            rest();
        }
    }

    /**
     * customerDao and mAdapter must exist before the final rest() call, because
     * getFollowupCustomer uses both.
     */
    @Override
    protected void onCreateLazy(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_customer);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mRlStartTime = findViewById(R.id.rl_start_time);
        mTvStartTime = findViewById(R.id.tv_start_time);
        mRlEndTime = findViewById(R.id.rl_end_time);
        mTvEndTime = findViewById(R.id.tv_end_time);
        mLlReset = findViewById(R.id.ll_reset);
        go_top = findViewById(R.id.go_top);
        ll_empty = findViewById(R.id.ll_empty);
        mLlQuery = findViewById(R.id.ll_query);
        mLvCustomers = findViewById(R.id.lv_customers);

        mSwipeRefreshLayout.setOnRefreshListener(new OnListRefreshListener());

        customerDao = new CustomerDao(this);

        mAdapter = new FollowupCustomerAdapter(getActivity());
        mLvCustomers.setAdapter(mAdapter);
        mLvCustomers.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 打开详情页
                FollowupCustomerItem item = (FollowupCustomerItem) mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
                intent.putExtra("id", item.getCid());
                startActivityForResult(intent, CODE_REFRESH);
            }
        });

        // One listener serves all four controls and picks the action by view id.
        OnMyClickListener listener = new OnMyClickListener();
        mRlStartTime.setOnClickListener(listener);
        mRlEndTime.setOnClickListener(listener);
        mLlQuery.setOnClickListener(listener);
        mLlReset.setOnClickListener(listener);

        go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLvCustomers.setSelection(0);
            }
        });

        mLvCustomers.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The go-to-top button appears once the first visible row index passes 6, meaning
                // from the eighth row onward; at index 6 it is hidden.
                if (firstVisibleItem > 6) {
                    go_top.setVisibility(View.VISIBLE);

                } else {
                    go_top.setVisibility(View.GONE);
                }
            }
        });

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 for display.
        String todayStr =
                String.format(Locale.ENGLISH, "%d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                        now.get(Calendar.DATE));
        mTvStartTime.setText(todayStr);
        mTvEndTime.setText(todayStr);

        // With both ends at 0, a query or swipe refresh before any date is picked passes the
        // start-versus-end check (0 > 0 is false) and loads the unfiltered list.
        mStartTimeMs = 0L;
        mEndTimeMs = 0;

        rest();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

        // Every lazy resume reloads the range shown last, filtered or not.
        getFollowupCustomer(mShownStartMs, mShownEndMs);
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> object) {

    }

    @Override
    public void showErrorInfo() {

    }

    private class OnMyClickListener extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.rl_start_time:
                    showDialogSafety(mStartDateDialog);
                    break;
                case R.id.rl_end_time:
                    showDialogSafety(mEndDateDialog);
                    break;


                case R.id.ll_query:
                    // 判断时间是否满足要求
                    if (mStartTimeMs > mEndTimeMs) {
                        showToast(R.string.end_time_must_greater_than_start_time);
                    } else {
                        getFollowupCustomer(mStartTimeMs, mEndTimeMs);
                    }
                    break;
                case R.id.ll_reset:
                    rest();
                    // Clearing the dialogs lets the next load recreate them, seeded from the
                    // unfiltered list.
                    mStartDateDialog = null;
                    mEndDateDialog = null;
                    getFollowupCustomer(0, 0);
                    break;
            }
        }
    }

    /**
     * Uses the selected range rather than the shown one; if no date was ever picked, both ends are
     * 0 and the list reloads unfiltered.
     */
    private class OnListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // 按当前选择的时间段重新加载
            getFollowupCustomer(mStartTimeMs, mEndTimeMs);
        }
    }
}
