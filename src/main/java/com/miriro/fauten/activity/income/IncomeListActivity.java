/*
 * Shows a paged list of income records from "v1/project/ReturnedMoneyList", with a header that
 * filters by start date, end date and project. Four loaders share page, incomeList, cachedInfo and
 * currentInfo. refresh serves page one from the CacheStore copy when one exists; reloadFromStart
 * clears the filters, refetches and rewrites the cache; refreshs runs the current filters without
 * writing the cache. loadNextPage appends later pages, taking them from cachedInfo while it has
 * rows and from the server after that. A successful load of page one pushes the rows to the
 * adapter, writes the record count and total into the header and hands the project names to the
 * picker. Adding and editing go through AddIncomeActivity and deleting goes through a server
 * request; an OK result from either reloads the unfiltered list.
 */
package com.miriro.fauten.activity.income;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.income.adapter.IncomeAdapter;
import com.miriro.fauten.activity.income.model.Income;
import com.miriro.fauten.activity.income.model.IncomeInfo;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.base.ViewHolder;
import com.miriro.fauten.cache.CacheStore;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.DateDialog;
import com.miriro.fauten.dialog.WheelDialog;
import com.miriro.fauten.fragment.workbench.WorkbenchFragment;
import com.miriro.fauten.http.AppRequest;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.utils.ErrorCode;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.DateUtils;
import com.miriro.fauten.view.StatusView;
import com.miriro.fauten.view.swipe.SwipeMenuListView;
import com.miriro.fauten.view.swipe.SwipeRefreshViewLoadmore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Also serves as the adapter's listener, so row taps and delete requests come back to onItemClick
 * and onDeleteClick.
 */
public class IncomeListActivity extends BaseButterKnifeActivity implements IncomeAdapter.OnIncomeActionListener {

    @BindView(R.id.loadmore)
    SwipeRefreshViewLoadmore loadmore;
    @BindView(R.id.swipe_menu_list_view)
    SwipeMenuListView mSwipeMenuListView;
    @BindView(R.id.btn_add)
    Button mBtnAdd;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    /**
     * Rows currently handed to the adapter. Each full load replaces it with a fresh list, and
     * loadNextPage appends to it.
     */
    List<Income> incomeList;
    /**
     * One-based page number. The cache slicing in loadNextPage assumes ten rows per page, so page
     * n covers indexes (n-1)*10 up to n*10-1.
     */
    private int page = 1;
    private IncomeAdapter adapter;
    private StatusView statusView;
    private DateDialog startDatePicker;
    private DateDialog endDatePicker;

    /**
     * Filter bounds set by the date pickers. 0 means no bound, and the loaders send a bound only
     * when it is above 1000.
     */
    private long startTime;
    private long endTime;
    private WheelDialog projectPicker;
    private Header header;
    /**
     * Project filter. It holds the picked item text itself, and null means no project filter is
     * applied.
     */
    private String projectId;
    /**
     * True while the unfiltered list is on screen; set by reset, the reset button and the status
     * view. When true, loadNextPage also writes each page it fetches from the server into the
     * "incomelist" cache.
     */
    private boolean isReset = false;
    CacheStore cache;
    /**
     * Non-null only after refresh restored page one from the cache. While it has rows left,
     * loadNextPage slices further pages out of it instead of asking the server.
     */
    private IncomeInfo cachedInfo;
    /**
     * Response object that gets cached under "incomelist". While cachedInfo is null, pages fetched
     * later are appended to its list, so the cached copy grows as the user scrolls.
     */
    private IncomeInfo currentInfo;
    Gson gson;
    private double total;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a child screen, whatever the request code, is passed on to this
        // screen's caller. The workbench is flagged for a forced refresh, and the list reloads
        // without filters.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            WorkbenchFragment.setForceRefresh();
            reloadFromStart();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_list);
        header = new Header(this);
        incomeList = new ArrayList<>();
        cache = CacheStore.getInstance(this);
        gson = new Gson();
        // The filter header is attached as the list's header view, so it scrolls with the rows; it
        // is added before the adapter is set.
        mSwipeMenuListView.addHeaderView(header.getView());

        adapter = new IncomeAdapter(this, mSwipeMenuListView, this);
        mSwipeMenuListView.setAdapter(adapter);
        // The date and project pickers are built only when a load succeeds, so until then these
        // fields are still null when the header is tapped.
        header.llStartTime.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                showDialogSafety(startDatePicker);
            }
        });

        header.llEndTime.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                showDialogSafety(endDatePicker);

            }
        });

        header.llProject.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                showDialogSafety(projectPicker);
            }
        });

        // Clears all filters and reloads page one from the server rather than the cache. The list
        // is marked unfiltered first, so pages loaded later are cached too.
        header.llReset.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                isReset = true;
                reloadFromStart();
            }
        });

        header.llQuery.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                // The range is rejected only when an end date was chosen, meaning endTime is above
                // 1000. For example, a start at the beginning of day 10 and an end at the close of
                // day 5 give endTime < startTime, so a toast appears and nothing loads.
                if (endTime > 1000 && endTime < startTime) {
                    showToast(R.string.end_time_must_greater_than_start_time);
                    return;
                }

                // A query is a filtered view, so later pages must not be written over the cached
                // unfiltered list.
                isReset = false;
                refreshs();
            }
        });

        mBtnAdd.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                Intent intent = new Intent(IncomeListActivity.this, AddIncomeActivity.class);
                // The current project options go along as "array" so the add screen can offer the
                // same choices.
                if (projectPicker != null && projectPicker.getItems() != null) {
                    intent.putStringArrayListExtra("array", new ArrayList<>(projectPicker.getItems()));
                }
                startActivityForResult(intent, 1000);
            }
        });


        //空白页刷新
        statusView = new StatusView(this);
        // The status view covers mFlContainer when the first load shows nothing. Tapping it
        // reloads the unfiltered list.
        statusView.bindContainer(mFlContainer);
        statusView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                isReset = true;
                reloadFromStart();
            }
        });
        loadmore.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the current filters from page one over the network,
                // bypassing the cache.
                incomeList = new ArrayList<>();
                isReset=false;
                refreshs();
            }
        });
        loadmore.setOnLoadMoreListener(new SwipeRefreshViewLoadmore.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before loading. The network path lowers it again on failure, so
                // the same page is requested on the next scroll.
                page++;
                loadNextPage();
            }
        });
        reset();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * The start-date picker is built on the first call only, but its minimum date, today value and
     * confirm() run on every call. A pick sets startTime to DateUtils.toDayStart of the chosen
     * timestamp and shows the date with a zero-padded month and day; for example, month 3 and day
     * 9 end in "-03-09".
     */
    private void initStartDateDialogIfNull(long today) {
        if (startDatePicker == null) {
            startDatePicker = new DateDialog(this, new DateDialog.DateSelectListener() {
                @Override
                public void onDateSelected(long ts, int year, int month, int day) {
                    startTime = DateUtils.toDayStart(ts);
                    header.tvStartTime.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day));
                }
            });
        }

        // The earliest pickable date is January 1 of the previous calendar year. The server's time
        // value is taken as seconds and converted to milliseconds for the picker.
        final int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        startDatePicker.setMinDate(year, 1, 1);
        startDatePicker.setTodayMillis(TimeUnit.SECONDS.toMillis(today));
        startDatePicker.confirm();
    }

    /**
     * Works the same way as the start picker, except that a pick sets endTime from
     * DateUtils.toDayEnd, so the upper bound comes from the end of the chosen day rather than its
     * start.
     */
    private void initEndDateDialogIfNull(long today) {
        if (endDatePicker == null) {
            endDatePicker = new DateDialog(this, new DateDialog.DateSelectListener() {
                @Override
                public void onDateSelected(long ts, int year, int month, int day) {
                    endTime = DateUtils.toDayEnd(ts);
                    header.tvEndTime.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day));
                }
            });
        }

        final int year = Calendar.getInstance().get(Calendar.YEAR) - 1;
        endDatePicker.setMinDate(year, 1, 1);
        endDatePicker.setTodayMillis(TimeUnit.SECONDS.toMillis(today));
        endDatePicker.confirm();
    }

    /**
     * Cached rows are used while the cached list holds more than (page-1)*10 of them. For example,
     * with 25 cached rows, page 2 adds rows 10–19. Page 3 tries rows 20–29 and keeps 20–24. Page 4
     * sees 25, which is not above 30, and asks the server for p=4.
     */
    private void loadNextPage() {
        if (cachedInfo != null && cachedInfo.list.size() > (page - 1) * 10) {
            for (int i = (page - 1) * 10; i < page * 10; i++) {

                // Indexes past the end of the cached list throw and are skipped, which is how the
                // short last page is cut off.
                try {
                    incomeList.add(cachedInfo.list.get(i));
                } catch (Exception e) {

                }
            }

            // The cache path does not touch the summary or the pickers; they keep what page one
            // set.
            adapter.setData(incomeList);
            loadmore.setLoading(false);
            adapter.notifyDataSetChanged();
            mSwipeMenuListView.setVisibility(View.VISIBLE);
            statusView.dismiss();
        } else {
            // Uses the same endpoint and filter parameters as the other loaders, with "p" set to
            // the current page. The extra payload is the list of project names.
            AppRequest request = new AppRequestBuilder<IncomeInfo, List<String>>(IncomeListActivity.this)
                    .setUrl("v1/project/ReturnedMoneyList")
                    .addParam("p", page)
                    .setRespType(IncomeInfo.class)
                    .setExtraType(new TypeToken<List<String>>() {
                    }.getType())
                    .setListener(new HttpCallback<IncomeInfo, List<String>>() {
                        @Override
                        public void onFail(List<String> s, String code, String error) {
                            // Undoes the increment from onLoadMore so the failed page is requested
                            // again next time.
                            page--;
                            // Once rows are shown, only NO_DATA is reported as the end of the
                            // list.
                            if (incomeList != null && incomeList.size() != 0) {
                                if (ErrorCode.NO_DATA.is(code)) {
                                    showToast("没有更多数据了");
                                } else {
                                    showToast(error);
                                }
                            } else {
                                // Nothing is shown yet, so the full-page status view appears.
                                // NO_DATA gets the no-record message and tips; any other code
                                // shows the server's error text.
                                if (mSwipeMenuListView.getVisibility() != View.VISIBLE) {
                                    statusView.reset();
                                    statusView.setIcon(R.drawable.ic_no_data);
                                    if (ErrorCode.NO_DATA.is(code)) {
                                        statusView.setMessage(R.string.no_income_record);
                                        statusView.setTips(R.string.no_income_record_tips);
                                    } else {
                                        statusView.setMessage(error);
                                    }
                                    statusView.show();
                                } else {
                                    // The list is visible but holds no rows in memory. NO_DATA
                                    // clears the adapter and resets the summary to 0 records and a
                                    // total of 0.0.
                                    if (ErrorCode.NO_DATA.is(code)) {
                                        adapter.clearDataList();
                                        header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_income, 0, 0.)));
                                    } else {
                                        showToast(error);
                                    }
                                }

                            }
                            loadmore.setLoading(false);
                        }

                        @Override
                        public void onSuccess(IncomeInfo result, List<String> extra, String message) {
                            // While cachedInfo is null, each row also goes into currentInfo.list
                            // so the cached "incomelist" can grow page by page. With cachedInfo
                            // set, the rows are only added for display.
                            for (Income income : result.list) {
                                if(cachedInfo==null) {
                                    incomeList.add(income);
                                    currentInfo.list.add(income);
                                }else{
                                    incomeList.add(income);
                                }
                            }

                            adapter.setData(incomeList);
                            adapter.notifyDataSetChanged();
                            loadmore.setLoading(false);
                            // The cache is written only while isReset is true, so pages of a
                            // filtered query do not replace the cached unfiltered list.
                            if(isReset){
                                cache.putString("incomelist", gson.toJson(currentInfo));
                            }

                            // The date pickers and project options are refreshed from this page's
                            // response as well.
                            initEndDateDialogIfNull(result.end_time);
                            initStartDateDialogIfNull(result.start_time);
                            setProjectOptions(extra);
                            total = result.total;
                            // The hf_income string takes the record count and the total, and its
                            // markup is rendered through Html.fromHtml.
                            header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_income, result.count, total)));
                            mSwipeMenuListView.setVisibility(View.VISIBLE);

                            statusView.dismiss();
                        }
                    }).build();

            // Filters are added after build(). start_time is sent only when set, end_time only
            // when set and different from startTime, and project only when one was picked.
            if (startTime > 1000) {
                request.addParam("start_time", startTime);
            }

            if (endTime > 1000 && endTime != startTime) {
                request.addParam("end_time", endTime);
            }
            if (projectId != null) {
                request.addParam("project", projectId);
            }
            request.execute();
        }
    }

    /**
     * Loads page one at start-up, from the cache when "incomelist" is stored and from the server
     * otherwise. The cache path shows at most the first 10 cached rows and leaves cachedInfo set,
     * so loadNextPage serves the rest from it. For example, 23 cached rows show rows 0–9 now and
     * 10–19 on the next scroll.
     */
    private void refresh() {
        page = 1;
        incomeList = new ArrayList<>();
        String listCache = cache.getString("incomelist");
        String antraCache = cache.getString("incomeextra");
        if (listCache != null) {
            cachedInfo = gson.fromJson(listCache, IncomeInfo.class);
            currentInfo = cachedInfo;
            if (cachedInfo.list != null && cachedInfo.list.size() > 10) {
                for (int i = 0; i < 10; i++) {
                    incomeList.add(cachedInfo.list.get(i));
                }
            } else {
                // With 10 or fewer rows, the cached list object itself becomes incomeList, so rows
                // appended later also land in cachedInfo.list.
                incomeList = cachedInfo.list;
            }

            adapter.setData(incomeList);
            if (loadmore.isRefreshing()) {
                loadmore.setRefreshing(false);
            }
            adapter.notifyDataSetChanged();
            // Restoring from the cache sets up the pickers and the summary exactly as a network
            // load would.
            initEndDateDialogIfNull(cachedInfo.end_time);
            initStartDateDialogIfNull(cachedInfo.start_time);
            // "incomeextra" holds String.valueOf of a list, e.g. "[A, B]". The brackets are cut
            // off and the rest is split on the ", " separator, so no entry keeps a leading
            // space.
            setProjectOptions(Arrays.asList(antraCache.substring(1, antraCache.length() - 1).split(", ")));
            total = cachedInfo.total;
            header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_income, cachedInfo.count, total)));
            mSwipeMenuListView.setVisibility(View.VISIBLE);

            statusView.dismiss();
        } else {
            // Nothing is cached yet, so page one is fetched with the current filters. On success,
            // both the response JSON and the project list text are stored for the next start.
            showLoadingDialog();
            AppRequest request = new AppRequestBuilder<IncomeInfo, List<String>>(IncomeListActivity.this)
                    .setUrl("v1/project/ReturnedMoneyList")
                    .addParam("p", page)
                    .setRespType(IncomeInfo.class)
                    .setExtraType(new TypeToken<List<String>>() {
                    }.getType())
                    .setListener(new HttpCallback<IncomeInfo, List<String>>() {
                        @Override
                        public void onFail(List<String> value, String code, String error) {
                            dismissLoadingDialog();

                            if (mSwipeMenuListView.getVisibility() != View.VISIBLE) {
                                statusView.reset();
                                statusView.setIcon(R.drawable.ic_no_data);
                                if (ErrorCode.NO_DATA.is(code)) {
                                    statusView.setMessage(R.string.no_income_record);
                                    statusView.setTips(R.string.no_income_record_tips);
                                    // NO_DATA removes both cache keys so the next start does not
                                    // show rows that no longer exist.
                                    cache.remove("incomelist");
                                    cache.remove("incomeextra");
                                } else {
                                    statusView.setMessage(error);
                                }
                                statusView.show();
                            } else {
                                if (ErrorCode.NO_DATA.is(code)) {
                                    adapter.clearDataList();
                                    cache.remove("incomelist");
                                    cache.remove("incomeextra");
                                    header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_income, 0, 0.)));
                                } else {
                                    showToast(error);
                                }
                            }
                            if (loadmore.isRefreshing()) {
                                loadmore.setRefreshing(false);
                            }
                        }

                        @Override
                        public void onSuccess(IncomeInfo incomeInfo, List<String> extra, String message) {
                            dismissLoadingDialog();

                            // The full response becomes currentInfo and is cached at once,
                            // together with the project list in the text form that the cache path
                            // parses back.
                            currentInfo = incomeInfo;
                            for (Income income : incomeInfo.list) {
                                incomeList.add(income);
                            }
                            adapter.setData(incomeList);
                            cache.putString("incomelist", gson.toJson(currentInfo));
                            cache.putString("incomeextra", String.valueOf(extra));
                            adapter.notifyDataSetChanged();
                            if (loadmore.isRefreshing()) {
                                loadmore.setRefreshing(false);
                            }

                            initEndDateDialogIfNull(incomeInfo.end_time);
                            initStartDateDialogIfNull(incomeInfo.start_time);
                            setProjectOptions(extra);
                            total = incomeInfo.total;
                            header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_income, incomeInfo.count, total)));
                            mSwipeMenuListView.setVisibility(View.VISIBLE);

                            statusView.dismiss();
                        }
                    }).build();

            if (startTime > 1000) {
                request.addParam("start_time", startTime);
            }

            if (endTime > 1000 && endTime != startTime) {
                request.addParam("end_time", endTime);
            }
            if (projectId != null) {
                request.addParam("project", projectId);
            }
            request.execute();
        }
    }

    /**
     * Runs the current filters from page one over the network. It drops cachedInfo so later pages
     * also come from the server, writes nothing to the cache, and leaves the date pickers
     * unchanged.
     */
    private void refreshs() {
        page = 1;
        incomeList = new ArrayList<>();
        currentInfo = new IncomeInfo();
        cachedInfo = null;
        showLoadingDialog();
        AppRequest request = new AppRequestBuilder<IncomeInfo, List<String>>(IncomeListActivity.this)
                .setUrl("v1/project/ReturnedMoneyList")
                .addParam("p", page)
                .setRespType(IncomeInfo.class)
                .setExtraType(new TypeToken<List<String>>() {
                }.getType())
                .setListener(new HttpCallback<IncomeInfo, List<String>>() {
                    @Override
                    public void onFail(List<String> value, String code, String error) {
                        dismissLoadingDialog();

                        if (mSwipeMenuListView.getVisibility() != View.VISIBLE) {
                            statusView.reset();
                            statusView.setIcon(R.drawable.ic_no_data);
                            if (ErrorCode.NO_DATA.is(code)) {
                                statusView.setMessage(R.string.no_income_record);
                                statusView.setTips(R.string.no_income_record_tips);
                                // Even though this is a filtered query, NO_DATA still removes both
                                // cache keys.
                                cache.remove("incomelist");
                                cache.remove("incomeextra");
                            } else {
                                statusView.setMessage(error);
                            }
                            statusView.show();
                        } else {
                            if (ErrorCode.NO_DATA.is(code)) {
                                adapter.clearDataList();
                                cache.remove("incomelist");
                                cache.remove("incomeextra");
                                header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_income, 0, 0.)));
                            } else {
                                showToast(error);
                            }
                        }
                        if (loadmore.isRefreshing()) {
                            loadmore.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onSuccess(IncomeInfo incomeInfo, List<String> extra, String message) {
                        dismissLoadingDialog();

                        for (Income income : incomeInfo.list) {
                            incomeList.add(income);
                        }
                        // The filtered response replaces currentInfo, and because cachedInfo is
                        // null, pages loaded later are appended to its list.
                        currentInfo=incomeInfo;
                        adapter.setData(incomeList);
                        adapter.notifyDataSetChanged();
                        if (loadmore.isRefreshing()) {
                            loadmore.setRefreshing(false);
                        }


                        setProjectOptions(extra);
                        total = incomeInfo.total;
                        header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_income, incomeInfo.count, total)));
                        mSwipeMenuListView.setVisibility(View.VISIBLE);

                        statusView.dismiss();
                    }
                }).build();

        if (startTime > 1000) {
            request.addParam("start_time", startTime);
        }

        if (endTime > 1000 && endTime != startTime) {
            request.addParam("end_time", endTime);
        }
        if (projectId != null) {
            request.addParam("project", projectId);
        }
        request.execute();
    }

    /**
     * Entry point at start-up. It marks the list as unfiltered, clears every filter and loads page
     * one, preferring the cache.
     */
    private void reset() {
        isReset = true;
        startTime = 0;
        endTime = 0;
        projectId = null;
        refresh();
    }

    /**
     * Clears the filters and paging state, then refetches page one from the server, ignoring the
     * cache. On success it rewrites both cache keys, replacing any earlier copy. It runs from the
     * reset button, the status view, after a child screen returns OK and after a delete.
     */
    private void reloadFromStart() {
        startTime = 0;
        endTime = 0;
        page = 1;
        projectId = null;

        currentInfo=new IncomeInfo();
        incomeList=new ArrayList<>();
        cachedInfo = null;

        showLoadingDialog();
        AppRequest request = new AppRequestBuilder<IncomeInfo, List<String>>(IncomeListActivity.this)
                .setUrl("v1/project/ReturnedMoneyList")
                .addParam("p", page)
                .setRespType(IncomeInfo.class)
                .setExtraType(new TypeToken<List<String>>() {
                }.getType())
                .setListener(new HttpCallback<IncomeInfo, List<String>>() {
                    @Override
                    public void onFail(List<String> value, String code, String error) {
                        // Failures are handled the same way as in refreshs, including removing
                        // both cache keys on NO_DATA.
                        dismissLoadingDialog();
                        if (mSwipeMenuListView.getVisibility() != View.VISIBLE) {
                            statusView.reset();
                            statusView.setIcon(R.drawable.ic_no_data);
                            if (ErrorCode.NO_DATA.is(code)) {
                                statusView.setMessage(R.string.no_income_record);
                                statusView.setTips(R.string.no_income_record_tips);
                                cache.remove("incomelist");
                                cache.remove("incomeextra");
                            } else {
                                statusView.setMessage(error);
                            }
                            statusView.show();
                        } else {
                            if (ErrorCode.NO_DATA.is(code)) {
                                adapter.clearDataList();
                                cache.remove("incomelist");
                                cache.remove("incomeextra");
                                header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_income, 0, 0.)));
                            } else {
                                showToast(error);
                            }
                        }
                        if (loadmore.isRefreshing()) {
                            loadmore.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onSuccess(IncomeInfo incomeInfo, List<String> extra, String message) {
                        dismissLoadingDialog();

                        currentInfo = incomeInfo;
                        for (Income income : incomeInfo.list) {
                            incomeList.add(income);
                        }
                        adapter.setData(incomeList);
                        // This fresh unfiltered page replaces whatever copy was cached before.
                        cache.putString("incomelist", gson.toJson(currentInfo));
                        cache.putString("incomeextra", String.valueOf(extra));
                        adapter.notifyDataSetChanged();
                        if (loadmore.isRefreshing()) {
                            loadmore.setRefreshing(false);
                        }

                        initEndDateDialogIfNull(incomeInfo.end_time);
                        initStartDateDialogIfNull(incomeInfo.start_time);
                        setProjectOptions(extra);
                        total = incomeInfo.total;
                        header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_income, incomeInfo.count, total)));
                        mSwipeMenuListView.setVisibility(View.VISIBLE);

                        statusView.dismiss();
                    }
                }).build();

        // The filters were zeroed at the top of this method, so none of these parameters is added
        // here.
        if (startTime > 1000) {
            request.addParam("start_time", startTime);
        }

        if (endTime > 1000 && endTime != startTime) {
            request.addParam("end_time", endTime);
        }
        if (projectId != null) {
            request.addParam("project", projectId);
        }
        request.execute();
    }

    /**
     * Builds the project picker once. A confirmed pick stores the item text as projectId and shows
     * it in the header.
     */
    private void setProjectOptions(List<String> extra) {
        if (projectPicker == null) {
            projectPicker = new WheelDialog(this, new WheelDialog.OnItemConfirmListener() {
                @Override
                public void onItemConfirmed(int position, String item) {
                    projectId = item;
                    header.tvProject.setText(item);
                }
            });
        }

        // While no project is picked, the label shows the first option of the new list. The
        // picker's items are then replaced with that list.
        if (projectId == null) {
            header.tvProject.setText(extra.get(0));
        }
        projectPicker.setItems(extra);
    }

    /**
     * Asks for confirmation, then deletes the record by its hid. On success, the caller gets
     * RESULT_OK, the workbench is flagged for refresh and the row is removed from the adapter. The
     * list then reloads from the start, which also clears any filters.
     */
    @Override
    public void onDeleteClick(final Income i, final int postion) {
        ConfirmDialog deleteDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onRightBtnClick(View dialog) {
                showLoadingDialog();

                AppRequest appRequest = new AppRequestBuilder<String, Void>(IncomeListActivity.this)
                        .setUrl("v1/Project/DelReturnedMoney")
                        .addParam("hid", i.hid)
                        .setListener(new HttpCallback<String, Void>() {
                            @Override
                            public void onFail(Void aVoid, String code, String error) {
                                dismissLoadingDialog();
                                showToast(error);
                            }

                            @Override
                            public void onSuccess(String s, Void aVoid, String message) {
                                dismissLoadingDialog();
                                setResult(Activity.RESULT_OK);
                                WorkbenchFragment.setForceRefresh();
                                adapter.removeData(postion);
                                adapter.notifyDataSetChanged();
                                reloadFromStart();
                            }
                        }).build();

                appRequest.execute();
            }

            @Override
            public void onLeftBtnClick(View dialog) {

            }
        });
        // The right button confirms the delete; the left button cancels it and has no handler
        // code.
        deleteDialog.setLeftText(R.string.cancel);
        deleteDialog.setRightText(R.string.confirm);
        deleteDialog.setContent(R.string.sure_to_delete_followup3);
        showDialogSafety(deleteDialog);
    }

    @Override
    public void onItemClick(Income i) {
        Intent intent = new Intent(IncomeListActivity.this, AddIncomeActivity.class);
        intent.putExtra("id", i.hid);
        if (projectPicker != null && projectPicker.getItems() != null) {
            intent.putStringArrayListExtra("array", new ArrayList<>(projectPicker.getItems()));
        }
        startActivityForResult(intent, 1000);
    }

    class Header extends ViewHolder {

        @BindView(R.id.tv_start_time)
        TextView tvStartTime;
        @BindView(R.id.ll_start_time)
        LinearLayout llStartTime;
        @BindView(R.id.tv_end_time)
        TextView tvEndTime;
        @BindView(R.id.ll_end_time)
        LinearLayout llEndTime;
        @BindView(R.id.ll_project)
        LinearLayout llProject;
        @BindView(R.id.ll_reset)
        LinearLayout llReset;
        @BindView(R.id.ll_query)
        LinearLayout llQuery;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tv_project)
        TextView tvProject;

        Header(@NonNull Context context) {
            super(context, R.layout.header_income_list);
        }
    }
}
