/*
 * Paged list of repeating entries with pull-to-refresh, load-more, add, edit, pin and delete.
 * refresh reloads page 1 into a new list, and loadNextPage appends the page held in `page`, which
 * the load-more listener raises beforehand and onFail lowers again. A StatusView inside
 * mFlContainer shows the empty or error state and retries on click. Adding or tapping an item
 * opens AddDuplicationActivity with request code 1000, and a RESULT_OK return reloads the list.
 * Pin and delete call the server, then reload and flag the workbench screen.
 */
package com.miriro.fauten.activity.duplication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.duplication.adapter.DuplicationAdapter;
import com.miriro.fauten.activity.duplication.model.Duplication;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.fragment.workbench.WorkbenchFragment;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.utils.ErrorCode;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.StatusView;
import com.miriro.fauten.view.swipe.SwipeMenuListView;
import com.miriro.fauten.view.swipe.SwipeRefreshViewLoadmore;

import java.util.ArrayList;
import java.util.List;

public class DuplicationListActivity extends BaseButterKnifeActivity implements DuplicationAdapter.OnDuplicationClickListener {
    @BindView(R.id.swipe_menu_list_view)
    SwipeMenuListView mSwipeMenuListView;
    @BindView(R.id.loadmore)
    SwipeRefreshViewLoadmore loadmore;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R.id.btn_add)
    Button mBtnAdd;
    /**
     * Shared by refresh and loadNextPage; refresh swaps in a new list, so a page reply that
     * arrives after a refresh is appended to the new list.
     */
    List<Duplication> duplications;
    /**
     * One-based page number sent as "p".
     */
    int page = 1;
    private DuplicationAdapter adapter;
    private StatusView statusView;

    /**
     * Used by pull-to-refresh.
     */
    private void resetList() {
        duplications = new ArrayList<>();
        page = 1;
        refresh();
    }

    private void loadNextPage() {
        new AppRequestBuilder<List<Duplication>, Void>(this)
                .setUrl("v1/repeat/get_repeat")
                .addParam("p", page)
                .setRespType(new TypeToken<List<Duplication>>() {
                }.getType())
                .setListener(new HttpCallback<List<Duplication>, Void>() {
                    @Override
                    public void onSuccess(List<Duplication> data, Void extra, String code) {
                        statusView.dismiss();
                        // Appends in place; the adapter is handed this same list.
                        for (Duplication duplication : data) {
                            duplications.add(duplication);
                        }
                        adapter.setData(duplications);
                        adapter.notifyDataSetChanged();
                        // The load-more spinner stops on success and on failure.
                        loadmore.setLoading(false);
                    }

                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        statusView.reset();
                        statusView.setIcon(R.drawable.ic_no_data);
                        // With nothing loaded yet the status view shows the error; with rows
                        // already shown only a toast appears.
                        if (duplications == null || duplications.size() == 0) {
                            if (ErrorCode.NO_DATA.is(code)) {
                                statusView.setMessage(R.string.no_duplication);
                                statusView.setTips(R.string.no_duplication_tips);
                            } else statusView.setMessage(msg);
                            statusView.show();
                        } else showToast("没有更多数据了");
                        // Rolls back the increment from the load-more listener, e.g. a failed page
                        // 3 resets to 2 so the next load-more asks for 3 again; the guard keeps it
                        // at least 1.
                        if (page > 1) page--;
                        loadmore.setLoading(false);
                    }
                }).build().execute();
    }

    private void refresh() {
        page = 1;
        // A fresh list keeps reloaded rows from stacking onto the old ones.
        duplications = new ArrayList<>();
        showLoadingDialog();
        new AppRequestBuilder<List<Duplication>, Void>(this)
                .setUrl("v1/repeat/get_repeat")
                .addParam("p", page)
                .setRespType(new TypeToken<List<Duplication>>() {
                }.getType())
                .setListener(new HttpCallback<List<Duplication>, Void>() {
                    @Override
                    public void onSuccess(List<Duplication> data, Void extra, String code) {
                        dismissLoadingDialog();
                        statusView.dismiss();
                        for (Duplication duplication : data) {
                            duplications.add(duplication);
                        }

                        adapter.setData(duplications);
                        adapter.notifyDataSetChanged();
                        if (loadmore != null && loadmore.isRefreshing()) loadmore.setRefreshing(false);
                    }

                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        dismissLoadingDialog();
                        statusView.reset();
                        statusView.setIcon(R.drawable.ic_no_data);
                        if (ErrorCode.NO_DATA.is(code)) {
                            statusView.setMessage(R.string.no_duplication);
                            statusView.setTips(R.string.no_duplication_tips);
                        } else statusView.setMessage(msg);
                        statusView.show();
                        // Stops the pull spinner also when a reload fails.
                        if (loadmore.isRefreshing()) loadmore.setRefreshing(false);
                    }
                }).build().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads, whatever the request code.
        if (resultCode == RESULT_OK) refresh();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplication);

        ButterKnife.bind(this);
        // A list exists before the first response.
        duplications = new ArrayList<>();
        adapter = new DuplicationAdapter(this, mSwipeMenuListView, this);
        mSwipeMenuListView.setAdapter(adapter);
        mBtnAdd.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // Request code 1000, the same as edit, so onActivityResult handles both alike.
                startActivityForResult(AddDuplicationActivity.class, 1000);
            }
        });

        statusView = new StatusView(this);
        statusView.bindContainer(mFlContainer);
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                page = 1;
                refresh();
            }
        });

        loadmore.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetList();
            }
        });
        loadmore.setOnLoadMoreListener(new SwipeRefreshViewLoadmore.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; a failure rolls it back.
                page++;
                loadNextPage();
            }
        });
        // First load when the screen opens.
        refresh();
    }

    @Override
    public void onItemClick(Duplication duplication) {
        Intent intent = new Intent(this, AddDuplicationActivity.class);
        // AddDuplicationActivity reads this "id" extra as repeatId and switches to edit mode.
        intent.putExtra("id", duplication.repeatId);
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onSetTopClick(Duplication duplication) {
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v1/repeat/set_top")
                .addParam("repeatId", duplication.repeatId)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String data, Void extra, String code) {
                        // Tells the caller that the list changed, then reloads so the new order
                        // shows.
                        setResult(RESULT_OK);
                        WorkbenchFragment.setForceRefresh();
                        refresh();
                    }

                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                    }
                }).build().execute();
    }

    @Override
    public void onDeleteClick(Duplication duplication, int position) {
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v1/repeat/del_repeat")
                .addParam("repeatId", duplication.repeatId)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String data, Void extra, String code) {
                        setResult(RESULT_OK);
                        dismissLoadingDialog();
                        WorkbenchFragment.setForceRefresh();
                        // The list is reloaded from the server instead of removing the row
                        // locally.
                        refresh();
                    }

                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                    }
                }).build().execute();
    }
}
