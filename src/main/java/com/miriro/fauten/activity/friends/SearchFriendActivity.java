/*
 * One list view switches between two adapters: the history adapter while the box is empty, and the
 * result adapter after a successful search. search stores the keyword in lastKeyword and in the
 * history, queries v1/Im/friend_list and shows the matches. A deleted friend, or RESULT_OK from
 * the detail page, repeats the last search and passes RESULT_OK on to the caller. The history
 * adapter's saveHistory runs in onDestroy.
 */
package com.miriro.fauten.activity.friends;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.conversation.ChatActivity;
import com.miriro.fauten.activity.friends.adapter.SearchFriendResultAdapter;
import com.miriro.fauten.activity.friends.model.Friend;
import com.miriro.fauten.adapter.SearchHistoryAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.data.AppSettings;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

import java.util.List;

/**
 * Searches the friend list by keyword. Before a search, and whenever the box is emptied, the list
 * shows the search history; results use the same row actions as the friend list.
 */
public class SearchFriendActivity extends BaseActivity implements SearchHistoryAdapter.HistoryClickListener,
        SearchFriendResultAdapter.SearchFriendActionListener {
    /**
     * Passed to the detail page. onActivityResult does not compare it, so any child returning
     * RESULT_OK triggers a new search.
     */
    private static final int REQUEST_DETAIL = 1000;

    private EditText mEtSearch;
    private ImageButton mBtnClean;
    private TextView mTvResult;
    private SwipeMenuListView mListView;

    private SearchHistoryAdapter historyAdapter;
    private SearchFriendResultAdapter resultAdapter;
    /**
     * Null until the first search. The keyboard action and history clicks set it through search.
     */
    private String lastKeyword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);

        mEtSearch = findViewById(R.id.et_search);
        mBtnClean = findViewById(R.id.btn_clean);
        mTvResult = findViewById(R.id.tv_result);
        mListView = findViewById(R.id.swipe_menu_list_view);

        findViewById(R.id.btn_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        mBtnClean.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // Emptying the text triggers afterTextChanged, which brings back the history list.
                mEtSearch.setText("");
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing never searches by itself; only the keyboard search action or a history
                // click does. An empty box hides the result header and shows history again.
                if (s.length() == 0) {
                    mBtnClean.setVisibility(View.INVISIBLE);
                    mTvResult.setVisibility(View.GONE);
                    mListView.setAdapter(historyAdapter);
                } else {
                    mBtnClean.setVisibility(View.VISIBLE);
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (returns true). Any other action returns
                // false, so the system handles it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mEtSearch.getText().toString().trim();
                    // A keyword of only spaces trims to empty and gets a toast instead of a
                    // request.
                    if (TextUtils.isEmpty(keyword)) {
                        showToast(R.string.please_input_search_keywords);
                    } else {
                        search(keyword);
                    }
                    return true;
                }
                return false;
            }
        });

        historyAdapter = new SearchHistoryAdapter(this, AppSettings.SEARCH_FRIEND, this);
        resultAdapter = new SearchFriendResultAdapter(this, this, mListView);
        mListView.setAdapter(historyAdapter);
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy, so the keywords gathered during this visit are kept.
        historyAdapter.saveHistory();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so only the result code decides.
        if (resultCode == RESULT_OK) {
            // Passed on so the friend list reloads too.
            setResult(RESULT_OK);
            // Guards against a result arriving before any search has set lastKeyword.
            if (!TextUtils.isEmpty(lastKeyword)) {
                search(lastKeyword);
            }
        }
    }

    private void search(final String keyword) {
        // Stored before the request is sent, so later repeats use this keyword even when this
        // request fails.
        lastKeyword = keyword;
        showLoadingDialog();
        new AppRequestBuilder<List<Friend>, Void>(this)
                .setUrl("v1/Im/friend_list")
                .addParam("key", keyword)
                .addParam("p", 1)
                .addParam("list_rows", 100)
                .setRespType(new TypeToken<List<Friend>>() {
                }.getType())
                .setListener(new HttpCallback<List<Friend>, Void>() {
                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                        // The keyword goes into the history even when the search fails.
                        historyAdapter.addHistory(keyword);
                    }

                    @Override
                    public void onSuccess(List<Friend> list, Void extra, String msg) {
                        dismissLoadingDialog();
                        historyAdapter.addHistory(keyword);
                        mTvResult.setVisibility(View.VISIBLE);
                        // The keyword is HTML-encoded before it is placed in the HTML string, so a
                        // keyword like a<b shows as text (a&lt;b) instead of being read as markup.
                        mTvResult.setText(Html.fromHtml(getString(R.string.hf_search_result, TextUtils.htmlEncode(keyword))));
                        // The adapter is switched before setData, so the results replace the
                        // history rows on screen.
                        mListView.setAdapter(resultAdapter);
                        resultAdapter.setData(list);
                        // Both a null and an empty list count as no result.
                        if (list == null || list.isEmpty()) {
                            showToast(R.string.no_search_result);
                        }
                    }
                })
                .build()
                .execute();
    }

    @Override
    public void onHistoryClick(String keyword) {
        mEtSearch.setText(keyword);
        // Puts the cursor after the inserted keyword.
        mEtSearch.setSelection(keyword.length());
        // setText with a non-empty keyword only shows the clean button, so the search has to be
        // started here.
        search(keyword);
    }

    @Override
    public void onDeleteClick(Friend friend) {
        // The open swipe menu is closed before the confirm dialog appears.
        mListView.closeSwipeMenu();
        FriendActions.confirmDelete(this, friend, new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                // Delete rows exist only in the result list, which is shown only after search has
                // set lastKeyword.
                search(lastKeyword);
            }
        });
    }

    @Override
    public void onAvatarClick(Friend friend) {
        // Started for a result, so a change made on the detail page comes back through
        // onActivityResult.
        FriendDetailActivity.start(this, friend.getImUserName(), REQUEST_DETAIL);
    }

    @Override
    public void onItemClick(Friend friend) {
        ChatActivity.startChat(this, ChatActivity.CHATTYPE_SINGLE, friend.getImUserName());
    }
}
