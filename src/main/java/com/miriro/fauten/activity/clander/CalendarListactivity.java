/*
 * Shows the month's tasks from TaskListRequest in a ListView through CalendarListAdapter, with a
 * StatusView laid over the container for empty or failed loads. loadTasks fetches the list, marks
 * the first row of each day and hands it to the adapter. It runs on create, on every later resume
 * and after a status change. Row taps go to openItem, which starts the schedule editor or the
 * customer detail and then marks unread tasks read. Icon taps come back through the adapter's
 * Callback as onChangeClick, which flips the task's status on the server and reloads.
 */
package com.miriro.fauten.activity.clander;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.activity.schedule.ChangeScheduleActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.fragment.home.CalendarListAdapter;
import com.miriro.fauten.fragment.home.HomeFragments;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.Calenderlistmodel;
import com.miriro.fauten.http.schedule.SetScheduleRead;
import com.miriro.fauten.http.schedule.TaskListRequest;
import com.miriro.fauten.http.utils.ErrorCode;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.listener.DebouncedItemClickListener;
import com.miriro.fauten.view.StatusView;

import java.util.List;

/**
 * The month's task list ("月任务清单"), grouped by day. Tapping a row's icon marks the task done or
 * not done; tapping the row opens the schedule (or the customer of a follow-up) and marks it
 * read.
 */
public class CalendarListactivity extends BaseActivity implements CalendarListAdapter.Callback {
    private CalendarListAdapter mAdapter;
    private StatusView mStatusView;
    /**
     * Stays true until the first onResume, which follows onCreate's own loadTasks; without this
     * flag the list would be fetched twice when the screen opens.
     */
    private boolean mFirstResume = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_list);

        ((TextView) findViewById(R.id.tv_title_bar_title)).setText(R.string.month_task_list);
        findViewById(R.id.btn_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });

        ListView listView = findViewById(R.id.lv_task);
        // The activity is passed twice: once as the Context and once as the
        // CalendarListAdapter.Callback that receives onChangeClick.
        mAdapter = new CalendarListAdapter(this, this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(mAdapter.getItem(position));
            }
        });

        mStatusView = new StatusView(this);
        // The StatusView covers fl_container; showEmpty resets and shows it, and a successful load
        // dismisses it so the list shows again.
        mStatusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));

        loadTasks();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a schedule or customer screen shows any change made there.
        if (mFirstResume) {
            mFirstResume = false;
        } else {
            loadTasks();
        }
    }

    private void loadTasks() {
        // Both callbacks dismiss this dialog before they touch the list, so it never stays on
        // screen after a reply.
        showLoadingDialog();
        new TaskListRequest(this, 0, new HttpCallback<List<Calenderlistmodel>, String>() {
            @Override
            public void onSuccess(List<Calenderlistmodel> data, String extra, String msg) {
                dismissLoadingDialog();
                // Clearing the adapter here keeps rows from an earlier load from staying under the
                // empty message.
                if (data == null || data.isEmpty()) {
                    mAdapter.clearDataList();
                    showEmpty(getString(R.string.no_task));
                    return;
                }
                // The day heading shows above the first task of each day.
                String lastDay = null;
                for (Calenderlistmodel item : data) {
                    // For days A, A, B in that order the flags become true, false, true. Only the
                    // previous row is compared, so a day that appears in two separate runs gets a
                    // heading on each run.
                    item.setIsfirst(lastDay == null || !lastDay.equals(item.getDAY()));
                    lastDay = item.getDAY();
                }
                mStatusView.dismiss();
                mAdapter.setData(data);
            }

            @Override
            public void onFail(String extra, String errCode, String errMsg) {
                dismissLoadingDialog();
                mAdapter.clearDataList();
                // The NO_DATA error code counts as an empty month and shows the "no task" text;
                // any other failure shows the server's message. Old rows are cleared in both
                // cases.
                showEmpty(ErrorCode.NO_DATA.is(errCode) ? getString(R.string.no_task) : errMsg);
            }
        }).execute();
    }

    private void showEmpty(String message) {
        mStatusView.reset();
        mStatusView.setIcon(R.drawable.ic_no_data);
        mStatusView.setMessage(message);
        mStatusView.show();
    }

    /**
     * A task without a customer (cid 0 or -1) opens the schedule editor; a follow-up opens the
     * customer, as on the home screen.
     */
    private void openItem(Calenderlistmodel item) {
        Intent intent;
        // The schedule editor receives both the task id and its cid. The customer detail receives
        // the cid as "id", with index 0.
        if (item.getCid() <= 0) {
            intent = new Intent(this, ChangeScheduleActivity.class);
            intent.putExtra("id", item.getId());
            intent.putExtra("cid", item.getCid());
        } else {
            intent = new Intent(this, CustomerDetailActivity.class);
            intent.putExtra("id", item.getCid());
            intent.putExtra("index", 0);
        }
        startActivity(intent);
        // The screen opens whatever the read request does. Its failure is ignored, so the row
        // stays unread on the server and the next tap on it sends the request again.
        if (item.getRead() == 0) {
            new SetScheduleRead(this, item.getId(), new HttpCallback<String, Void>() {
                @Override
                public void onSuccess(String data, Void extra, String msg) {
                    // The home screen is flagged for refresh only when the read mark succeeded.
                    HomeFragments.setForceRefresh();
                }

                @Override
                public void onFail(Void extra, String errCode, String errMsg) {
                }
            }).execute();
        }
    }

    /**
     * Status 0 (open) is sent as done (1); any other status is reopened (0).
     */
    @Override
    public void onChangeClick(Calenderlistmodel item) {
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v1/schedule/schedule_over")
                .addParam("rid", item.getId())
                .addParam("status", item.getStatus() == 0 ? 1 : 0)
                .setListener(new SimpleHttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String data, Void v, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                        // The list is reloaded so the row shows the server's new status rather
                        // than the stale local item.
                        HomeFragments.setForceRefresh();
                        loadTasks();
                    }

                    @Override
                    public void onFail(String errCode, String errMsg) {
                        dismissLoadingDialog();
                        // On failure nothing is reloaded, so the row keeps its old status.
                        showToast(errMsg);
                    }
                })
                .build()
                .execute();
    }
}
