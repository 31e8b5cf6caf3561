/*
 * Lists friends page by page through FriendListRequest, lets the user toggle them in the shared
 * ChatMemberSelector and, on confirm, either creates a group or adds the picks to an existing one.
 * Paging state lives in page, loading and hasMore: loadFriends(true) restarts at the first page
 * and replaces the rows, loadFriends(false) appends, and the scroll listener asks for more only
 * when the last row sits flush with the list bottom. A keyword search replaces the rows with one
 * result page. Selection is not stored here; the adapter and the confirm button both read it from
 * ChatMemberSelector, so each toggle refreshes both.
 */
package com.miriro.fauten.activity.conversation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.conversation.adapter.SelectFriendsAdapter;
import com.miriro.fauten.activity.conversation.dialog.GroupNameDialog;
import com.miriro.fauten.activity.conversation.model.ChatMember;
import com.miriro.fauten.activity.conversation.request.FriendListRequest;
import com.miriro.fauten.activity.conversation.selection.ChatMemberSelector;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks friends for a discussion group. Without a "group_id" extra the picked friends start a new
 * group (after a name is given) and its chat opens; with one they are added to that group and the
 * caller gets RESULT_OK. ChatMemberSelector.initMembers must have run for this selection.
 */
public class SelectFriendsActivity extends BaseActivity implements SelectFriendsAdapter.FriendSelectListener {
    /**
     * Intent key for the target group. An absent or empty value means a new group is created on
     * confirm.
     */
    private static final String EXTRA_GROUP_ID = "group_id";
    /**
     * Page numbers start at 1; page > FIRST_PAGE therefore means at least one page has already
     * arrived.
     */
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 50;

    private EditText mEtSearch;
    private ListView mListView;
    private Button mBtnConfirm;
    private SelectFriendsAdapter adapter;
    private String groupId;
    private int page = FIRST_PAGE;
    private boolean loading;
    private boolean hasMore = true;

    /**
     * Opens the picker for a result. Passing null or an empty groupId selects create mode instead
     * of add-members mode.
     */
    public static void start(Activity activity, String groupId, int requestCode) {
        Intent intent = new Intent(activity, SelectFriendsActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_friends);
        // May be null; confirm() treats null and empty alike through TextUtils.isEmpty.
        groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);

        mEtSearch = findViewById(R.id.et_search);
        mListView = findViewById(R.id.list_view);
        mBtnConfirm = findViewById(R.id.btn_confirm);
        findViewById(R.id.btn_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        mBtnConfirm.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                confirm();
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; other actions return false so the
                // default behaviour continues. An empty or all-blank keyword reloads the full list
                // from the first page.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = mEtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        loadFriends(true);
                    } else {
                        search(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int count, int total) {
                // More is fetched only when no request is in flight, more pages are expected, at
                // least one page has arrived, the rows overflow the screen (count < total) and the
                // last row is visible. E.g. with 50 rows and 10 visible, first 40 + count 10 ==
                // total 50 passes. A search resets page to 1, which also fails the page check.
                if (!loading && hasMore && page > FIRST_PAGE && count < total && first + count == total) {
                    // first + count == total already holds while the last row is only partly
                    // shown, so its bottom edge must also meet the list height before a page is
                    // requested.
                    View last = view.getChildAt(view.getChildCount() - 1);
                    if (last != null && last.getBottom() == view.getHeight()) {
                        loadFriends(false);
                    }
                }
            }
        });

        adapter = new SelectFriendsAdapter(this, this);
        mListView.setAdapter(adapter);
        updateConfirm();
        loadFriends(true);
    }

    /**
     * loading is set before the request and cleared in both callbacks, which keeps the scroll
     * listener from starting a second request for the same page.
     */
    private void loadFriends(final boolean reset) {
        if (reset) {
            page = FIRST_PAGE;
            hasMore = true;
        }
        loading = true;
        showLoadingDialog();
        new FriendListRequest(this, page, PAGE_SIZE, new HttpCallback<List<ChatMember>, Void>() {
            @Override
            public void onFail(Void extra, String code, String msg) {
                loading = false;
                dismissLoadingDialog();
                showToast(msg);
            }

            @Override
            public void onSuccess(List<ChatMember> list, Void extra, String msg) {
                loading = false;
                dismissLoadingDialog();
                if (reset) {
                    adapter.setData(list);
                } else {
                    adapter.addData(list);
                }
                // Members already in the group are filtered out, so a short page is not the end;
                // paging stops at a page that came back empty.
                if (list != null && !list.isEmpty()) {
                    // page advances only on a non-empty result; after a failure it stays put, so
                    // the next scroll asks for the same page again.
                    page++;
                } else {
                    // An empty page ends paging until a reset load (empty-keyword search) sets
                    // hasMore back to true.
                    hasMore = false;
                }
            }
        }).execute();
    }

    /**
     * Loads matches for the keyword with the keyword form of FriendListRequest, which takes no
     * page or size.
     */
    private void search(String keyword) {
        // Search results are a single page, so scrolling does not load more.
        page = FIRST_PAGE;
        showLoadingDialog();
        new FriendListRequest(this, keyword, new HttpCallback<List<ChatMember>, Void>() {
            @Override
            public void onFail(Void extra, String code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }

            @Override
            public void onSuccess(List<ChatMember> list, Void extra, String msg) {
                dismissLoadingDialog();
                adapter.setData(list);
                // A null or empty result clears the list and shows the no-result toast.
                if (list == null || list.isEmpty()) {
                    showToast(R.string.no_search_result);
                }
            }
        }).execute();
    }

    @Override
    public void onFriendSelected(ChatMember member) {
        ChatMemberSelector.getInstance().toggleMember(member);
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    /**
     * Zero picks shows the plain confirm label; otherwise the f_confirm format is filled with the
     * count, e.g. 3 picks gives that text with 3 in it.
     */
    private void updateConfirm() {
        int count = ChatMemberSelector.getInstance().getSelectedCount();
        if (count == 0) {
            mBtnConfirm.setText(R.string.confirm);
        } else {
            mBtnConfirm.setText(getString(R.string.f_confirm, count));
        }
    }

    /**
     * Nothing is sent when no friend is picked; a toast asks for a selection instead.
     */
    private void confirm() {
        List<ChatMember> members = ChatMemberSelector.getInstance().getSelectedMembers();
        if (members.isEmpty()) {
            showToast(R.string.please_select_friends);
            return;
        }
        // Members are sent by their mobile value, comma-joined: picks with mobiles a and b send
        // "a,b".
        List<String> ids = new ArrayList<>();
        for (ChatMember member : members) {
            ids.add(member.getMobile());
        }
        final String accounts = TextUtils.join(",", ids);
        // In create mode the request waits for the name dialog's confirm; in add mode it is sent
        // at once.
        if (TextUtils.isEmpty(groupId)) {
            showDialogSafety(new GroupNameDialog(this, new GroupNameDialog.NameConfirmListener() {
                @Override
                public void onConfirm(String name) {
                    createGroup(name, accounts);
                }
            }));
        } else {
            addMembers(accounts);
        }
    }

    /**
     * The server answers with the new group's id, whose chat then opens.
     */
    private void createGroup(String name, String accounts) {
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl(GroupActions.PATH_CREATE)
                .addParam("name", name)
                .addParam("accounts", accounts)
                .setRespType(String.class)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(String newGroupId, Void extra, String msg) {
                        dismissLoadingDialog();
                        // RESULT_OK is set before the chat opens and the picker finishes, so the
                        // caller still receives it.
                        setResult(RESULT_OK);
                        if (!TextUtils.isEmpty(newGroupId)) {
                            // Double quotes are removed and whitespace trimmed before use, so a
                            // response of "\"12\"" opens group 12. An empty id opens no chat, but
                            // the picker still closes.
                            ChatActivity.startChat(SelectFriendsActivity.this, ChatActivity.CHATTYPE_GROUP,
                                    newGroupId.replace("\"", "").trim());
                        }
                        finish();
                    }
                })
                .build()
                .execute();
    }

    /**
     * Adds the picked accounts to groupId. On success the picker closes with RESULT_OK; on failure
     * it stays open with the selection kept, so confirm can be pressed again.
     */
    private void addMembers(String accounts) {
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl(GroupActions.PATH_ADD_MEMBERS)
                .addParam("group_id", groupId)
                .addParam("accounts", accounts)
                .setRespType(String.class)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(String result, Void extra, String msg) {
                        dismissLoadingDialog();
                        setResult(RESULT_OK);
                        finish();
                    }
                })
                .build()
                .execute();
    }
}
