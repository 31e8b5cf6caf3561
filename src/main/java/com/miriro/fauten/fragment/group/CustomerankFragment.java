/*
 * Shows a team's member ranking loaded with TeamInfoListRequest, which is sent the team id, step
 * 2, the sort type and a time range in seconds. The fields sort, startTime and endTime hold the
 * whole query state; the sort tabs, the two date dialogs, the query and reset buttons and
 * pull-to-refresh all read or change them. A tab change, query, reset or pull ends in refresh(). A
 * date pick only stores the value until query is pressed. onCreateLazy() must create the dialogs
 * before its final reset(), because reset() drives them.
 */
package com.miriro.fauten.fragment.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.adapter.RankingAdapter;
import com.miriro.fauten.base.BaseFragment;
import com.miriro.fauten.dialog.DateDialog;
import com.miriro.fauten.http.team.TeamInfoListRequest;
import com.miriro.fauten.http.task.team.model.Teaminfolhbmodel;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.swipe.SwipeMenuRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Ranking of a team's members over a period, either by the number of customers they own or by
 * the number of follow-ups. Arguments: "team_id" and "iscaptain".
 */
public class CustomerankFragment extends BaseFragment {

    /**
     * Sent as step to v2/Team/teamInfo: the ranking, where the statistics page sends 1.
     */
    private static final int STEP_RANKING = 2;
    /**
     * These values are sent as the request's sort parameter and are also passed to the adapter
     * with each result.
     */
    private static final int SORT_CUSTOMERS = 1;
    private static final int SORT_FOLLOWUPS = 2;
    /**
     * Seven days is 604,800,000 ms.
     */
    private static final long DEFAULT_RANGE_MS = TimeUnit.DAYS.toMillis(7);

    private String teamId;
    private int sort = SORT_CUSTOMERS;
    /**
     * Both times are epoch milliseconds and are divided by 1000 only when the request is built.
     */
    private long startTime;
    private long endTime;

    private SwipeMenuRefreshLayout refreshLayout;
    private TextView sortCustomersTab;
    private TextView sortFollowupsTab;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView emptyText;
    private RankingAdapter adapter;
    private DateDialog startDialog;
    private DateDialog endDialog;

    public static CustomerankFragment newInstance(String teamId, String isCaptain) {
        CustomerankFragment fragment = new CustomerankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("team_id", teamId);
        bundle.putString("iscaptain", isCaptain);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        super.onCreateLazy(savedInstanceState);
        setContentView(R.layout.frends_rank_layout);
        // Missing arguments leave teamId null, and it is then passed into the request as null.
        if (getArguments() != null) {
            teamId = getArguments().getString("team_id");
        }

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        sortCustomersTab = findViewById(R.id.tv_sort_customers);
        sortFollowupsTab = findViewById(R.id.tv_sort_followups);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        emptyText = findViewById(R.id.tv_empty);
        ListView listView = findViewById(R.id.lv_ranking);
        adapter = new RankingAdapter(getActivity());
        listView.setAdapter(adapter);
        // The list shows the empty view whenever the adapter has no rows, including after a failed
        // first load.
        listView.setEmptyView(emptyText);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // One debounced listener serves all six buttons and dispatches on the clicked view's id.
        DebouncedClickListener clicks = new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                int id = v.getId();
                if (id == R.id.tv_sort_customers) {
                    selectSort(SORT_CUSTOMERS);
                } else if (id == R.id.tv_sort_followups) {
                    selectSort(SORT_FOLLOWUPS);
                } else if (id == R.id.ll_start_time) {
                    showDialogSafety(startDialog);
                } else if (id == R.id.rl_end_time) {
                    showDialogSafety(endDialog);
                } else if (id == R.id.ll_query) {
                    // Equal start and end pass this check; only an end before the start is
                    // refused, and then no request is sent.
                    if (endTime < startTime) {
                        showToast(R.string.end_time_must_greater_than_start_time);
                        return;
                    }
                    refresh();
                } else if (id == R.id.ll_reset) {
                    reset();
                }
            }
        };
        sortCustomersTab.setOnClickListener(clicks);
        sortFollowupsTab.setOnClickListener(clicks);
        findViewById(R.id.ll_start_time).setOnClickListener(clicks);
        findViewById(R.id.rl_end_time).setOnClickListener(clicks);
        findViewById(R.id.ll_query).setOnClickListener(clicks);
        findViewById(R.id.ll_reset).setOnClickListener(clicks);

        // The dialog callbacks only store the picked time and update the label; the list is
        // reloaded only when query is pressed.
        startDialog = new DateDialog(getActivity(), new DateDialog.DateSelectListener() {
            @Override
            public void onDateSelected(long millis, int year, int month, int day) {
                startTime = millis;
                // Numbers are printed as the dialog gives them, zero-padded, so year 2024, month
                // 3, day 5 appear as "2024-03-05".
                startTimeText.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day));
            }
        });
        endDialog = new DateDialog(getActivity(), new DateDialog.DateSelectListener() {
            @Override
            public void onDateSelected(long millis, int year, int month, int day) {
                endTime = millis;
                endTimeText.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day));
            }
        });
        // Draws the tabs for the initial SORT_CUSTOMERS before reset() sends the first request.
        updateSortTabs();
        reset();
    }

    private void selectSort(int newSort) {
        // Tapping the tab that is already selected sends no request.
        if (sort == newSort) {
            return;
        }
        sort = newSort;
        updateSortTabs();
        refresh();
    }

    private void updateSortTabs() {
        // The selected tab gets group_but_left and the other tab gets group_but_right.
        sortCustomersTab.setBackgroundResource(sort == SORT_CUSTOMERS ? R.drawable.group_but_left : R.drawable.group_but_right);
        sortFollowupsTab.setBackgroundResource(sort == SORT_FOLLOWUPS ? R.drawable.group_but_left : R.drawable.group_but_right);
    }

    /**
     * The seven days up to now.
     */
    private void reset() {
        // Both fields are set before the dialogs are seeded and confirm() is called on each.
        // refresh() then reads the fields as they stand after those two confirm() calls.
        endTime = System.currentTimeMillis();
        startTime = endTime - DEFAULT_RANGE_MS;
        startDialog.setTodayMillis(startTime);
        startDialog.confirm();
        endDialog.setTodayMillis(endTime);
        endDialog.confirm();
        refresh();
    }

    private void refresh() {
        // The pull spinner is stopped at once, and the loading dialog covers the request instead.
        refreshLayout.setRefreshing(false);
        showLoadingDialog();
        // Milliseconds become whole seconds with the fraction dropped, so 1,234,567 ms is sent as
        // 1234.
        new TeamInfoListRequest(getActivity(), teamId, STEP_RANKING, sort, startTime / 1000, endTime / 1000,
                new HttpCallback<List<Teaminfolhbmodel>, Void>() {
                    @Override
                    public void onSuccess(List<Teaminfolhbmodel> ranking, Void extra, String msg) {
                        dismissLoadingDialog();
                        // A null result becomes an empty list. The sort passed is the field's
                        // value when the response arrives, which can differ from the request's if
                        // a tab was tapped meanwhile.
                        adapter.setRankingData(ranking == null ? new ArrayList<Teaminfolhbmodel>() : ranking, sort);
                    }

                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        dismissLoadingDialog();
                        // On failure the list keeps the rows it already showed.
                        showToast(msg);
                    }
                }).execute();
    }
}
