/*
 * Shows the friend list in pages of PAGE_SIZE rows. The next page loads when the user scrolls to
 * the very bottom, and the list reloads from the first page after a delete or after any screen
 * opened for a result reports RESULT_OK. The scroll listener and loadFriends share the page,
 * loading and lastPageLoaded fields, which decide whether another page may be requested. The count
 * of pending friend requests is fetched again on every resume. Rows report clicks back through
 * FriendContactsAdapter.FriendActionListener: a row opens the chat, the avatar opens the friend's
 * detail, and delete goes through FriendActions.confirmDelete.
 */
package com.miriro.fauten.activity.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.conversation.ChatActivity;
import com.miriro.fauten.activity.conversation.DiscussionGroupActivity;
import com.miriro.fauten.activity.conversation.SelectFriendsActivity;
import com.miriro.fauten.activity.conversation.selection.ChatMemberSelector;
import com.miriro.fauten.activity.friends.adapter.FriendContactsAdapter;
import com.miriro.fauten.activity.friends.model.Friend;
import com.miriro.fauten.activity.friends.model.NewFriend;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.MenuItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.menu.MenuPopup;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:好友通讯录
 * The friend list, paged PAGE_SIZE rows at a time, with the entries to new friend requests,
 * discussion groups and friend search. A row opens the chat, the avatar the friend's detail, and
 * the swipe menu deletes the friend.
 */
public class FriendContactsActivity extends BaseButterKnifeActivity implements FriendContactsAdapter.FriendActionListener {
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 50;
    /**
     * Shared by the search, new-friend and detail screens; onActivityResult ignores the request
     * code and reloads on any RESULT_OK.
     */
    private static final int REQUEST_DETAIL = 1000;

    @BindView(R.id.rl_empty)
    RelativeLayout mRlEmpty;
    @BindView(R.id.swipe_menu_list_view)
    SwipeMenuListView mSwipeMenuListView;
    @BindView(R.id.tv_new_friend_count)
    TextView mTvNewFriendCount;

    private FriendContactsAdapter adapter;
    private MenuPopup menu;
    /**
     * Page to request next; it moves past FIRST_PAGE only after a full page arrived.
     */
    private int page = FIRST_PAGE;
    /**
     * True while a friend_list request is out; the scroll listener checks it so that resting at
     * the bottom does not request the same page twice.
     */
    private boolean loading;
    /**
     * Set when a successful answer is short or null, and cleared only by a reset.
     */
    private boolean lastPageLoaded;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_contacts);
        findViewById(R.id.btn_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });

        adapter = new FriendContactsAdapter(this, this, mSwipeMenuListView);
        mSwipeMenuListView.setAdapter(adapter);
        mSwipeMenuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int count, int total) {
                // The next page loads when the last row sits flush with the bottom.
                if (!loading && !lastPageLoaded && page > FIRST_PAGE && count < total && first + count == total) {
                    View last = view.getChildAt(view.getChildCount() - 1);
                    if (last != null && last.getBottom() == view.getHeight()) {
                        loadFriends(false);
                    }
                }
            }
        });
        loadFriends(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadNewFriendCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A changed remark or a handled request changes the list.
        if (resultCode == RESULT_OK) {
            // A reset replaces the rows with page 1 and scrolls back to the top.
            loadFriends(true);
        }
    }

    @OnClick({R.id.btn_menu, R.id.ll_search, R.id.ll_new_friend, R.id.ll_discussion_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_menu:
                showMenu(view);
                break;
            case R.id.ll_search:
                startActivityForResult(SearchFriendActivity.class, REQUEST_DETAIL);
                break;
            case R.id.ll_new_friend:
                startActivityForResult(NewFriendActivity.class, REQUEST_DETAIL);
                break;
            case R.id.ll_discussion_group:
                startActivity(DiscussionGroupActivity.class);
                break;
        }
    }

    private void showMenu(View anchor) {
        // The popup and its items are built once and reused on later taps.
        if (menu == null) {
            menu = new MenuPopup(this, new MenuPopup.MenuClickListener() {
                @Override
                public void onMenuClick(int position, MenuItem item) {
                    // Positions follow the order the items are added below.
                    if (position == 0) {
                        startActivity(AddFriendActivity.class);
                    } else {
                        ChatMemberSelector.getInstance().initMembers(null);
                        SelectFriendsActivity.start(FriendContactsActivity.this, null, 0);
                    }
                }
            });
            List<MenuItem> items = new ArrayList<>();
            items.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.add_frend));
            items.add(new MenuItem(R.drawable.add_groups, R.string.create_discussion_group));
            menu.setMenuItems(items);
        }
        menu.show(anchor);
    }

    /**
     * Loads the first page again when reset is true, otherwise the next page, which is appended.
     */
    private void loadFriends(final boolean reset) {
        if (reset) {
            // Reset clears the paging state before the request, so the request below asks for page
            // 1.
            page = FIRST_PAGE;
            lastPageLoaded = false;
        }
        loading = true;
        showLoadingDialog();
        new AppRequestBuilder<List<Friend>, Void>(this)
                .setUrl("v1/Im/friend_list")
                .addParam("p", page)
                .addParam("list_rows", PAGE_SIZE)
                .setRespType(new TypeToken<List<Friend>>() {
                }.getType())
                .setListener(new HttpCallback<List<Friend>, Void>() {
                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        loading = false;
                        dismissLoadingDialog();
                        showToast(msg);
                        // A failed reset shows an empty list. A failed append keeps the rows and
                        // leaves page unchanged, so the next scroll to the bottom asks for the
                        // same page again.
                        if (reset) {
                            adapter.setData(new ArrayList<Friend>());
                            mRlEmpty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(List<Friend> list, Void extra, String msg) {
                        loading = false;
                        dismissLoadingDialog();
                        if (reset) {
                            adapter.setData(list);
                            mSwipeMenuListView.setSelection(0);
                        } else {
                            adapter.addData(list);
                        }
                        // Only a full page moves page forward: 50 rows from page 1 sets page to 2,
                        // while 12 rows marks the end. A last page of exactly 50 rows still
                        // advances, and the next, shorter answer then sets lastPageLoaded.
                        if (list != null && list.size() >= PAGE_SIZE) {
                            page++;
                        } else {
                            lastPageLoaded = true;
                        }
                        // Uses the adapter's total count, so a short or empty later page does not
                        // show the empty view over rows already loaded.
                        mRlEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    }
                })
                .build()
                .execute();
    }

    /**
     * Shows the number of friend requests still waiting for an answer.
     */
    private void loadNewFriendCount() {
        new AppRequestBuilder<List<NewFriend>, Void>(this)
                .setUrl(NewFriendActivity.APPLY_LIST_PATH)
                .setRespType(new TypeToken<List<NewFriend>>() {
                }.getType())
                .setListener(new HttpCallback<List<NewFriend>, Void>() {
                    @Override
                    public void onFail(Void extra, String code, String msg) {
                        // On failure the badge is hidden rather than left showing an old number.
                        mTvNewFriendCount.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(List<NewFriend> list, Void extra, String msg) {
                        int count = list == null ? 0 : list.size();
                        if (count > 0) {
                            mTvNewFriendCount.setVisibility(View.VISIBLE);
                            // Counts above 99 are capped, so 120 shows as 99+.
                            mTvNewFriendCount.setText(count > 99 ? "99+" : String.valueOf(count));
                        } else {
                            mTvNewFriendCount.setVisibility(View.GONE);
                        }
                    }
                })
                .build()
                .execute();
    }

    @Override
    public void onDeleteClick(final Friend friend) {
        // The swipe menu closes before the dialog opens; once the server confirms the deletion,
        // the list reloads from the first page.
        mSwipeMenuListView.closeSwipeMenu();
        FriendActions.confirmDelete(this, friend, new Runnable() {
            @Override
            public void run() {
                loadFriends(true);
            }
        });
    }

    @Override
    public void onAvatarClick(Friend friend) {
        FriendDetailActivity.start(this, friend.getImUserName(), REQUEST_DETAIL);
    }

    @Override
    public void onItemClick(Friend friend) {
        ChatActivity.startChat(this, ChatActivity.CHATTYPE_SINGLE, friend.getImUserName());
    }
}
