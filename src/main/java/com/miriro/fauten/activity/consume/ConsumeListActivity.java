/*
 * Shows a paged list of consumption records under a header that has start-date, end-date and
 * project filters, a count and total summary, and reset and query buttons. Startup goes through
 * reset() into refreshS(), which shows records from CacheStore when they are cached and otherwise
 * asks v1/bill/get_bill for page 1. The query button and pull-to-refresh call refresh() with the
 * current filters. The reset button, a RESULT_OK from AddConsumeActivity and a successful delete
 * all call reloadFromServer(), which clears the filters and rewrites the cache. Load-more serves
 * later pages of ten from the cached list while it has entries, and from the server after that.
 * The callbacks share records, currentInfo, cachedInfo, page and the filter fields, and each
 * result updates the adapter, the summary text and the status view.
 */
package com.miriro.fauten.activity.consume;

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
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.consume.adapter.ConsumeAdapter;
import com.miriro.fauten.activity.consume.model.ConsumeInfo;
import com.miriro.fauten.activity.consume.model.ConsumeRecord;
import com.miriro.fauten.activity.consume.model.ConsumeTime;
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
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the adapter's item listener: onItemClick opens a record for editing, and onDeleteClick
 * confirms a delete and then performs it.
 */
public class ConsumeListActivity extends BaseButterKnifeActivity implements ConsumeAdapter.ConsumeItemListener {

	@BindView(R.id.btn_add)
	Button mBtnAdd;
	@BindView(R.id.swipe_menu_list_view)
	SwipeMenuListView mSwipeMenuListView;
	@BindView(R.id.fl_container)
	FrameLayout mFlContainer;
	/**
	 * Wraps the list: its refresh gesture queries page 1 again, and its load-more callback fetches
	 * the next page.
	 */
	@BindView(R.id.loadmore)
	SwipeRefreshViewLoadmore loadmore;

	/**
	 * Header view added above the list rows and inflated from header_consume_list;
	 * ConsumeListActivity$Header_ViewBinding fills its fields.
	 */
	class Header extends ViewHolder{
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
			super(context, R.layout.header_consume_list);
		}
	}

	private Header header;
	/**
	 * The first-page data currently shown. When the list is not served from cache, loadNextPage
	 * appends server rows to its list, and this object is what gets serialized into the
	 * consumeList cache entry.
	 */
	ConsumeInfo currentInfo;
	private ConsumeAdapter adapter;
	/**
	 * Both dialogs are built only when a first-page load succeeds in refreshS or reloadFromServer,
	 * so they are null until one of those finishes.
	 */
	private DateDialog startDateDialog, endDateDialog;
	/**
	 * The selected project filter; while it is null, no project parameter is sent.
	 */
	private String project;
	/**
	 * Filter bounds set from the date dialogs; reset() and reloadFromServer put both back to 0.
	 */
	private long startTime, endTime;
	private WheelDialog projectDialog;
	private StatusView statusView;



	CacheStore cacheStore;
	Gson gson;

	/**
	 * Non-null only while the list comes from the consumeList cache entry; refresh and
	 * reloadFromServer set it to null so that later pages come from the server.
	 */
	ConsumeInfo cachedInfo;

	/**
	 * Summary values from the last successful response, shown through the hf_consume string.
	 */
	private int count = 0;
	private double total = 0;

	/**
	 * 1-based page number. Load-more raises it before fetching, and a failed fetch lowers it
	 * again.
	 */
	private int page = 1;


	private static final long WEEK_MILLIS = TimeUnit.DAYS.toMillis(7);

	/**
	 * Builds the start-date dialog. A selection stores the start of the picked day, via
	 * DateUtils.toStartTime, and shows the date in the header.
	 */
	private void initStartDateDialogIfNull(long millis) {
		startDateDialog = null;
		if (startDateDialog == null) {
			startDateDialog = new DateDialog(this, new DateDialog.DateSelectListener() {
				@Override
				public void onDateSelected(long millis, int year, int month, int dayOfMonth) {
					startTime = DateUtils.toStartTime(millis);
					// %02d pads the month and the day to two digits, so month 3 and day 5 show as
					// 03 and 05.
					header.tvStartTime.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, dayOfMonth));
				}
			});
		}
		Calendar cal = Calendar.getInstance();
		// The lowest selectable date uses the current year minus one, with month and day arguments
		// of 1.
		int lastYear = cal.get(Calendar.YEAR) - 1;
		startDateDialog.setMinDate(lastYear, 1, 1);
		// The argument is treated as seconds and turned into milliseconds for setTodayMillis; for
		// example, 1000 becomes 1000000.
		startDateDialog.setTodayMillis(TimeUnit.SECONDS.toMillis(millis));
		startDateDialog.confirm();
	}

	/**
	 * Same as the start-date dialog, but endTime uses DateUtils.toEndTime.
	 */
	private void initEndDateDialogIfNull(long millis) {
		endDateDialog = null;
		if (endDateDialog == null) {
			endDateDialog = new DateDialog(this, new DateDialog.DateSelectListener() {
				@Override
				public void onDateSelected(long millis, int year, int month, int dayOfMonth) {
					endTime = DateUtils.toEndTime(millis);
					header.tvEndTime.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, dayOfMonth));
				}
			});
		}
		Calendar cal = Calendar.getInstance();
		int lastYear = cal.get(Calendar.YEAR) - 1;
		endDateDialog.setMinDate(lastYear, 1, 1);
		endDateDialog.setTodayMillis(TimeUnit.SECONDS.toMillis(millis));
		endDateDialog.confirm();
	}

	/**
	 * Rows handed to the adapter. Each first-page load or query starts a new list, and load-more
	 * appends to it.
	 */
	List<ConsumeRecord> records;
	/**
	 * True after reset() or the reset button, false after a query or pull-to-refresh; while it is
	 * true, loadNextPage writes currentInfo to the consumeList cache entry after each server page.
	 */
	private boolean resetMode = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK is handled this way whatever the request code. It is passed on to this
		// activity's caller, the workbench is flagged for refresh, and the list reloads without
		// filters.
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			WorkbenchFragment.setForceRefresh();
			reloadFromServer();
		}

	}


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume_list);
		header = new Header(this);
		records = new ArrayList<>();
		currentInfo = new ConsumeInfo();
		cacheStore = CacheStore.getInstance(this);
		gson = new Gson();
		mSwipeMenuListView.addHeaderView(header.getView());
		// The adapter receives this activity as its ConsumeItemListener, so row clicks and delete
		// clicks come back to onItemClick and onDeleteClick.
		adapter = new ConsumeAdapter(this, mSwipeMenuListView, this);
		mSwipeMenuListView.setAdapter(adapter);
		header.llStartTime.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View v) {
				showDialogSafety(startDateDialog);
			}
		});
		header.llEndTime.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View v) {
				showDialogSafety(endDateDialog);
			}
		});
		header.llProject.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View v) {
				showDialogSafety(projectDialog);
			}
		});
		header.llReset.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View v) {
				// Turning resetMode on here means later server pages loaded through load-more keep
				// updating the cache.
				resetMode = true;
				reloadFromServer();
			}
		});
		header.llQuery.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View v) {
				// Only an end time before the start time is rejected; equal values pass, and so
				// does the pair of zeros left by a reset.
				if(endTime < startTime){
					showToast(R.string.end_time_must_greater_than_start_time);
				}else {
					records = new ArrayList<ConsumeRecord>();
					// With resetMode off, pages loaded after a filtered query are not written into
					// the cache.
					resetMode = false;
					refresh();
				}
			}
		});

		loadmore.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				records = new ArrayList<ConsumeRecord>();
				resetMode = false;
				refresh();
			}
		});
		loadmore.setOnLoadMoreListener(new SwipeRefreshViewLoadmore.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// page is raised first, because loadNextPage computes both its cache slice and the
				// p parameter from it.
				page++;
				loadNextPage();
			}
		});
		mBtnAdd.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View v) {
				Intent intent = new Intent(ConsumeListActivity.this, AddConsumeActivity.class);
				// When project options are loaded, they go to AddConsumeActivity as the "array"
				// extra; request code 1000 brings the result back to onActivityResult.
				if (projectDialog != null && projectDialog.getItems() != null) {
					intent.putStringArrayListExtra("array", new ArrayList<>(projectDialog.getItems()));
				}
				startActivityForResult(intent, 1000);
			}
		});
		statusView = new StatusView(this);
		statusView.bindContainer(mFlContainer);
		// Tapping the empty or error state retries with an unfiltered reload.
		statusView.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View v) {
				reloadFromServer();
			}
		});
		// reset() clears the filters and goes through refreshS, so the first screen comes from
		// cache when a cached list exists.
		reset();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Appends page number page to records. Example with 23 cached records: page 2 copies indices
	 * 10 to 19; page 3 copies 20 to 22, and indices 23 to 29 throw and are skipped; page 4 finds
	 * 23 > 30 false and requests p=4 from the server.
	 */
	private void loadNextPage() {
		// The cache is used while it holds an entry at the page's first index, (page - 1) * 10.
		if (cachedInfo != null && cachedInfo.list.size() > (page - 1) * 10) {
			for (int i = (page - 1) * 10; i < page * 10; i++) {
				try {
					records.add(cachedInfo.list.get(i));
				} catch (Exception e){
					// the cached list may end before a full page
				}
			}
			adapter.setData(records);
			loadmore.setLoading(false);
			adapter.notifyDataSetChanged();

			mSwipeMenuListView.setVisibility(View.VISIBLE);
			statusView.dismiss();
			return;
		}
		AppRequest request = new AppRequestBuilder<ConsumeInfo, ConsumeTime>(this)
				.setUrl("v1/bill/get_bill")
				.addParam("p", page)
				.setRespType(ConsumeInfo.class)
				.setExtraType(ConsumeTime.class)
				.setListener(new HttpCallback<ConsumeInfo, ConsumeTime>() {
					@Override
					public void onSuccess(ConsumeInfo resp, ConsumeTime extra, String msg) {
						dismissLoadingDialog();

						// Rows are also added to currentInfo.list only when the list is not served
						// from cache, so currentInfo then collects every page fetched since the
						// last first-page load.
						for(int i = 0; i < resp.list.size(); i++){
							if(cachedInfo == null){
								records.add(resp.list.get(i));
								currentInfo.list.add(resp.list.get(i));
							}else{
								records.add(resp.list.get(i));
							}
						}

						adapter.setData(records);

						adapter.notifyDataSetChanged();
						loadmore.setLoading(false);
						// The merged currentInfo is written back to the consumeList entry only in
						// reset mode.
						if(resetMode) {
							cacheStore.putString("consumeList", gson.toJson(currentInfo));
						}
						count = resp.count;
						total = resp.total;
						// hf_consume is formatted with the count and the total, then rendered as
						// HTML.
						header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_consume, count, total)));
						mSwipeMenuListView.setVisibility(View.VISIBLE);
						statusView.dismiss();
					}

					@Override
					public void onFail(ConsumeTime extra, String code, String msg) {
						dismissLoadingDialog();
						// The failed page is requested again on the next load-more.
						page--;
						// Once records are showing, NO_DATA is reported as no more data.
						if (records != null && records.size() != 0) {
							if (ErrorCode.NO_DATA.is(code)) {
								showToast("没有更多数据了");
							} else {
								showToast(msg);
							}
						} else {
							// With no rows, a hidden list means nothing is on screen yet, so the
							// error goes to the full-screen status view. A visible list is instead
							// emptied on NO_DATA, and the summary is set to 0 and 0.00.
							if (mSwipeMenuListView.getVisibility() != View.VISIBLE) {
								statusView.reset();
								statusView.setIcon(R.drawable.ic_no_data);
								if (ErrorCode.NO_DATA.is(code)) {
									statusView.setMessage(R.string.no_consume_record);
									statusView.setTips(R.string.no_consume_record_tips);
								} else {
									statusView.setMessage(msg);
								}
								statusView.show();
							} else {
								if (ErrorCode.NO_DATA.is(code)) {
									adapter.clearDataList();
									header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_consume, 0, 0.00)));
								} else {
									showToast(msg);
								}
							}
						}
						loadmore.setLoading(false);
					}
				})
				.build();
		// Filters are added after build(). Time values of 1000 or below, including the 0 left by a
		// reset, are not sent, and neither is a null project.
		if (startTime > 1000) {
			request.addParam("start_time", startTime);
		}
		if (endTime > 1000) {
			request.addParam("end_time", endTime);
		}
		if (project != null) {
			request.addParam("project", project);
		}
		request.execute();
	}

	/**
	 * Clears the filters, the page and the cache-backed state, then fetches page 1 without
	 * filters. On success it rewrites all three cache entries, rebuilds both date dialogs from the
	 * returned time range, and refreshes the project options.
	 */
	private void reloadFromServer() {
		page = 1;
		// With cachedInfo cleared, load-more goes to the server instead of the old cached list.
		cachedInfo = null;
		endTime = 0L;
		startTime = 0L;
		project = null;
		records = new ArrayList<ConsumeRecord>();
		currentInfo = new ConsumeInfo();
		showLoadingDialog();

		AppRequest request = new AppRequestBuilder<ConsumeInfo, ConsumeTime>(this)
				.setUrl("v1/bill/get_bill")
				.addParam("p", page)
				.setRespType(ConsumeInfo.class)
				.setExtraType(ConsumeTime.class)
				.setListener(new HttpCallback<ConsumeInfo, ConsumeTime>() {

					@Override
					public void onSuccess(ConsumeInfo resp, ConsumeTime extra, String msg) {
						dismissLoadingDialog();
						// currentInfo becomes the response object itself, so the cached JSON is
						// this first page plus whatever loadNextPage adds to it later.
						currentInfo = resp;
						for(ConsumeRecord item : resp.list) {
							records.add(item);
						}
						adapter.setData(records);
						if (loadmore.isRefreshing()) {
							loadmore.setRefreshing(false);
						}
						cacheStore.putString("consumeList", gson.toJson(currentInfo));
						// The server's time range, taken from extra, is cached as text so that
						// refreshS can rebuild the date dialogs without a request.
						cacheStore.putString("consumestarttime", String.valueOf(extra.startTime));
						cacheStore.putString("consumeendtime", String.valueOf(extra.endTime));
						adapter.notifyDataSetChanged();
						initEndDateDialogIfNull(extra.endTime);
						initStartDateDialogIfNull(extra.startTime);
						setProjectOptions(resp.plist);
						count = resp.count;
						total = resp.total;
						header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_consume, count, total)));
						mSwipeMenuListView.setVisibility(View.VISIBLE);
						statusView.dismiss();
					}

					@Override
					public void onFail(ConsumeTime extra, String code, String msg) {
						dismissLoadingDialog();
						if (loadmore.isRefreshing()) {
							loadmore.setRefreshing(false);
						}

						// On NO_DATA, all three cache entries are also removed, so the next
						// startup goes to the server rather than to stale cached data.
						if (mSwipeMenuListView.getVisibility() != View.VISIBLE) {
							statusView.reset();
							statusView.setIcon(R.drawable.ic_no_data);
							if (ErrorCode.NO_DATA.is(code)) {
								statusView.setMessage(R.string.no_consume_record);
								statusView.setTips(R.string.no_consume_record_tips);
								cacheStore.remove("consumeList");
								cacheStore.remove("consumestarttime");
								cacheStore.remove("consumeendtime");
							} else {
								statusView.setMessage(msg);
							}
							statusView.show();
						} else {
							// With rows visible, NO_DATA empties the adapter and zeroes the
							// summary, while other errors only show a toast.
							if (ErrorCode.NO_DATA.is(code)) {
								cacheStore.remove("consumeList");
								cacheStore.remove("consumestarttime");
								cacheStore.remove("consumeendtime");
								adapter.clearDataList();
								header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_consume, 0, 0.00)));
							} else {
								showToast(msg);
							}
						}
						if (loadmore.isRefreshing()) {
							loadmore.setRefreshing(false);
						}
					}
				})
				.build();
		if (startTime > 1000) {
			request.addParam("start_time", startTime);
		}
		if (endTime > 1000) {
			request.addParam("end_time", endTime);
		}
		if (project != null) {
			request.addParam("project", project);
		}
		request.execute();
	}

// Shows the cached records when present, otherwise loads the first page from the server.
private void refreshS(){
	records = new ArrayList<ConsumeRecord>();
	page = 1;
	String hasCacheStr = cacheStore.getString("consumeList");
	String hasCacheStartStr = cacheStore.getString("consumestarttime");
	String hasCacheEndStr = cacheStore.getString("consumeendtime");

	// All three entries are written together when a first-page load succeeds in refreshS or
	// reloadFromServer, and they are removed together on NO_DATA.
	if (hasCacheStr != null && hasCacheStartStr != null) {
		cachedInfo = gson.fromJson(hasCacheStr, ConsumeInfo.class);
		currentInfo = cachedInfo;
		// At most ten cached records are shown at first; with 23 cached, indices 0 to 9 are shown
		// and the rest arrive through loadNextPage. With ten or fewer, records becomes the cached
		// list object itself.
		if(currentInfo.list.size() > 10) {
			for (int i = 0; i < 10; i++) {
				records.add(cachedInfo.list.get(i));
			}
		}else {
			records = cachedInfo.list;
		}
		adapter.setData(records);
		if (loadmore.isRefreshing()) {
			loadmore.setRefreshing(false);
		}
		adapter.notifyDataSetChanged();
		// The cached times are the server's second values stored as text, and the date dialogs
		// convert them to milliseconds.
		initEndDateDialogIfNull(Long.parseLong(hasCacheEndStr));
		initStartDateDialogIfNull(Long.parseLong(hasCacheStartStr));
		setProjectOptions(cachedInfo.plist);
		count = cachedInfo.count;
		total = cachedInfo.total;
		header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_consume, count, total)));
		mSwipeMenuListView.setVisibility(View.VISIBLE);
		statusView.dismiss();

	} else {
		showLoadingDialog();
		// Without a cache, page 1 is fetched with the current filters. On success the response and
		// the time range are cached as in reloadFromServer, and a failure here leaves the cache
		// entries in place.
		AppRequest request = new AppRequestBuilder<ConsumeInfo, ConsumeTime>(this)
				.setUrl("v1/bill/get_bill")
				.addParam("p", page)
				.setRespType(ConsumeInfo.class)
				.setExtraType(ConsumeTime.class)
				.setListener(new HttpCallback<ConsumeInfo, ConsumeTime>() {

					@Override
					public void onSuccess(ConsumeInfo resp, ConsumeTime extra, String msg) {
						dismissLoadingDialog();
						currentInfo = resp;
						for(ConsumeRecord item : resp.list) {
							records.add(item);
						}
						adapter.setData(records);
						if (loadmore.isRefreshing()) {
							loadmore.setRefreshing(false);
						}
						cacheStore.putString("consumeList", gson.toJson(currentInfo));
						cacheStore.putString("consumestarttime", String.valueOf(extra.startTime));
						cacheStore.putString("consumeendtime", String.valueOf(extra.endTime));
						adapter.notifyDataSetChanged();
						initEndDateDialogIfNull(extra.endTime);
						initStartDateDialogIfNull(extra.startTime);
						setProjectOptions(resp.plist);
						count = resp.count;
						total = resp.total;
						header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_consume, count, total)));
						mSwipeMenuListView.setVisibility(View.VISIBLE);
						statusView.dismiss();
					}

					@Override
					public void onFail(ConsumeTime extra, String code, String msg) {
						dismissLoadingDialog();
						if (loadmore.isRefreshing()) {
							loadmore.setRefreshing(false);
						}

						if (mSwipeMenuListView.getVisibility() != View.VISIBLE) {
							statusView.reset();
							statusView.setIcon(R.drawable.ic_no_data);
							if (ErrorCode.NO_DATA.is(code)) {
								statusView.setMessage(R.string.no_consume_record);
								statusView.setTips(R.string.no_consume_record_tips);
							} else {
								statusView.setMessage(msg);
							}
							statusView.show();
						} else {
							if (ErrorCode.NO_DATA.is(code)) {
								adapter.clearDataList();
								header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_consume, 0, 0.00)));
							} else {
								showToast(msg);
							}
						}
						if (loadmore.isRefreshing()) {
							loadmore.setRefreshing(false);
						}
					}
				})
				.build();
		if (startTime > 1000) {
			request.addParam("start_time", startTime);
		}
		if (endTime > 1000) {
			request.addParam("end_time", endTime);
		}
		if (project != null) {
			request.addParam("project", project);
		}
		request.execute();
	}
}

	/**
	 * Fetches page 1 with the current date and project filters, for the query button and
	 * pull-to-refresh. Unlike the other first-page loads, it does not write the cache or rebuild
	 * the date dialogs on success, but on NO_DATA it removes all three cache entries.
	 */
	private void refresh() {
		currentInfo = new ConsumeInfo();
		records = new ArrayList<ConsumeRecord>();
		page = 1;
		// cachedInfo is cleared so that load-more after a filtered query pages from the server and
		// not from the cached list.
		cachedInfo = null;
		showLoadingDialog();
		AppRequest request = new AppRequestBuilder<ConsumeInfo, ConsumeTime>(this)
				.setUrl("v1/bill/get_bill")
				.addParam("p", page)
				.setRespType(ConsumeInfo.class)
				.setExtraType(ConsumeTime.class)
				.setListener(new HttpCallback<ConsumeInfo, ConsumeTime>() {

					@Override
					public void onSuccess(ConsumeInfo resp, ConsumeTime extra, String msg) {
						dismissLoadingDialog();
						currentInfo = resp;
						for(ConsumeRecord item : resp.list) {
							records.add(item);
						}
						adapter.setData(records);
						if (loadmore.isRefreshing()) {
							loadmore.setRefreshing(false);
						}
						adapter.notifyDataSetChanged();
						setProjectOptions(resp.plist);
						count = resp.count;
						total = resp.total;
						header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_consume, count, total)));
						mSwipeMenuListView.setVisibility(View.VISIBLE);
						statusView.dismiss();
					}

					@Override
					public void onFail(ConsumeTime extra, String code, String msg) {
						dismissLoadingDialog();
						if (loadmore.isRefreshing()) {
							loadmore.setRefreshing(false);
						}

						if (mSwipeMenuListView.getVisibility() != View.VISIBLE) {
							statusView.reset();
							statusView.setIcon(R.drawable.ic_no_data);
							if (ErrorCode.NO_DATA.is(code)) {
								statusView.setMessage(R.string.no_consume_record);
								statusView.setTips(R.string.no_consume_record_tips);
								cacheStore.remove("consumeList");
								cacheStore.remove("consumestarttime");
								cacheStore.remove("consumeendtime");
							} else {
								statusView.setMessage(msg);
							}
							statusView.show();
						} else {
							if (ErrorCode.NO_DATA.is(code)) {
								adapter.clearDataList();
								cacheStore.remove("consumeList");
								cacheStore.remove("consumestarttime");
								cacheStore.remove("consumeendtime");
								header.tvDesc.setText(Html.fromHtml(getString(R.string.hf_consume, 0, 0.00)));
							} else {
								showToast(msg);
							}
						}
						if (loadmore.isRefreshing()) {
							loadmore.setRefreshing(false);
						}
					}
				})
				.build();
		if (startTime > 1000) {
			request.addParam("start_time", startTime);
		}
		if (endTime > 1000) {
			request.addParam("end_time", endTime);
		}
		if (project != null) {
			request.addParam("project", project);
		}
		request.execute();
	}

	/**
	 * Clears the filters and turns reset mode on before refreshS, so the first screen can come
	 * from cache and later server pages update it.
	 */
	private void reset() {
		resetMode = true;
		endTime = 0;
		startTime = 0;
		project = null;
		records = new ArrayList<ConsumeRecord>();
		currentInfo = new ConsumeInfo();
		refreshS();
	}

	/**
	 * The wheel dialog is created on the first call, and its listener sets both the project filter
	 * and its label; later calls only replace the items.
	 */
	private void setProjectOptions(List<String> plist) {
		if (projectDialog == null) {
			projectDialog = new WheelDialog(this, new WheelDialog.OnItemConfirmListener() {
				@Override
				public void onItemConfirmed(int index, String text) {
					project = text;
					header.tvProject.setText(text);
				}
			});
		}
		// When no project is chosen, the label shows the first option, so plist must hold at least
		// one entry.
		if (project == null) {
			header.tvProject.setText(plist.get(0));
		}
		projectDialog.setItems(plist);
	}

	/**
	 * Asks for confirmation first; only the right button sends v1/Bill/del_bill with the record's
	 * bid. Success passes RESULT_OK to the caller, flags the workbench for refresh, and reloads
	 * without filters.
	 */
	@Override
	public void onDeleteClick(final ConsumeRecord record, int position) {
		ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
			@Override
			public void onLeftBtnClick(View v) {
			}

			@Override
			public void onRightBtnClick(View v) {
				showLoadingDialog();
				new AppRequestBuilder<String, Void>(ConsumeListActivity.this)
						.setUrl("v1/Bill/del_bill")
						.addParam("bid", record.bid)
						.setListener(new HttpCallback<String, Void>() {
							@Override
							public void onSuccess(String res, Void extra, String msg) {
								dismissLoadingDialog();
								setResult(Activity.RESULT_OK);
								WorkbenchFragment.setForceRefresh();
								reloadFromServer();
							}

							@Override
							public void onFail(Void extra, String code, String msg) {
								dismissLoadingDialog();
								showToast(msg);
							}
						})
						.build()
						.execute();
			}
		});
		dialog.setLeftText(R.string.cancel);
		dialog.setRightText(R.string.confirm);
		dialog.setContent(R.string.sure_to_delete_followup2);
		showDialogSafety(dialog);
	}

	/**
	 * Opens AddConsumeActivity with the record's bid as "id", plus the project options when they
	 * are loaded; the result comes back through onActivityResult under request code 1000.
	 */
	@Override
	public void onItemClick(ConsumeRecord consume) {
		Intent intent = new Intent(ConsumeListActivity.this, AddConsumeActivity.class);
		intent.putExtra("id", consume.bid);
		if (projectDialog != null && projectDialog.getItems() != null) {
			intent.putStringArrayListExtra("array", new ArrayList<>(projectDialog.getItems()));
		}
		startActivityForResult(intent, 1000);
	}
}
