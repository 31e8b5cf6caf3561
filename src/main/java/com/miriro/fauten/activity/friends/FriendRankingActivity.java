/*
 * Shows the user's ranking among friends and a paged list of friends ranked by customer total or
 * follow-up total, fetched from the friend_charts endpoint. refresh loads the first page together
 * with the summary figures and replaces the list. The list's scroll listener calls loadNextPage to
 * append later pages, and the menu switches sortType and refreshes. The page field carries the
 * paging state between these calls: a value above FIRST_PAGE means more pages may exist.
 */
package com.miriro.fauten.activity.friends;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.friends.adapter.RankingAdapter;
import com.miriro.fauten.activity.friends.model.RankingExtra;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.task.team.model.Teaminfolhbmodel;
import com.miriro.fauten.http.model.MenuItem;
import com.miriro.fauten.menu.MenuPopup;

import java.util.ArrayList;
import java.util.List;

public class FriendRankingActivity extends BaseButterKnifeActivity {
    /**
     * Sent as the "sort" parameter and also equal to the menu positions, since showMenu adds the
     * customer item first and the follow-up item second.
     */
    public static final int SORT_CUSTOMERS = 0; //客户总数
    public static final int SORT_FOLLOWUP = 1;  //跟进总数

    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 50;

    /**
     * Next page to request; set back to FIRST_PAGE whenever paging finishes or restarts.
     */
    private int page = FIRST_PAGE;
    /**
     * True while a loadNextPage request is in flight, so the scroll listener does not start
     * another.
     */
    private boolean loading;
    private RankingAdapter adapter;
    private int sortType = SORT_CUSTOMERS;

    @BindView(R.id.tv_ranking_in_friend)
    TextView mTvRankingInFriend;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.btn_menu)
    ImageButton mBtnMenu;
    @BindView(R.id.tv_sort_type)
    TextView mTvSortType;
    @BindView(R.id.tv_num)
    TextView mTvNum;

    private void loadNextPage() {
        loading = true;
        showLoadingDialog();
        new AppRequestBuilder<List<Teaminfolhbmodel>, Void>(this)
                .setUrl("v1/Im/friend_charts")
                .addParam("sort", sortType)  //0 客户总数 ，1 跟进总数
                .addParam("p", page)
                .addParam("list_rows", PAGE_SIZE)
                .setRespType(new TypeToken<List<Teaminfolhbmodel>>(){}.getType())
                .setListener(new HttpCallback<List<Teaminfolhbmodel>, Void>() {
                    @Override
                    public void onFail(Void extra, String status, String message) {
                        loading = false;
                        dismissLoadingDialog();
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(List<Teaminfolhbmodel> list, Void extra, String msg) {
                        loading = false;
                        dismissLoadingDialog();
                        adapter.addData(list);
                        // A full page of 50 moves on to the next page, while a shorter or null
                        // page sets page back to FIRST_PAGE, which stops scroll loading. For 120
                        // friends: refresh gets 50 (page 2), the next call gets 50 (page 3), then
                        // 20 (page 1).
                        if (list != null && list.size() >= PAGE_SIZE) {
                            page++;
                        } else {
                            page = FIRST_PAGE;
                        }
                    }
                })
                .build()
                .execute();
    }

    private void refresh() {
        showLoadingDialog();
        // Restarts from page 1 and also asks for the RankingExtra summary, which fills the
        // ranking, the sort caption and the user's own count.
        page = FIRST_PAGE;
        new AppRequestBuilder<List<Teaminfolhbmodel>, RankingExtra>(this)
                .setUrl("v1/Im/friend_charts")
                .addParam("sort", sortType)  //0 客户总数 ，1 跟进总数
                .addParam("p", page)
                .addParam("list_rows", PAGE_SIZE)
                .setRespType(new TypeToken<List<Teaminfolhbmodel>>(){}.getType())
                .setExtraType(RankingExtra.class)
                .setListener(new HttpCallback<List<Teaminfolhbmodel>, RankingExtra>() {
                    @Override
                    public void onFail(RankingExtra extra, String status, String message) {
                        dismissLoadingDialog();
                        showToast(message);
                    }

                    @Override
                    public void onSuccess(List<Teaminfolhbmodel> list, RankingExtra extra, String msg) {
                        dismissLoadingDialog();
                        mTvRankingInFriend.setText(String.valueOf(extra.getRanking()));

                        if (sortType == SORT_CUSTOMERS) {
                            mTvSortType.setText(R.string.total_num_customers);
                            mTvNum.setText(String.valueOf(extra.getMyClient()));
                        } else {
                            mTvSortType.setText(R.string.total_num_followup);
                            mTvNum.setText(String.valueOf(extra.getMyFollow()));
                        }
                        // Replaces the list and scrolls to the top; page advances only when the
                        // first page is full, so a short first page leaves scroll loading off.
                        adapter.setRankingData(list, sortType);
                        mListView.setSelection(0);
                        if (list != null && list.size() >= PAGE_SIZE) {
                            page++;
                        }
                    }
                })
                .build()
                .execute();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_ranking);

        adapter = new RankingAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int first, int count, int total) {
                // Loads more only when no load is running, more pages are expected, the list
                // overflows the screen and the last row is visible with its bottom flush against
                // the list's bottom edge.
                if (!loading && page > FIRST_PAGE) {
                    if (count < total && first + count == total) {
                        View v = view.getChildAt(view.getChildCount() - 1);
                        if (v != null && v.getBottom() == view.getHeight()) {
                            loadNextPage();
                        }
                    }
                }
            }
        });

        refresh();
    }

    @OnClick(R.id.btn_menu)
    public void onViewClicked() {
        showMenu(mBtnMenu);
    }

    private MenuPopup menu;
    private void showMenu(View anchor) {
        // The popup is built once and reused; choosing the active sort does nothing, and any other
        // choice refreshes from page 1.
        if (menu == null) {
            menu = new MenuPopup(this, new MenuPopup.MenuClickListener() {
                @Override
                public void onMenuClick(int position, MenuItem item) {
                    if (sortType != position) {
                        sortType = position;
                        refresh();
                    }
                }
            });

            List<MenuItem> items = new ArrayList<>();
            items.add(new MenuItem(R.drawable.icon31, R.string.total_num_customers));
            items.add(new MenuItem(R.drawable.icon31, R.string.total_num_followup));
            menu.setMenuItems(items);
        }
        menu.show(anchor);
    }
}
