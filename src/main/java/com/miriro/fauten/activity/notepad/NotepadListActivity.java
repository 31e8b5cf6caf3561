/*
 * Shows the user's notepad entries as a swipe-menu list with pull-to-refresh and load-more. Loaded
 * entries are cached as JSON under "notepadlist": the first screen and later pages are read from
 * that cache when it has enough entries, and from the server otherwise. refreshS always refetches
 * page 1 and overwrites the cache. Adding, editing and deleting lead there, via onActivityResult
 * or the delete callback. The shared state is the page number, the notepads list given to the
 * adapter, and the cache.
 */
package com.miriro.fauten.activity.notepad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.notepad.adapter.NotepadAdapter;
import com.miriro.fauten.activity.notepad.model.Notepad;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.cache.CacheStore;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.fragment.workbench.WorkbenchFragment;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.utils.ErrorCode;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.StatusView;
import com.miriro.fauten.view.swipe.SwipeMenuListView;
import com.miriro.fauten.view.swipe.SwipeRefreshViewLoadmore;

import java.util.ArrayList;
import java.util.List;

public class NotepadListActivity extends BaseButterKnifeActivity implements NotepadAdapter.OnNotepadActionListener {

	@BindView(R.id.swipe_menu_list_view)
	SwipeMenuListView mSwipeMenuListView;

	@BindView(R.id.loadmore)
	SwipeRefreshViewLoadmore loadmore;

	@BindView(R.id.fl_container)
	FrameLayout mFlContainer;

	@BindView(R.id.btn_add)
	Button mBtnAdd;

	private StatusView statusView;

	/**
	 * 1-based page number; each page is 10 entries, both in the cache slicing and, presumably, on
	 * the server.
	 */
	private int page = 1;
	private static final int REQUEST_CODE = 1000;

	private NotepadAdapter adapter;
	/**
	 * The list shared with the adapter; fetch callbacks append to whatever list this field holds
	 * when they run.
	 */
	List<Notepad> notepads;
	List<Notepad> cachedNotepads;

	CacheStore cache;
	Gson gson;
	String cachedJson;

	/**
	 * Any RESULT_OK from the editor, whichever request code, propagates a result to this screen's
	 * own caller and reloads from the server.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK){
			setResult(REQUEST_CODE);
			WorkbenchFragment.setForceRefresh();
			refreshS();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notepad_list);
		ButterKnife.bind(this);

		cache = CacheStore.getInstance(this);
		gson = new Gson();
		notepads = new ArrayList<>();
		adapter = new NotepadAdapter(this, mSwipeMenuListView, this);
		mSwipeMenuListView.setAdapter(adapter);

		statusView = new StatusView(this);
		statusView.bindContainer(mFlContainer);

		statusView.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View view) {
				refreshS();
			}
		});

		mBtnAdd.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onSafetyClick(View view) {
				startActivityForResult(AddNotepadActivity.class, REQUEST_CODE);
			}
		});

		loadmore.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// refreshS also replaces the list, so the swipe gesture always starts from an
				// empty list and page 1.
				notepads = new ArrayList<>();
				refreshS();
			}
		});

		loadmore.setOnLoadMoreListener(new SwipeRefreshViewLoadmore.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// The page is advanced before loading, and loadNextPage moves it back if the
				// request fails.
				page++;
				loadNextPage();
			}
		});

		// The first display prefers the cache, so opening the screen shows stored entries without
		// a network call when any exist.
		refresh();
	}

	private void loadNextPage() {
		cachedJson =  cache.getString("notepadlist");
		cachedNotepads = gson.fromJson(cachedJson, new TypeToken<List<Notepad>> (){}.getType());

		// For page 3 the cache must hold more than 20 entries; indices 20 to 29 are then copied.
		if (cachedNotepads != null && cachedNotepads.size() > (page - 1) * 10){
			for (int i = (page - 1) * 10; i < page * 10; i++) {
				// When the cache ends partway through a page, for example 25 entries on page 3,
				// reads past the end throw and are skipped, so only 20 to 24 are added.
				try {
					notepads.add(cachedNotepads.get(i));
				}catch (Exception ignored){}
			}


			adapter.setData(notepads);
			adapter.notifyDataSetChanged();
			loadmore.setLoading(false);
		}else {
			new AppRequestBuilder<List<Notepad>, Void>(this)
					.setUrl("v1/system/get_notepad")
					.addParam("p", page)
					.setRespType(new TypeToken<List<Notepad>>(){}.getType())
					.setListener(new HttpCallback<List<Notepad>, Void>() {
						@Override
						public void onFail(Void data, String code, String msg) {
							// The full status view is used only when nothing is shown yet; with
							// entries already listed a toast is enough.
							if (notepads == null || notepads.size() == 0){
								statusView.reset();
								statusView.setIcon(R.drawable.ic_no_data);
								if (ErrorCode.NO_DATA.is(code)){
									statusView.setMessage(R.string.no_notepad);
									statusView.setTips(R.string.no_notepad_tips);
								}else {
									statusView.setMessage(msg);
								}
								statusView.show();
							}else {
								showToast("没有更多数据了");
							}
							page--;
							loadmore.setLoading(false);
						}

						@Override
						public void onSuccess(List<Notepad> data, Void extra, String msg) {
							statusView.dismiss();

							for (Notepad n : data) {
								notepads.add(n);
							}

							// The cache is rewritten with every entry loaded so far, so later
							// pages can be served from it.
							cache.putString("notepadlist", gson.toJson(notepads));

							adapter.setData(notepads);
							adapter.notifyDataSetChanged();
							loadmore.setLoading(false);
						}
					}).build().execute();

		}
	}

	/**
	 * Resets paging and fills the list from the cache when there is one, and from page 1 of the
	 * server otherwise.
	 */
	private void refresh(){
		page = 1;
		notepads = new ArrayList<>();
		cachedJson =  cache.getString("notepadlist");
		if (cachedJson == null || cachedJson.equals("")){
			showLoadingDialog();

			new AppRequestBuilder<List<Notepad>, Void>(this)
					.setUrl("v1/system/get_notepad")
					.addParam("p", page)
					.setRespType(new TypeToken<List<Notepad>>(){}.getType())
					.setListener(new HttpCallback<List<Notepad>, Void>() {
						@Override
						public void onFail(Void data, String code, String msg) {
							dismissLoadingDialog();
							statusView.reset();
							statusView.setIcon(R.drawable.ic_no_data);
							if (ErrorCode.NO_DATA.is(code)){
								statusView.setMessage(R.string.no_notepad);
								statusView.setTips(R.string.no_notepad_tips);
								// A no-data answer clears the stale cache so the next refresh asks
								// the server again.
								cache.remove("notepadlist");
							}else {
								statusView.setMessage(msg);
							}
							statusView.show();

							if (loadmore.isRefreshing()){
								loadmore.setRefreshing(false);
							}
						}

						@Override
						public void onSuccess(List<Notepad> data, Void extra, String msg) {
							dismissLoadingDialog();
							statusView.dismiss();

							for (Notepad n : data) {
								notepads.add(n);
							}

							cache.putString("notepadlist", gson.toJson(notepads));
							adapter.setData(notepads);
							adapter.notifyDataSetChanged();

							if (loadmore.isRefreshing()){
								loadmore.setRefreshing(false);
							}
						}
					}).build().execute();
		}else {
			cachedNotepads = gson.fromJson(cachedJson, new TypeToken<List<Notepad>>(){}.getType());
			if (cachedNotepads != null && cachedNotepads.size() != 0){
				// Up to 10 cached entries are shown as they are; for more, only the first page
				// (indices 0 to 9) is copied into a new list.
				if (cachedNotepads.size() <= 10){
					notepads = cachedNotepads;
				}else {
					for (int i = 0; i < page * 10; i++) {
						notepads.add(cachedNotepads.get(i));
					}
				}

				adapter.setData(notepads);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Always fetches page 1 from the server, bypassing the cache, and replaces the cached list
	 * with the result.
	 */
	private void refreshS(){
		page = 1;
		notepads = new ArrayList<>();

		showLoadingDialog();

		new AppRequestBuilder<List<Notepad>, Void>(this)
				.setUrl("v1/system/get_notepad")
				.addParam("p", page)
				.setRespType(new TypeToken<List<Notepad>>(){}.getType())
				.setListener(new HttpCallback<List<Notepad>, Void>() {
					@Override
					public void onFail(Void data, String code, String msg) {
						dismissLoadingDialog();
						statusView.reset();
						statusView.setIcon(R.drawable.ic_no_data);
						if (ErrorCode.NO_DATA.is(code)){
							statusView.setMessage(R.string.no_notepad);
							statusView.setTips(R.string.no_notepad_tips);
							cache.remove("notepadlist");
						}else {
							statusView.setMessage(msg);
						}
						statusView.show();

						if (loadmore.isRefreshing()){
							loadmore.setRefreshing(false);
						}
					}

					@Override
					public void onSuccess(List<Notepad> data, Void extra, String msg) {
						dismissLoadingDialog();
						statusView.dismiss();

						for (Notepad n : data) {
							notepads.add(n);
						}

						cache.putString("notepadlist", gson.toJson(notepads));
						adapter.setData(notepads);
						adapter.notifyDataSetChanged();

						if (loadmore.isRefreshing()){
							loadmore.setRefreshing(false);
						}
					}
				}).build().execute();
	}

	/**
	 * Deletes only after confirmation, on the server first; the row is removed locally only when
	 * the server call succeeds.
	 */
	@Override
	public void onDeleteClick(Notepad notepad, int position) {
		ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
			@Override
			public void onRightBtnClick(View v) {
				showLoadingDialog();
				new AppRequestBuilder<String, Void>(NotepadListActivity.this)
						.setUrl("v1/system/del_notepad")
						.addParam("jid", notepad.jid)
						.setListener(new HttpCallback<String, Void>() {
							@Override
							public void onFail(Void data, String code, String msg) {
								dismissLoadingDialog();
								showToast(msg);
							}

							@Override
							public void onSuccess(String data, Void extra, String msg) {
								dismissLoadingDialog();
								setResult(RESULT_OK);
								WorkbenchFragment.setForceRefresh();
								adapter.removeData(position);
								adapter.notifyDataSetChanged();
								// After the local removal the whole first page is reloaded, so the
								// list and the cache match the server again.
								refreshS();
							}
						}).build().execute();
			}

			@Override
			public void onLeftBtnClick(View v) {

			}
		});
		dialog.setLeftText(R.string.cancel);
		dialog.setRightText(R.string.confirm);
		dialog.setContent(R.string.sure_to_delete_followup4);
		showDialogSafety(dialog);
	}

	@Override
	public void onItemClick(Notepad notepad) {
		// The entry travels as a serializable extra under "model", which AddNotepadActivity reads
		// to switch into edit mode.
		Intent intent = new Intent(this, AddNotepadActivity.class);
		intent.putExtra("model", notepad);
		startActivityForResult(intent, REQUEST_CODE);
	}
}
