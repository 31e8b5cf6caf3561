/*
 * Lets the user pick friends from a paged friend list or from a keyword search, and shows on the
 * confirm button how many are chosen, read from the SelectionManager singleton. onCreate wires the
 * search box, the scroll listener and three adapters, then fetches page one. Scrolling to the very
 * bottom fetches later pages while currentPage is above one. A ViewFlipper switches between the
 * main list (child 0) and a search page (child 1), where mListHistory shows either saved keywords
 * or the last search's results, depending on whether the box is empty.
 */
package com.miriro.fauten.activity.choose;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.choose.adapter.ChooseFriendAdapter;
import com.miriro.fauten.activity.choose.manager.SelectionManager;
import com.miriro.fauten.activity.friends.model.Friend;
import com.miriro.fauten.adapter.SearchHistoryAdapter;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.view.CleanableEditText;

import java.util.List;

public class ChooseFriendActivity extends BaseButterKnifeActivity implements SearchHistoryAdapter.HistoryClickListener, ChooseFriendAdapter.FriendSelectionListener {

    /**
     * Rows per page for the main list; a reply with at least this many rows is taken to mean
     * another page may follow.
     */
    private static final int PAGE_SIZE = 50;
    private static final int FIRST_PAGE = 1;

    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    @BindView(R.id.list_result)
    ListView mListResult;
    @BindView(R.id.et_search)
    CleanableEditText mEtSearch;
    @BindView(R.id.btn_clean)
    ImageButton mBtnClean;
    @BindView(R.id.tv_result)
    TextView mTvResult;
    @BindView(R.id.list_history)
    ListView mListHistory;
    @BindView(R.id.view_flipper)
    ViewFlipper mViewFlipper;

    private SearchHistoryAdapter historyAdapter;
    private ChooseFriendAdapter resultAdapter;
    /**
     * A separate adapter for search results, so a search never overwrites the main list held by
     * resultAdapter.
     */
    private ChooseFriendAdapter searchResultAdapter;

    /**
     * Next page for loadMoreFriends to request; FIRST_PAGE doubles as "no more pages", which the
     * scroll listener checks before loading.
     */
    private int currentPage = FIRST_PAGE;
    /**
     * True while a load-more request is in flight, so repeated onScroll calls don't request the
     * same page twice.
     */
    private boolean loadingMore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_friend);
        ButterKnife.bind(this);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied box (typed away, cleared by the clean button or by back) swaps the
                // history keywords into mListHistory in place of any search results and hides the
                // result caption.
                if (s.length() == 0) {
                    mBtnClean.setVisibility(View.INVISIBLE);
                    mTvResult.setVisibility(View.GONE);
                    mListHistory.setAdapter(historyAdapter);
                } else {
                    mBtnClean.setVisibility(View.VISIBLE);
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mEtSearch.getText().toString().trim();
                    // Whitespace-only input trims to empty and gets a toast instead of a search;
                    // true is returned either way so the keyboard's search action is consumed.
                    if (TextUtils.isEmpty(keyword)) {
                        showToast(R.string.please_input_search_keywords);
                    } else {
                        searchFriends(keyword);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        mListResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the last row is fully visible
                if (!loadingMore && currentPage > 1 && visibleItemCount < totalItemCount) {
                    // The guard above needs no request in flight, a full previous page
                    // (currentPage > 1) and a list longer than the screen; this line then checks
                    // that the last row is on screen.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        // Comparing the last child's bottom edge with the list height keeps a
                        // partly shown last row from triggering a load.
                        View lastItemView = view.getChildAt(view.getChildCount() - 1);
                        if (lastItemView != null && lastItemView.getBottom() == view.getHeight()) {
                            loadMoreFriends();
                        }
                    }
                }
            }
        });

        historyAdapter = new SearchHistoryAdapter(this, "choose_customer", this);
        mListHistory.setAdapter(historyAdapter);

        resultAdapter = new ChooseFriendAdapter(this, this);
        mListResult.setAdapter(resultAdapter);
        searchResultAdapter = new ChooseFriendAdapter(this, this);

        // Labels the confirm button from selections already held by the singleton, which can
        // outlive this screen.
        onSelectionChanged(SelectionManager.getInstance().count());

        loadFriends();
    }

    @Override
    protected void onDestroy() {
        // Keywords added by searches in this session are handed to saveHistory here, before the
        // activity is torn down.
        historyAdapter.saveHistory();
        super.onDestroy();
    }

    @OnClick({R.id.btn_confirm, R.id.btn_clean, R.id.ll_search, R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // No Intent data is attached; the caller only receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_clean:
                mEtSearch.setText("");
                break;
            case R.id.ll_search:
                // Opening the search page switches the status bar to the background colour;
                // btn_back restores white.
                setStatusBarColor(ContextCompat.getColor(this, R.color.background));
                mViewFlipper.setDisplayedChild(1);
                break;
            case R.id.btn_back:
                // Clearing the text fires the TextWatcher, which puts the history list back for
                // the next visit to the search page.
                mEtSearch.setText("");
                setStatusBarColor(ContextCompat.getColor(this, R.color.white));
                mViewFlipper.setDisplayedChild(0);
                break;
        }
    }

    private void loadFriends() {
        showLoadingDialog();
        // Restarting at page one resets paging; onSuccess advances to page 2 only when a full page
        // of 50 arrives, and that is what enables load-more.
        currentPage = FIRST_PAGE;
        new AppRequestBuilder<List<Friend>, Void>(this)
                .setUrl("v1/Im/friend_list")
                .addParam("p", currentPage)
                .addParam("list_rows", PAGE_SIZE)
                .setRespType(new TypeToken<List<Friend>>() {
                }.getType())
                .setListener(new HttpCallback<List<Friend>, Void>() {
                    @Override
                    public void onFail(Void aVoid, String s, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(List<Friend> result, Void aVoid, String s) {
                        dismissLoadingDialog();
                        // setData replaces the rows and setSelection(0) scrolls back to the top.
                        resultAdapter.setData(result);
                        mListResult.setSelection(0);
                        if (result != null && result.size() >= PAGE_SIZE) {
                            currentPage++;
                        }
                    }
                })
                .build()
                .execute();
    }

    private void loadMoreFriends() {
        // Set before the request so scroll events during the wait are ignored; both callbacks
        // clear it.
        loadingMore = true;
        showLoadingDialog();
        new AppRequestBuilder<List<Friend>, Void>(this)
                .setUrl("v1/Im/friend_list")
                .addParam("p", currentPage)
                .addParam("list_rows", PAGE_SIZE)
                .setRespType(new TypeToken<List<Friend>>() {
                }.getType())
                .setListener(new HttpCallback<List<Friend>, Void>() {
                    @Override
                    public void onFail(Void aVoid, String s, String msg) {
                        // currentPage is left as it is on failure, so the next scroll to the
                        // bottom retries the same page.
                        loadingMore = false;
                        dismissLoadingDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(List<Friend> result, Void aVoid, String s) {
                        loadingMore = false;
                        dismissLoadingDialog();
                        // addData appends to the rows already shown.
                        resultAdapter.addData(result);
                        // Example: page 2 returns 50 rows, so currentPage becomes 3; page 3
                        // returns 12, so currentPage drops to FIRST_PAGE and the scroll guard
                        // stops further loads.
                        if (result != null && result.size() >= PAGE_SIZE) {
                            currentPage++;
                        } else {
                            currentPage = FIRST_PAGE;
                        }
                    }
                })
                .build()
                .execute();
    }

    /**
     * Fetches one page of up to 100 matches for the keyword; search results are not paged.
     */
    private void searchFriends(final String keyword) {
        showLoadingDialog();
        new AppRequestBuilder<List<Friend>, Void>(this)
                .setUrl("v1/Im/friend_list")
                .addParam("key", keyword)
                .addParam("p", FIRST_PAGE)
                .addParam("list_rows", 100)
                .setRespType(new TypeToken<List<Friend>>() {
                }.getType())
                .setListener(new HttpCallback<List<Friend>, Void>() {
                    @Override
                    public void onFail(Void aVoid, String s, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                        // The keyword is recorded in history even when the request fails.
                        historyAdapter.addHistory(keyword);
                    }

                    @Override
                    public void onSuccess(List<Friend> result, Void aVoid, String s) {
                        dismissLoadingDialog();
                        historyAdapter.addHistory(keyword);
                        mTvResult.setVisibility(View.VISIBLE);
                        // The keyword is HTML-escaped before going into the formatted string, so
                        // characters such as < typed by the user show as text, not markup.
                        mTvResult.setText(Html.fromHtml(getString(R.string.hf_search_result, TextUtils.htmlEncode(keyword))));
                        // Results reuse the history ListView by swapping in searchResultAdapter;
                        // emptying the search box swaps the history back.
                        mListHistory.setAdapter(searchResultAdapter);
                        searchResultAdapter.setData(result);
                    }
                })
                .build()
                .execute();
    }

    @Override
    public void onHistoryClick(String keyword) {
        // setText fills the box (the TextWatcher then shows the clean button), the cursor moves to
        // the end, and only then does the search run.
        mEtSearch.setText(keyword);
        mEtSearch.setSelection(keyword.length());
        searchFriends(keyword);
    }

    @Override
    public void onSelectionChanged(int selectionCount) {
        // A count above zero puts the number into the button label; zero falls back to the plain
        // confirm text.
        if (selectionCount > 0) {
            mBtnConfirm.setText(getString(R.string.f_confirm, selectionCount));
        } else {
            mBtnConfirm.setText(R.string.confirm);
        }
    }

}
