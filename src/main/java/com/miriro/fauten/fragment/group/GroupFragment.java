/*
 * Shows the user's teams as an expandable list whose groups are teams and whose children are each
 * team's members. On creation it draws the list from a cached JSON copy under "grouplist" and
 * falls back to a server fetch when no usable copy exists. It fetches again on pull-to-refresh,
 * retry, pinning, a forced refresh and a reconnect after a failed fetch. The fields list, type and
 * positions are shared by all of these paths: list backs both the adapter and every click handler
 * by index, and type and positions record the last expanded group so it can be reopened after
 * reload. Clicking a team opens one of two popup menus, chosen by the team's admin value, and each
 * menu item starts another screen with the team id.
 */
package com.miriro.fauten.fragment.group;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.Zxing.GetqrcodeActivity;
import com.miriro.fauten.activity.customer.FollowupCustomerActivitys;
import com.miriro.fauten.activity.friends.AddFriendActivity;
import com.miriro.fauten.activity.team.AddmyGroupnameActivity;
import com.miriro.fauten.activity.team.ContactsHaisetlistActivity;
import com.miriro.fauten.activity.team.ContactscopyActivity;
import com.miriro.fauten.activity.team.ContactsdispenseActivity;
import com.miriro.fauten.activity.team.ContactsfollwActivity;
import com.miriro.fauten.activity.team.ContactspublicActivity;
import com.miriro.fauten.activity.team.GrouppayActivity;
import com.miriro.fauten.activity.team.IntoGroupnameActivity;
import com.miriro.fauten.activity.team.MygroupMessageactivity;
import com.miriro.fauten.adapter.TeamExpandableAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.base.BaseFragment;
import com.miriro.fauten.broadcast.NetworkCallback;
import com.miriro.fauten.cache.CacheStore;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.dialog.NicknameDialog;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.team.TeamListRequest;
import com.miriro.fauten.http.model.MenuItem;
import com.miriro.fauten.http.model.Teamlistmodel;
import com.miriro.fauten.http.model.UserInfo;
import com.miriro.fauten.http.task.team.model.TeamGotoTopTask;
import com.miriro.fauten.menu.MenuListPopup;
import com.miriro.fauten.menu.MenuPopup;
import com.miriro.fauten.utils.UserDisplayNames;
import com.miriro.fauten.view.swipe.SwipeMenuRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表
 */

public class GroupFragment extends BaseFragment {


    private static final String TAG = "GroupFragment";

    /**
     * Static, so it is shared by every instance and can be set without one. setForceRefresh sets
     * it, and onResumeLazy clears it and fetches once.
     */
    private static boolean sForceRefresh;

    /**
     * Group positions in this view index list directly, so list and the adapter's groups must hold
     * the same teams in the same order.
     */
    ExpandableListView expandablelist;

    SwipeMenuRefreshLayout swipeMenuRefreshLayout;

    /**
     * Content container, shown after a successful fetch or a cached load, with ll_empty toggled
     * inside that state for a zero-length list.
     */
    private LinearLayout showviewlinner;

    /**
     * Shown only when a fetch fails while nothing is listed yet.
     */
    private RelativeLayout showviewlinner1;
    /**
     * True when the most recent group event was an expand and false after a collapse, so a reload
     * knows whether to reopen positions.
     */
    private boolean type = false;
    /**
     * Result of the last fetch. It starts true, so a reconnect does not refetch until a fetch has
     * failed; the cache path never changes it.
     */
    private boolean type1 = true;
    /**
     * Index of the last expanded group. Menu cases that open the add screen also write it, and
     * swipe refresh resets it to 0.
     */
    private int positions;

    Gson gson;

    private LinearLayout ll_empty;

    TeamExpandableAdapter adapter;
    /**
     * Replaced wholesale on each load rather than edited in place; the adapter gets the new list
     * through setGroups.
     */
    List<Teamlistmodel> list;
    /**
     * Holds the JSON of the team list under "grouplist" and of the user info under "myuserinfo".
     */
    CacheStore mCache;
    private ImageButton add_more;
    /**
     * Built once and reused, since its items do not depend on a team.
     */
    private MenuPopup mMenuPop;
    /**
     * Rebuilt on every show because its listener captures the clicked group index.
     */
    private MenuListPopup mMenuPop1;
    private MenuListPopup mMenuPop2;
    private TextView title;

    /**
     * 请求接口列表
     */
    private void Getdata() {
        // The request runs asynchronously, so the pull spinner is stopped at once; the callbacks
        // only dismiss the loading dialog.
        swipeMenuRefreshLayout.setRefreshing(false);
        new TeamListRequest(getActivity(), new HttpCallback<List<Teamlistmodel>, Void>() {
            @Override
            public void onSuccess(List<Teamlistmodel> aVoid, Void extra, String reqId) {
                dismissLoadingDialog();
                // The new list replaces the old one and its JSON overwrites the cache, so the next
                // cold start draws this data.
                list = aVoid;
                mCache.put("grouplist", gson.toJson(aVoid));
                // Marks the fetch as good, so the network callback stops refetching on reconnect.
                type1 = true;
                // A zero-length reply still shows the content container, with ll_empty visible in
                // it; the error view is hidden either way.
                if (list.size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    showviewlinner1.setVisibility(View.GONE);
                    showviewlinner.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                    showviewlinner1.setVisibility(View.GONE);
                    showviewlinner.setVisibility(View.VISIBLE);
                }
                // setGroups swaps in the new teams; the expand and collapse calls below then
                // restore which group is open.
                adapter.setGroups(aVoid);

                // The listeners set in init run on these calls. With type true and positions 2,
                // collapse(2) sets type false, then expand(2) sets it true again, so group 2 is
                // open with fresh children and the state is unchanged. Any exception falls back to
                // expanding and then collapsing group 0.
                if (type) {
                    try {
                        expandablelist.collapseGroup(positions);
                        expandablelist.expandGroup(positions);

                    } catch (Exception e) {
                        expandablelist.expandGroup(0);
                        expandablelist.collapseGroup(0);
                    }
                } else {
                    // Expand then collapse leaves group positions closed; the collapse listener
                    // sets type back to false.
                    try {
                        expandablelist.expandGroup(positions);
                        expandablelist.collapseGroup(positions);
                    } catch (Exception e) {
                        expandablelist.expandGroup(0);
                        expandablelist.collapseGroup(0);
                    }
                }
            }

            @Override
            public void onFail(Void aVoid, String errNo, String errMsg) {
                // The error view replaces the list only when nothing is displayed; otherwise the
                // stale list stays visible and only the toast appears.
                dismissLoadingDialog();
                showToast(errMsg);
                if (list == null || list.size() == 0) {
                    showviewlinner1.setVisibility(View.VISIBLE);
                    showviewlinner.setVisibility(View.GONE);
                    ll_empty.setVisibility(View.GONE);
                }
                // Lets the network callback in onCreateLazy retry this fetch when connectivity
                // returns.
                type1 = false;
            }
        }).execute();
    }

    /**
     * 读取缓存的列表，没有缓存时请求接口
     */
    private void Getdatas() {
        // Starts empty, so the click handlers never see null even when the cache is missing.
        list = new ArrayList<>();
        String mylist = mCache.getAsString("grouplist");
        if (mylist != null) {
            // The TypeToken keeps the element type, so Gson builds Teamlistmodel objects instead
            // of generic maps. A null result falls through to a network fetch.
            List<Teamlistmodel> teamlistmodels = gson.fromJson(mylist, new TypeToken<List<Teamlistmodel>>() {
            }.getType());
            if (teamlistmodels != null) {
                list = teamlistmodels;
                // Same visibility rules as a successful fetch in Getdata.
                if (list.size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    showviewlinner1.setVisibility(View.GONE);
                    showviewlinner.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                    showviewlinner1.setVisibility(View.GONE);
                    showviewlinner.setVisibility(View.VISIBLE);
                }
                adapter.setGroups(list);
                // Getdatas is only called from onCreateLazy right after init, when type is still
                // false and positions is 0, so the else branch is the one reached there.
                if (type) {
                    // Expands and collapses indices 0 to 4 in turn. Failures for missing groups
                    // are ignored, so at most five groups are touched. Each expand also runs the
                    // listener that overwrites positions.
                    for (int i = 0; i < 5; i++) {
                        try {
                            expandablelist.expandGroup(i);
                            expandablelist.collapseGroup(i);
                        } catch (Exception e) {

                        }
                    }

                    try {
                        expandablelist.collapseGroup(positions);
                        expandablelist.expandGroup(positions);

                    } catch (Exception e) {
                        expandablelist.expandGroup(0);
                        expandablelist.collapseGroup(0);
                    }
                } else {
                    for (int i = 0; i < 5; i++) {
                        try {
                            expandablelist.expandGroup(i);
                            expandablelist.collapseGroup(i);
                        } catch (Exception e) {

                        }
                    }

                    // Ends with group positions closed; on failure, group 0 is tried the same way.
                    try {
                        expandablelist.expandGroup(positions);
                        expandablelist.collapseGroup(positions);
                    } catch (Exception e) {
                        expandablelist.expandGroup(0);
                        expandablelist.collapseGroup(0);
                    }
                }
            } else {
                // The cache held text that parsed to null, so the list is fetched instead.
                Getdata();
            }

        } else {
            // No cached copy yet, typically the first launch, so the list comes from the server.
            Getdata();
        }
    }


    /**
     * Asks the server to pin the team with this id. On success the whole list is refetched, so the
     * new order comes from the server. On failure only a toast appears and the list stays as it
     * is.
     */
    private void Goto_top(int id) {
        new TeamGotoTopTask(this.getActivity(), String.valueOf(id), new HttpCallback<String, Void>() {

            @Override
            public void onSuccess(String s, Void extra, String reqId) {
                dismissLoadingDialog();
                Getdata();


            }

            @Override
            public void onFail(Void aVoid, String errNo, String errMsg) {
                dismissLoadingDialog();
                showToast(errMsg);
            }
        }).execute();
    }

    /**
     * Kept in a field so the button callbacks created with it can dismiss it.
     */
    private NicknameDialog dailiDialog;


    /**
     * Asks for a nickname before the copy flow of menu case 5. The parameter shadows the positions
     * field and names the clicked group in list.
     */
    private void ShowchangeNickname(final int positions) {
        dailiDialog = new NicknameDialog(getActivity(), new NicknameDialog.NicknameListener() {
            @Override
            public void onLeftBtnClick(View view) {
                dismissDialogSafety(dailiDialog);
            }

            @Override
            public void onRightBtnClick(View view, String realname) {
                // An empty or null name shows a toast and returns, leaving the dialog open for
                // another try.
                if (realname == null || realname.equals("")) {
                    showToast("方便成员间相互认识");
                    return;
                }
                showLoadingDialog();
                // Sends the nickname to v1/user/perfect_msg. The reply parsed as UserInfo is
                // written to "myuserinfo" and to the session, so the next case 5 check finds a
                // nickname and skips this dialog.
                new AppRequestBuilder<String, Void>(getActivity())
                        .setUrl("v1/user/perfect_msg")
                        .addParam("nickName", realname)
                        .setRespType(String.class).setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String s, Void extra, String reqId) {
                        dismissLoadingDialog();
                        dismissDialogSafety(dailiDialog);
                        try {
                            Gson gson = new Gson();
                            UserInfo userInfo = gson.fromJson(s, UserInfo.class);
                            mCache.put("myuserinfo", gson.toJson(userInfo));
                            UserSession.getInstance().setUserInfo(userInfo);
                            String uids = "";
                            // Keeps the uid of the last member whose admin value equals "队长". For
                            // members A (other value) and B ("队长", uid 7), uids becomes "7"; with
                            // no such member it stays empty.
                            for (int i = 0; i < list.get(positions).getLists().size(); i++) {
                                if (list.get(positions).getLists().get(i).getAdmin().equals("队长")) {
                                    uids = String.valueOf(list.get(positions).getLists().get(i).getUid());
                                }
                            }
                            Intent intent = new Intent(getActivity(), ContactscopyActivity.class);
                            intent.putExtra("team_id", String.valueOf(list.get(positions).getId()));
                            intent.putExtra("uids", uids);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(Void aVoid, String errNo, String errMsg) {
                        dismissLoadingDialog();
                        showToast(errMsg);
                    }
                }).build().execute();
            }
        });
        // Left cancels and right submits, matching onLeftBtnClick and onRightBtnClick above.
        dailiDialog.setLeftText("取消");
        dailiDialog.setRightText("提交");
        showDialogSafety(dailiDialog);
    }

    /**
     * 初始化
     */
    private void init() {
        // The adapter receives this empty list before any load, so it has data to draw from the
        // start.
        list = new ArrayList<>();
        swipeMenuRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        expandablelist = findViewById(R.id.expandablelist);
        ll_empty = findViewById(R.id.ll_empty);
        showviewlinner = findViewById(R.id.showviewlinner);
        showviewlinner1 = findViewById(R.id.showviewlinner1);
        add_more = findViewById(R.id.btn_menu);
        title = findViewById(R.id.title);

        // OnListClickCallback receives the group header clicks that open the menus and the call
        // action on a child row.
        adapter = new TeamExpandableAdapter(this.getActivity(), new OnListClickCallback(), list);
        expandablelist.setAdapter(adapter);
        // Removes the default expand arrow from the group rows.
        expandablelist.setGroupIndicator(null);
        expandablelist.setChildDivider(getResources().getDrawable(R.drawable.divider_padding_left));
        // Together with the collapse listener, this records expansion state for Getdata to restore
        // after a reload.
        expandablelist.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int i) {
                type = true;
                positions = i;
            }
        });

        expandablelist.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                // positions is left as it is, so a later reload can still refer to the last group
                // that was opened.
                type = false;
            }
        });

        // A member tap opens that member's follow-up screen with the team id, member uid, display
        // name and the team's admin and look values. Returning true marks the click as handled.
        expandablelist.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {

                Intent intent = new Intent(getActivity(), FollowupCustomerActivitys.class);
                intent.putExtra("team_id", String.valueOf(list.get(groupPosition).getId()));
                intent.putExtra("uid", String.valueOf(list.get(groupPosition).getLists().get(childPosition).getUid()));
                intent.putExtra("name", UserDisplayNames.getNickNameFirstDisplayName(list.get(groupPosition).getLists().get(childPosition)));
                intent.putExtra("admin", String.valueOf(list.get(groupPosition).getAdminStr()));
                intent.putExtra("look", String.valueOf(list.get(groupPosition).getLook()));
                startActivity(intent);


                return true;
            }
        });
        // Pull-to-refresh resets the expansion state and fetches; see OnListRefreshListener.
        swipeMenuRefreshLayout.setOnRefreshListener(new OnListRefreshListener());
        add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpop();
            }
        });

        findViewById(R.id.btn_add_immediately).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddmyGroupnameActivity.class);
            }
        });

        //重试
        findViewById(R.id.recet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Getdata();
            }
        });
    }


    /**
     * Takes no arguments; all data is loaded in onCreateLazy.
     */
    public static Fragment newInstance() {
        GroupFragment fragment = new GroupFragment();
        return fragment;
    }

    /**
     * Lets other screens ask for a reload without holding an instance; it takes effect on the next
     * onResumeLazy.
     */
    public static void setForceRefresh() {
        sForceRefresh = true;
    }

    /**
     * Order matters. gson and mCache must exist before init and Getdatas, and views and the adapter
     * must exist before Getdatas renders.
     */
    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        super.onCreateLazy(savedInstanceState);

        setContentView(R.layout.groups_customer);
        this.gson = new Gson();

        mCache = CacheStore.get(this.getActivity());
        init();
        Getdatas();
        // The title shows the connection state. A reconnect refetches only when the last fetch
        // failed (type1 false).
        receiver.setCallback(new NetworkCallback() {
            @Override
            public void UpdateUI(boolean isconnect) {
                if (isconnect) {
                    title.setText("团队");
                    if (!type1) {
                        Getdata();
                    }
                } else {
                    title.setText("团队(未连接)");
                }
            }
        });


    }


    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();


        setStatusBarColor(Color.WHITE);
        // The flag is cleared before fetching, so each setForceRefresh causes exactly one reload.
        if (sForceRefresh) {
            sForceRefresh = false;
            Getdata();
        }
    }

    /**
     * Bridges adapter events back to this fragment, resolving group positions through list.
     */
    private class OnListClickCallback implements TeamExpandableAdapter.TeamItemListener {
        @Override
        public void onItemClick(int groupPosition, View v) {
            // Teams whose admin value equals "队长" get the eight-item menu from showpop1; all
            // others get the seven-item menu from showpop2.
            if (list.get(groupPosition).getAdmin().equals("队长")) {
                showpop1(groupPosition, v);
            } else {
                showpop2(groupPosition, v);
            }
        }

        @Override
        public void onChildItemClick(int groupPosition, Teamlistmodel.ListsBean childBean) {
            // The fragment may be detached, in which case getActivity is null and the call is
            // skipped.
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.callCustomer(childBean.getMobile(), childBean.getUserName(), childBean.getUid());
            }
        }
    }

    /**
     * The values of which follow the order of the items added below: 0 creates a team and 1 joins
     * one.
     */
    private void showpop() {
        if (mMenuPop == null) {
            mMenuPop = new MenuPopup(getContext(), new MenuPopup.MenuClickListener() {
                @Override
                public void onMenuClick(int which, MenuItem item) {
                    switch (which) {
                        case 0:
                            startActivity(AddmyGroupnameActivity.class);
                            break;
                        case 1:
                            startActivity(IntoGroupnameActivity.class);
                            break;
                    }

                }
            });
            List<MenuItem> items = new ArrayList<>();
            items.add(new MenuItem(R.drawable.add_groups, R.string.add_group));
            items.add(new MenuItem(R.drawable.icon_xietong, R.string.into_group));
            mMenuPop.setMenuItems(items);
        }

        mMenuPop.showWithShadow(add_more);
    }

    /**
     * The null assignment forces the popup to be rebuilt on every click, so the listener refers to
     * the group just clicked. Case numbers must follow the order of the eight items added below.
     */
    private void showpop1(final int positionS, View view) {
        mMenuPop1 = null;
        if (mMenuPop1 == null) {
            mMenuPop1 = new MenuListPopup(getContext(), new MenuListPopup.MenuClickListener() {
                @Override
                public void onMenuClick(int which, MenuItem item) {
                    BaseActivity activity = (BaseActivity) getActivity();
                    switch (which) {
                        case 0:
                            Intent intent = new Intent(getActivity(), ContactsHaisetlistActivity.class);
                            intent.putExtra("team_id", String.valueOf(list.get(positionS).getId()));
                            startActivity(intent);

                            break;
                        case 1:
                            intent = new Intent(getActivity(), ContactspublicActivity.class);
                            intent.putExtra("team_id", String.valueOf(list.get(positionS).getId()));
                            startActivity(intent);
                            break;
                        case 2:
                            showpoppublic(list.get(positionS).getLists(), String.valueOf(list.get(positionS).getId()));
                            break;
                        case 3:
                            intent = new Intent(getActivity(), MygroupMessageactivity.class);
                            intent.putExtra("team_id", String.valueOf(list.get(positionS).getId()));
                            intent.putExtra("name", list.get(positionS).getName());
                            intent.putExtra("iscaptain", list.get(positionS).getAdmin());
                            startActivity(intent);
                            break;
                        case 4:
                            intent = new Intent(getActivity(), GetqrcodeActivity.class);
                            intent.putExtra("code", list.get(positionS).getCode());
                            intent.putExtra("name", list.get(positionS).getName());
                            startActivity(intent);
                            break;
                        case 5:
                            // Records this group as positions, the group Getdata reopens when type
                            // is true.
                            GroupFragment.this.positions = positionS;
                            intent = new Intent(getActivity(), AddFriendActivity.class);
                            intent.putExtra("team_id", String.valueOf(list.get(positionS).getId()));
                            intent.putExtra("iscaptain", list.get(positionS).getAdmin());
                            startActivity(intent);
                            break;
                        case 6:
                            // The pay screen opens only when requestLocationPermissions returns
                            // true; otherwise the tap does nothing.
                            if (activity.requestLocationPermissions()) {
                                intent = new Intent(getActivity(), GrouppayActivity.class);
                                intent.putExtra("team_id", String.valueOf(list.get(positionS).getId()));
                                startActivity(intent);
                            }
                            break;
                        case 7:
                            // Pinning refetches the list on success, so positionS may point to a
                            // different team afterwards.
                            Goto_top(list.get(positionS).getId());
                            break;
                    }
                }
            });
            List<MenuItem> items = new ArrayList<>();
            items.add(new MenuItem(R.drawable.copy_coustem, R.string.public_costomerlist));
            items.add(new MenuItem(R.drawable.copy_coustem, R.string.public_costomer));
            items.add(new MenuItem(R.drawable.copy_coustem, R.string.public_costomers));
            items.add(new MenuItem(R.drawable.copy_coustem, R.string.customer_group_message));
            items.add(new MenuItem(R.drawable.add_groups, R.string.group_code1));
            items.add(new MenuItem(R.drawable.add_groups, R.string.add_coustems));
            items.add(new MenuItem(R.drawable.add_groups, R.string.all_pay));
            items.add(new MenuItem(R.drawable.add_groups, R.string.to_top));
            mMenuPop1.setMenuItems(items);
        }
        mMenuPop1.showWithShadow(view);
    }


    /**
     * Rebuilt on every click like showpop1; its seven cases follow the order of the items added
     * below.
     */
    private void showpop2(final int position, View view) {
        mMenuPop2 = null;
        if (mMenuPop2 == null) {
            mMenuPop2 = new MenuListPopup(getContext(), new MenuListPopup.MenuClickListener() {
                @Override
                public void onMenuClick(int which, MenuItem item) {
                    switch (which) {
                        case 0:
                            Intent intent = new Intent(getActivity(), ContactspublicActivity.class);
                            intent.putExtra("team_id", String.valueOf(list.get(position).getId()));
                            startActivity(intent);
                            break;
                        case 1:
                            intent = new Intent(getActivity(), MygroupMessageactivity.class);
                            intent.putExtra("team_id", String.valueOf(list.get(position).getId()));
                            intent.putExtra("name", list.get(position).getName());
                            intent.putExtra("iscaptain", list.get(position).getAdmin());
                            startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(getActivity(), GetqrcodeActivity.class);
                            intent.putExtra("code", list.get(position).getCode());
                            intent.putExtra("name", list.get(position).getName());
                            startActivity(intent);
                            break;
                        case 3:
                            GroupFragment.this.positions = position;
                            intent = new Intent(getActivity(), AddFriendActivity.class);
                            intent.putExtra("team_id", String.valueOf(list.get(position).getId()));
                            startActivity(intent);
                            break;
                        case 4:
                            intent = new Intent(getActivity(), ContactsfollwActivity.class);
                            intent.putExtra("team_id", String.valueOf(list.get(position).getId()));
                            startActivity(intent);
                            break;
                        case 5:
                            // The copy screen opens directly only when a cached user info with a
                            // non-empty nickname exists. A missing cache, a null parse or an empty
                            // nickname leads to the nickname dialog, which opens the same screen
                            // after saving.
                            String userinfo = mCache.getAsString("myuserinfo");
                            if (userinfo != null) {
                                Gson gson = new Gson();
                                UserInfo userInfo = gson.fromJson(userinfo, UserInfo.class);
                                if (userInfo != null) {
                                    if (userInfo.getNickName() == null || userInfo.getNickName().equals("")) {
                                        ShowchangeNickname(position);
                                    } else {
                                        String uids = "";
                                        // Same scan as in ShowchangeNickname: the last member with
                                        // admin value "队长" supplies uids, or it stays empty.
                                        for (int i = 0; i < list.get(position).getLists().size(); i++) {
                                            if (list.get(position).getLists().get(i).getAdmin().equals("队长")) {
                                                uids = String.valueOf(list.get(position).getLists().get(i).getUid());
                                            }
                                        }
                                        intent = new Intent(getActivity(), ContactscopyActivity.class);
                                        intent.putExtra("team_id", String.valueOf(list.get(position).getId()));
                                        intent.putExtra("uids", uids);
                                        startActivity(intent);
                                    }
                                } else {
                                    ShowchangeNickname(position);
                                }
                            } else {
                                ShowchangeNickname(position);
                            }
                            break;
                        case 6:
                            Goto_top(list.get(position).getId());
                            break;
                    }
                }
            });
            List<MenuItem> items = new ArrayList<>();
            items.add(new MenuItem(R.drawable.copy_coustem, R.string.public_costomer));
            items.add(new MenuItem(R.drawable.copy_coustem, R.string.customer_group_message));
            items.add(new MenuItem(R.drawable.copy_coustem, R.string.group_code1));
            items.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.add_coustems));
            items.add(new MenuItem(R.drawable.add_groups, R.string.choose_couster_copy1));
            items.add(new MenuItem(R.drawable.add_groups, R.string.choose_couster_copy));
            items.add(new MenuItem(R.drawable.add_groups, R.string.to_top));
            mMenuPop2.setMenuItems(items);
        }
        mMenuPop2.showWithShadow(view);
    }


    /**
     * Display names for the picker, rebuilt on each call and kept in step index by index with
     * members.
     */
    List<String> Items = new ArrayList<>();

    private void showpoppublic(final List<Teamlistmodel.ListsBean> lists, final String tid) {
        Items = new ArrayList<>();
        final List<Teamlistmodel.ListsBean> members = new ArrayList<>();
        for (Teamlistmodel.ListsBean listsBean : lists) {
            // Skips members whose admin value is "队长" and the current session user, so only the
            // remaining members can be chosen.
            if (!listsBean.getAdmin().equals("队长") && listsBean.getUid() != UserSession.getInstance().getUid()) {
                Items.add(UserDisplayNames.getNickNameFirstDisplayName(listsBean));
                members.add(listsBean);
            }
        }
        // With no eligible member a toast appears and no picker is built.
        if (Items.size() == 0) {
            showToast("暂无可分发的队员");
        } else {
            //条件选择器
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this.getActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The picked index is mapped back to the member added at that index, so only
                    // that member's screen opens.
                    for (int i = 0; i < lists.size(); i++) {
                        // Reference comparison works because members holds the same objects as
                        // lists, not copies.
                        if (lists.get(i) == members.get(options1)) {
                            int id = lists.get(i).getUid();
                            Intent intent = new Intent(getActivity(), ContactsdispenseActivity.class);
                            intent.putExtra("team_id", tid);
                            intent.putExtra("uid", String.valueOf(lists.get(i).getUid()));
                            startActivity(intent);
                        }
                    }
                }
            }).setTitleText("请选择分发给哪位队员").setDividerColor(0)
                    .setSubmitColor(Color.parseColor("#d8262c"))
                    .setCancelColor(Color.GRAY)
                    .setContentTextSize(20)
                    .setOutSideCancelable(true)
                    .build();
            // A single-level picker, so only options1 is meaningful in the select callback.
            pvOptions.setPicker(Items);
            pvOptions.show();
        }

    }


    /**
     * Resetting type to false and positions to 0 makes the reload expand and collapse group 0,
     * which leaves every group closed after the refresh.
     */
    private class OnListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            type = false;
            positions = 0;
            Getdata();
        }
    }

}
