/*
 * Shows the user's customer list with a letter index, sort and filter controls, and per-row
 * actions: marking, deleting, saving to the phone's contacts, adding to a group, and sharing with
 * teams. Every load goes through getCustomerList, which picks a local database query from mSort
 * and the shared FilterConditionImpl on a worker thread. It stores the outcome in customerResult
 * and posts a message, and handler then calls SetData on its own thread. SetData fills the header
 * counters, list, footer and letter bar, and writes the result to the cache that a first load
 * reads back. Reloads come from resume, network events, pull-to-refresh, the sort and filter
 * popups, finished server updates, and messages sent to the handler that onAttach hands out.
 */
package com.miriro.fauten.fragment.customer.classify;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.ixdevo.http.callback.RequestListener;
import com.ixdevo.http.callback.SimpleRequestListener;
import com.ixdevo.utils.PermissionUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.calllog.CallLogActivity;
import com.miriro.fauten.activity.customer.ContactsActivity;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.activity.customer.FollowupCustomerActivity;
import com.miriro.fauten.activity.customer.ImportantIntentionCustomerActivity;
import com.miriro.fauten.activity.customer.SearchCustomerActivity;
import com.miriro.fauten.activity.customer.add.AddCustomerActivity;
import com.miriro.fauten.activity.customer.search.SearchCustomerByTimeActivity;
import com.miriro.fauten.activity.customgroup.AddGroupnameActivity;
import com.miriro.fauten.activity.customgroup.CustomeTitleActivity;
import com.miriro.fauten.activity.customgroup.CustomerGroupActivity;
import com.miriro.fauten.activity.dialog.SqchangedialogActivity;
import com.miriro.fauten.activity.mine.MyRedBagActivity;
import com.miriro.fauten.activity.team.MygrouptemActivity;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.adapter.CustomerAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.base.BaseFragment;
import com.miriro.fauten.cache.CacheStore;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.data.FilterConditionImpl;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.NicknameDialog;
import com.miriro.fauten.dialog.RedBagRainDialog;
import com.miriro.fauten.fragment.customer.CustomerFragments;
import com.miriro.fauten.fragment.home.HomeFragments;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.DataUploader;
import com.miriro.fauten.http.clientgroup.EditClientGroup;
import com.miriro.fauten.http.customer.DeleteCustomerRequest;
import com.miriro.fauten.http.customer.UpdateCustomerRequest;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResults;
import com.miriro.fauten.http.model.Groupmodel;
import com.miriro.fauten.http.model.MenuItem;
import com.miriro.fauten.http.model.RedBagRainItem;
import com.miriro.fauten.http.model.UserInfo;
import com.miriro.fauten.http.model.Xtchoosemodel;
import com.miriro.fauten.http.system.SmallTeamList;
import com.miriro.fauten.http.team.AccreditRequest;
import com.miriro.fauten.http.team.TransferRequest;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.menu.FilterPopup;
import com.miriro.fauten.menu.MenuListPopup;
import com.miriro.fauten.menu.MenuPopup;
import com.miriro.fauten.menu.SortPopup;
import com.miriro.fauten.utils.RateLimiter;
import com.miriro.fauten.utils.UserDisplayNames;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.swipe.SwipeMenuListView;
import com.miriro.fauten.view.swipe.SwipeMenuRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself to the CustomerDao and DataUploader constructors in onCreateLazy, and as a
 * ListCallback it receives success and showErrorInfo calls.
 */
public class CustomerFragment extends BaseFragment implements ListCallback {

    private static final String TAG = "CustomerFragment";

    /**
     * Request code shared by the search, search-by-time, group and tag screens. onActivityResult
     * treats every RESULT_OK reply with this code alike: it reads a CustomerItem from the "model"
     * extra and opens that customer's detail page.
     */
    private static final int CODE_SEARCH = 1000;
    private SwipeMenuListView mSwipeMenuListView;
    private SwipeMenuRefreshLayout mSwipeRefreshLayout;

    /**
     * Gates the automatic reloads from onResumeLazy and onNetConnected. It is created in
     * onCreateLazy, and onResumeLazy stamps it with recordNow after each reload it allows.
     */
    private RateLimiter mDelayTimer;
    /**
     * Static, so one flag serves every instance. setForceRefresh sets it from other screens, and
     * the next onResumeLazy reloads even when the limiter refuses, then clears it.
     */
    private static boolean sForceRefresh;

    private CustomerAdapter mAdapter;

    private LetterBar mLetterBar;

    private LinearLayout mLlSoft;
    private TextView mTvSoft;
    private ImageView mIvSoft;
    private LinearLayout mLlFilter;
    private TextView mTvFilter;
    private ImageView mIvFilter;
    private TextView list_size;

    private ImageButton mBtnMenu;
    private ImageButton btn_Group;
    private TextView mTvFilterCount;

    private LinearLayout mLlEmpty;

    private TextView mTvImportantsCount;
    private TextView mTvIntentionCount;
    private TextView mTvImportantCount;
    private TextView tv_biaoqian_count;

    /**
     * The four popups are built on first use and kept. Later shows reuse the same instance and
     * listeners, except mMenuPops, which onCallClick rebuilds each time.
     */
    private MenuPopup mMenuPop;
    private MenuListPopup mMenuPops;
    private SortPopup mSortPop;
    private FilterPopup mFilterPop;
    private View mViewSpace;
    private ImageView biaoqian_img,import_img, yiixang_img, chengjiao_img;

    /**
     * Read from the "vip" preferences in onCreateLazy, alongside the VIP code and the saved sort
     * order.
     */
    String uid;
    String time;
    SharedPreferences sharedPreferences;

    private LinearLayout show_viewlinner;
    private ImageView go_top;
    /**
     * Decides in addCustomer whether the 200-customer limit applies.
     */
    private boolean isvip = false;

    /**
     * Both caches come from CacheStore.get(getActivity()). mAcache holds the last list as JSON
     * under "customertlist", and mCache holds the user's profile under "myuserinfo".
     */
    CacheStore mAcache;
    CacheStore mCache;
    Gson gson;



    /**
     * Every message sent here reloads the list; msg.what is not checked. onAttach gives this
     * handler to SqchangedialogActivity or CustomerFragments so that they can trigger a reload.
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
     */
    private Handler handlers = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getCustomerList();
        }
    };


    public static Fragment newInstance() {
        return new CustomerFragment();
    }

    // 排序
    private int mSort = 0;

    /**
     * Labels for the team picker in showXtpop (Items) and the captain picker in SHowpopcopy
     * (Items1). Each picker maps the chosen index back to a model by comparing labels, so each
     * list is rebuilt on every request.
     */
    List<String> Items = new ArrayList<>();
    List<String> Items1 = new ArrayList<>();

    /**
     * Snapshot of the FilterConditionImpl singleton, taken at the start of each load. The worker
     * thread reads it to pick the query, and SetData reads it to decide whether an empty result
     * gets a toast.
     */
    FilterConditionImpl condition = null;
    /**
     * Written by worker threads and read through handler. It starts as an empty CustomerResults.
     */
    CustomerResults customerResult = new CustomerResults();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws when the host is not a SqchangedialogActivity, and the handler then goes
        // to CustomerFragments instead. A failure there is swallowed, so at most one of the two
        // receives the handler on each attach.
        try{
            SqchangedialogActivity activity = (SqchangedialogActivity) context;
            SqchangedialogActivity.setHandler(handlers);
        }catch (Exception e){
            try{
                CustomerFragments.setHandler(handlers);
            }catch(Exception e1){
            }
        }
    }

    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        super.onCreateLazy(savedInstanceState);
        // Builds the view tree, reads the saved settings, creates the helpers and wires every
        // click, refresh, scroll and letter callback. No data is loaded here; the first load
        // happens in onResumeLazy.
        setContentView(R.layout.fragment_customer);
        mAcache = CacheStore.get(getActivity());
        gson = new Gson();
        // VIP status is a substring test on the stored code: any code containing a 6, 7 or 2
        // character counts. For example "12" is VIP, while "" and "5" are not.
        sharedPreferences = getActivity().getSharedPreferences("vip", Context.MODE_PRIVATE);
        //从SharedPreferences中读取vipcode判断是否为会员
        String vipcode = sharedPreferences.getString("vipcode", "");
        if (vipcode.contains("6") || vipcode.contains("7") || vipcode.contains("2")) {
            isvip = true;
        } else {
            isvip = false;
        }
        mCache = CacheStore.get(getActivity());

        uid = sharedPreferences.getString("uid", "");
        time = sharedPreferences.getString("time", "");
        // The saved sort order decides the first query and whether the letter bar shows. The
        // default is 0 when nothing has been saved.
        mSort =  sharedPreferences.getInt("msort",0);

        // Both helpers are constructed with this fragment. customerDao is then used by both worker
        // threads and main-thread callbacks.
        customerDao = new CustomerDao(this);
        dataUploader = new DataUploader(this);

        mBtnMenu = findViewById(R.id.btn_menu);
        btn_Group = findViewById(R.id.btn_Group);
        mLlSoft = findViewById(R.id.ll_soft);
        mTvSoft = findViewById(R.id.tv_soft);
        mIvSoft = findViewById(R.id.iv_soft);

        go_top = findViewById(R.id.go_top);

        mLlFilter = findViewById(R.id.ll_filter);
        mTvFilter = findViewById(R.id.tv_filter);
        mIvFilter = findViewById(R.id.iv_filter);

        mLetterBar = findViewById(R.id.letter_bar);


        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeMenuListView = findViewById(R.id.swipe_menu_list_view);


        mTvFilterCount = findViewById(R.id.tv_filter_count);

        // The header holds the empty-state block, the four counters, the add and import buttons
        // and the shortcut rows. It is inflated without a parent because the list view becomes its
        // container.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_fragment_customer, null);
        mLlEmpty = headerView.findViewById(R.id.ll_empty);
        mTvImportantsCount = headerView.findViewById(R.id.tv_import_count);
        mTvIntentionCount = headerView.findViewById(R.id.tv_intention_count);
        mTvImportantCount = headerView.findViewById(R.id.tv_important_count);
        tv_biaoqian_count = headerView.findViewById(R.id.tv_biaoqian_count);

        // 这里需要在 setAdapter 之前添加，否则不显示
        mSwipeMenuListView.addHeaderView(headerView);

        // The footer shows the "共有N位客户" total that SetData writes.
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.item_size, null);
        list_size = footerView.findViewById(R.id.item_size);
        mSwipeMenuListView.addFooterView(footerView);


        // The adapter gets OnListClickCallback for row taps and swipe actions, plus the list view
        // it belongs to.
        mAdapter = new CustomerAdapter(getContext(), new OnListClickCallback(), mSwipeMenuListView);
        mSwipeMenuListView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new OnListRefreshListener());
        show_viewlinner = findViewById(R.id.show_viewlinner);
        biaoqian_img = findViewById(R.id.biaoqian_img);
        import_img = findViewById(R.id.import_img);
        yiixang_img = findViewById(R.id.yiixang_img);
        chengjiao_img = findViewById(R.id.chengjiao_img);
        OnMyClickListener listener = new OnMyClickListener();
        mLlSoft.setOnClickListener(listener);
        mLlFilter.setOnClickListener(listener);
        mBtnMenu.setOnClickListener(listener);
        btn_Group.setOnClickListener(listener);
        biaoqian_img.setOnClickListener(listener);
        import_img.setOnClickListener(listener);
        yiixang_img.setOnClickListener(listener);
        chengjiao_img.setOnClickListener(listener);

        mViewSpace = headerView.findViewById(R.id.view_space);
        headerView.findViewById(R.id.btn_add_immediately).setOnClickListener(listener);
        headerView.findViewById(R.id.btn_bulk_import).setOnClickListener(listener);

        headerView.findViewById(R.id.ll_customer_followup_status).setOnClickListener(listener);
        headerView.findViewById(R.id.ll_customer_important).setOnClickListener(listener);
        headerView.findViewById(R.id.ll_customer_inport).setOnClickListener(listener);
        headerView.findViewById(R.id.ll_customer_biaoqian).setOnClickListener(listener);
        headerView.findViewById(R.id.ll_customer_intention).setOnClickListener(listener);
        headerView.findViewById(R.id.ll_customer_by_time).setOnClickListener(listener);
        headerView.findViewById(R.id.ll_customer_by_group).setOnClickListener(listener);
        findViewById(R.id.ll_search).setOnClickListener(listener);


        // Letter taps become list positions through OnLetterBarCallback, which offsets them by the
        // header.
        mLetterBar.setCallback(new OnLetterBarCallback());

        // Starts the filter badge at 0 to match the filter reset just below.
        mTvFilterCount.setText(getString(R.string.f_filter_count, 0));

        mDelayTimer = new RateLimiter(300000L);
        // Resetting the shared filter each time the view is built means the first load uses no
        // conditions, matching the badge set to 0 above.
        FilterConditionImpl.getInstance().reset();

        go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the header view, so this scrolls all the way to the top.
                mSwipeMenuListView.setSelection(0);
            }
        });

        mSwipeMenuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the first visible position, counting the header as 0. show_viewlinner
                // appears once the header has scrolled off.
                if (i >= 1) {
                    show_viewlinner.setVisibility(View.VISIBLE);
                } else {
                    show_viewlinner.setVisibility(View.GONE);
                }

                // The back-to-top button appears only after more than six positions have scrolled
                // past; for example, a first visible position of 7 shows it and 6 hides it.
                if (i > 6) {
                    go_top.setVisibility(View.VISIBLE);
                } else {
                    go_top.setVisibility(View.GONE);
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetConnected(NetworkInfo networkInfo) {
        // Delivered only while the fragment is resumed, because registration happens in
        // onResumeLazy and is undone in onPauseLazy. The limiter decides whether a connectivity
        // event actually reloads.
        if (mDelayTimer.tryAcquire()) {
            refresh();
        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();

        // Unregistering here pairs with the registration in onResumeLazy, so network events stop
        // reaching a paused fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        setStatusBarColor(Color.WHITE);
        // Reloads when the limiter allows it or another screen forced it. recordNow restarts the
        // limiter's count from this reload, and clearing the flag stops a later resume from
        // reloading again for the same request.
        if (mDelayTimer.tryAcquire() || sForceRefresh) {
            mDelayTimer.recordNow();
            sForceRefresh = false;
            refresh();
        }

        // The registration check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Public entry used by network events, resume and the sort and filter popups; it always goes
     * through getCustomerList.
     */
    public void refresh() {
        getCustomerList();
    }

    /**
     * Loads on a worker thread, then posts what == 1 to handler. customerResult is written by the
     * worker and read by handler, so it is assigned before each message is sent. If a load throws,
     * only the loading dialog is dismissed and the current list stays on screen.
     */
    private void getCustomerList() {
        // The filter is read into the field before any thread starts, so the query choice and
        // SetData's empty-result check see the same object.
        condition = FilterConditionImpl.getInstance();
        try {
            // Stops the pull-to-refresh spinner right away, because the loading dialog takes over
            // as the progress signal. Any exception from the layout is ignored.
            mSwipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {

        }

        // The empty view stays hidden while loading; SetData decides its visibility again once the
        // result arrives.
        mLlEmpty.setVisibility(View.GONE);
        showLoadingDialog();

        // 首次加载先读缓存的列表
        if (isfirst == true) {

            // On a first load with a cached list, the cached JSON is parsed on a worker thread and
            // shown without touching the database. A missing or empty entry falls through to the
            // database branch below.
            String localdata = mAcache.getAsString("customertlist");
            if (localdata != null && localdata.length() > 0) {
                try {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            customerResult = gson.fromJson(localdata, CustomerResults.class);
                            handler.sendMessage(handler.obtainMessage(1, ""));
                        }
                    }).start();
                } catch (Exception e) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Same three-way query choice as in the branches below.
                                if (mSort == 0 && condition.getCount() == 0) {
                                    customerResult = customerDao.loadCustomers(getActivity());
                                    handler.sendMessage(handler.obtainMessage(1, ""));
                                } else if (condition.getCount() == 0) {
                                    customerResult = customerDao.getCustomers(mSort);
                                    handler.sendMessage(handler.obtainMessage(1, ""));
                                } else {
                                    customerResult = customerDao.getCustomer(condition, mSort);
                                    handler.sendMessage(handler.obtainMessage(1, ""));
                                }
                            } catch (Exception e) {
                                handler.post(() -> dismissLoadingDialog());
                            }

                        }
                    }).start();
                }
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // Query choice: with no sort and no filters, loadCustomers runs with
                            // the activity; with a sort but no filters, getCustomers(mSort) runs;
                            // and any filter count above zero uses getCustomer with both. For
                            // example, mSort 3 with two filters goes to getCustomer(condition, 3).
                            if (mSort == 0 && condition.getCount() == 0) {
                                customerResult = customerDao.loadCustomers(getActivity());
                                handler.sendMessage(handler.obtainMessage(1, ""));
                            } else if (condition.getCount() == 0) {
                                customerResult = customerDao.getCustomers(mSort);
                                handler.sendMessage(handler.obtainMessage(1, ""));
                            } else {
                                customerResult = customerDao.getCustomer(condition, mSort);
                                handler.sendMessage(handler.obtainMessage(1, ""));
                            }
                        } catch (Exception e) {
                            // A failed query is reported only by dismissing the dialog on the
                            // handler's thread, so the previous list stays.
                            handler.post(() -> dismissLoadingDialog());
                        }

                    }
                }).start();
            }
        } else {
            // Once isfirst is false, and always on pull-to-refresh, the cache is skipped and the
            // database is queried directly.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (mSort == 0 && condition.getCount() == 0) {
                            customerResult = customerDao.loadCustomers(getActivity());
                            handler.sendMessage(handler.obtainMessage(1, ""));
                        } else if (condition.getCount() == 0) {
                            customerResult = customerDao.getCustomers(mSort);
                            handler.sendMessage(handler.obtainMessage(1, ""));
                        } else {
                            customerResult = customerDao.getCustomer(condition, mSort);
                            handler.sendMessage(handler.obtainMessage(1, ""));
                        }
                    } catch (Exception e) {
                        handler.post(() -> dismissLoadingDialog());
                    }

                }
            }).start();

        }

    }

    /**
     * Turns the worker's message into UI work on the thread this Handler is bound to. Only what ==
     * 1 leads to SetData, which reads the customerResult and condition fields at that moment.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                dismissLoadingDialog();
                SetData(customerResult,condition);
            }
        }
    };

    /**
     * The parameters shadow the fields of the same names; the handler passes the field values in.
     */
    private void SetData(CustomerResults customerResult,FilterConditionImpl condition) {
        // Once isfirst is cleared, every later load on this instance queries the database. The
        // fresh result then replaces the cached JSON, which a new instance's first load will read.
        isfirst = false;
        mAcache.put("customertlist", gson.toJson(customerResult));


        // Counters above zero show as formatted counts, and zero clears the text. The tag counter
        // below is formatted even when its value is 0.
        if (customerResult.getGradeCount() > 0) {
            mTvImportantCount.setText(getString(R.string.f_count, customerResult.getGradeCount()));
        } else {
            mTvImportantCount.setText("");
        }

        if (customerResult.getIntention() > 0) {
            mTvIntentionCount.setText(getString(R.string.f_count, customerResult.getIntention()));
        } else {
            mTvIntentionCount.setText("");
        }

        if (customerResult.getImportion() > 0) {
            mTvImportantsCount.setText(getString(R.string.f_count, customerResult.getImportion()));
        } else {
            mTvImportantsCount.setText("");
        }
        tv_biaoqian_count.setText(getString(R.string.f_count, customerResult.getBiqoaincount()));

        // The letter bar is shown only for sort 0. Any other sort hides it and shows mViewSpace in
        // its place.
        if (mSort != 0) {
            mLetterBar.setVisibility(View.GONE);
            mViewSpace.setVisibility(View.VISIBLE);
        } else {
            mLetterBar.setVisibility(View.VISIBLE);
            mViewSpace.setVisibility(View.GONE);
        }

        mAdapter.setSortMode(mSort);
        mAdapter.setData(customerResult.getCustomers());


        // An empty result with filters set keeps the empty view hidden and shows a toast. An empty
        // result without filters shows the empty view and hides the footer. For example, 0
        // customers with a filter count of 2 gives the toast.
        if (customerResult.getCustomers().size() == 0) {
            if (condition.getCount() != 0) {
                mLlEmpty.setVisibility(View.GONE);
                // 没有筛选到符合条件的客户需要提示
                showToast("未筛选到符合条件的客户，请更改筛选条件或者重置");
            } else {
                mLlEmpty.setVisibility(View.VISIBLE);
                list_size.setVisibility(View.GONE);
            }
        } else {
            list_size.setVisibility(View.VISIBLE);
            mLlEmpty.setVisibility(View.GONE);
        }

        // The total text is rewritten on every load, even while the footer is hidden; a count of 0
        // gives "共有0位客户".
        list_size.setText("共有" + customerResult.getCustomers().size() + "位客户");
        // The letter bar is rebuilt from the letters and tab map that came with the same result,
        // so its positions line up with the adapter's rows.
        mLetterBar.reset(customerResult.getLetters(), customerResult.getTabMap());

        // Runs after every SetData, so a result that still carries a red bag shows the dialog
        // again on each load.
        checkAndShowRedBag(customerResult.getRedBag());

    }

    /**
     * A null redBag shows nothing. Otherwise a one-item dialog opens: its look button starts
     * MyRedBagActivity, its use button starts Serversgoupactivity, and cancel does nothing.
     */
    private void checkAndShowRedBag(RedBagRainItem redBag) {
        if (redBag != null) {
            RedBagRainDialog dialog = new RedBagRainDialog(getActivity(), new RedBagRainDialog.RedBagRainListener() {
                @Override
                public void onLookClick() {
                    startActivity(MyRedBagActivity.class);
                }

                @Override
                public void onUseClick(RedBagRainItem item) {
                    startActivity(Serversgoupactivity.class);
                }

                @Override
                public void onCancelClick() {

                }
            });
            List<RedBagRainItem> redBags = new ArrayList<>();
            redBags.add(redBag);
            dialog.setItems(redBags);
            showDialogSafety(dialog);
        }
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> arrayList) {

        // Dismisses the loading dialog, then prepares a Looper for the calling thread, asks it to
        // quit safely and enters loop. loop returns once the quit is processed, and Looper.prepare
        // requires a caller thread that has no Looper yet.
        dismissLoadingDialog();
        Looper.prepare();

        Looper.myLooper().quitSafely();
        Looper.loop();
    }

    @Override
    public void showErrorInfo() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any of the four screens opened with CODE_SEARCH ends here. The returned CustomerItem's
        // cid opens its detail page.
        if (requestCode == CODE_SEARCH && resultCode == Activity.RESULT_OK) {
            CustomerItem item = (CustomerItem) data.getSerializableExtra("model");
            Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
            intent.putExtra("id", item.getCid());
            startActivity(intent);
        }
    }

    /**
     * type chooses which flag the server changes: 1 comes from onImportantClick, 2 from
     * onIntentionClick and 3 from onImportantsClick. On success the matching local row is updated
     * and the list reloads. On failure only the server's message is shown.
     */
    private void modifyImportantAndIntention(final CustomerItem item, final int type) {
        showLoadingDialog();
        UpdateCustomerRequest request = new UpdateCustomerRequest(getActivity(), item.getCid(), type, new SimpleRequestListener<String, Void>() {
            @Override
            public void onFail(String errorType, String errorMsg) {
                dismissLoadingDialog();
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String s, Void aVoid, String rawData) {
                dismissLoadingDialog();
                if (type == 1) {

                    // The local value depends on the item's state before the tap. With type 1, a
                    // clientStatus of 6 writes "2" through deleteFollowup, and any other status
                    // writes "1".
                    if (item.getClientStatus() == 6) {
                        customerDao.deleteFollowup(String.valueOf(item.getCid()), "2");
                    } else {
                        customerDao.deleteFollowup(String.valueOf(item.getCid()), "1");
                    }

                } else if (type == 2) {

                    // With type 2, a clientStatus of 2 writes "2" through updateGroupName, and
                    // anything else writes "1".
                    if (item.getClientStatus() == 2) {
                        customerDao.updateGroupName(String.valueOf(item.getCid()), "2");
                    } else {
                        customerDao.updateGroupName(String.valueOf(item.getCid()), "1");
                    }

                } else {

                    // Any other type, in practice 3, writes "2" through updateGrade when
                    // clientGrade is 2, and "1" otherwise.
                    if (item.getClientGrade() == 2) {
                        customerDao.updateGrade(String.valueOf(item.getCid()), "2");
                    } else {
                        customerDao.updateGrade(String.valueOf(item.getCid()), "1");
                    }

                }
                // Reloading picks up the local change in both the row and the header counters.
                getCustomerList();
            }

        });
        request.execute();
    }

    /**
     * Runs only after the user confirms in onDeleteClick's dialog. On success the local row is
     * updated by cid and mobile, HomeFragments is flagged through setForceRefresh, and the list
     * reloads.
     */
    private void deleteCustomer(final CustomerItem item) {
        DeleteCustomerRequest request = new DeleteCustomerRequest(getActivity(), item.getCid(), new SimpleRequestListener<String, Void>() {
            @Override
            public void onFail(String errorType, String errorMsg) {
                dismissLoadingDialog();
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String s, Void aVoid, String rawData) {
                customerDao.updateCustomerStatus(String.valueOf(item.getCid()), item.getMobile());
                HomeFragments.setForceRefresh();//改变首页数据
                getCustomerList();
            }
        });
        request.execute();
    }

    private void intoPhones(CustomerItem customerItem) {
        // Saves only when requestPermissions returns true; on false this call saves nothing.
        if (requestPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)) {
            saveToContract(customerItem);
        }
    }

    /**
     * Needs a non-empty name; a missing name shows the failure toast before anything is written.
     * It writes one raw contact, one name row, and one mobile-type phone row per non-empty number.
     */
    private void saveToContract(CustomerItem customerItem) {
        try {
            String name = customerItem.getName();
            if (TextUtils.isEmpty(name)) {
                showToast(R.string.save_to_contract_fail);
                return;
            }

            ContentValues values = new ContentValues();
            // An empty ContentValues creates a bare raw contact, and its id links the name and
            // phone rows that follow. values is cleared before each reuse so that no column
            // carries over between rows.
            Uri rawContactUri = getActivity().getContentResolver().insert(RawContacts.CONTENT_URI, values);
            long rawContactId = ContentUris.parseId(rawContactUri);
            values.clear();
            values.put(Data.RAW_CONTACT_ID, rawContactId);
            values.put(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            values.put(StructuredName.GIVEN_NAME, name);
            getActivity().getContentResolver().insert(Data.CONTENT_URI, values);

            // Numbers are comma-separated, and empty pieces are skipped. For example, "111,,222"
            // splits into three parts and writes two phone rows.
            String phones[] = customerItem.getMobile().split(",");
            for (int i = 0; i < phones.length; i++) {
                if (!TextUtils.isEmpty(phones[i])) {
                    values.clear();
                    values.put(Data.RAW_CONTACT_ID, rawContactId);
                    values.put(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                    values.put(Phone.NUMBER, phones[i]);
                    values.put(Phone.TYPE, Phone.TYPE_MOBILE);
                    getActivity().getContentResolver().insert(Data.CONTENT_URI, values);

                }
            }

            showToast(R.string.save_success);
        } catch (Exception e) {
            // Any exception, including one from a null mobile, ends in the failure toast. Rows
            // inserted before the exception remain.
            e.printStackTrace();
            showToast(R.string.save_to_contract_fail);
        }
    }

    private boolean requestPermissions(String readPermission, String writePermission) {
        // Request code 666 goes to PermissionUtils, and its boolean decides in intoPhones whether
        // the save runs now.
        return PermissionUtils.requestPermissions(getActivity(), 666, new String[]{writePermission});
    }


    private void showMenuPop() {
        if (mMenuPop == null) {
            // Menu positions follow the order of the items added below: 0 adds a customer, 1
            // imports, 2 opens the call log, and 3 opens AddGroupnameActivity.
            mMenuPop = new MenuPopup(getContext(), new MenuPopup.MenuClickListener() {
                @Override
                public void onMenuClick(int pos, MenuItem item) {
                    BaseActivity activity = (BaseActivity) getActivity();
                    switch (pos) {
                        case 0://  添加客户
                            addCustomer();
                            break;
                        case 1://导入客户
                            importCustomer();
                            break;
                        case 2:
                            // The call log opens only when the host activity exists and
                            // requestCallLogPermissions returns true.
                            if (activity != null && activity.requestCallLogPermissions()) {
                                startActivity(CallLogActivity.class);
                            }
                            break;
                        case 3:
                            startActivity(AddGroupnameActivity.class);
                            break;
                    }
                }
            });
            List<MenuItem> items = new ArrayList<>();
            items.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.add_customer));
            items.add(new MenuItem(R.drawable.ic_customer_menu_import, R.string.bulk_import));
            items.add(new MenuItem(R.drawable.icon42, R.string.call_log));
            items.add(new MenuItem(R.drawable.add_groups, R.string.import_config));
            mMenuPop.setMenuItems(items);
        }

        mMenuPop.showWithShadow(mBtnMenu);
    }


    private void showFilterConditionPop() {
        if (mFilterPop == null) {
            // Any filter change refreshes the badge from the singleton and reloads the list, which
            // then takes the filtered query.
            mFilterPop = new FilterPopup(getActivity(), new FilterPopup.FilterChangeListener() {
                @Override
                public void onFilterChanged() {
                    mTvFilterCount.setText(getString(R.string.f_filter_count,
                            FilterConditionImpl.getInstance().getCount()));
                    refresh();
                }
            });
            // The dismiss listener turns the label and icon back to their off state after the red
            // highlight set before each show.
            mFilterPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mTvFilter.setTextColor(getResources().getColor(R.color.t_black));
                    mIvFilter.setImageResource(R.drawable.ic_customer_filter_off);
                }
            });
        }

        mTvFilter.setTextColor(getResources().getColor(R.color.t_red));
        mIvFilter.setImageResource(R.drawable.ic_customer_filter_on);

        mFilterPop.showWithShadow(mLlFilter);
    }


    @SuppressLint("ResourceType")
    private void showSoftPop() {
        if (mSortPop == null) {
            mSortPop = new SortPopup(getContext(), new SortPopup.SortListener() {
                @Override
                public void onSortSelected(int sort, int resId) {
                    // Picking the current sort does nothing. A new sort updates mSort and the
                    // label and reloads; for example, going from 0 to 2 with no filters switches
                    // from loadCustomers to getCustomers(2) and hides the letter bar.
                    if (mSort != sort) {
                        mSort = sort;
                        mTvSoft.setText(resId);
                        refresh();
                    }
                }
            });
            mSortPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mTvSoft.setTextColor(getResources().getColor(R.color.t_black));
                    mIvSoft.setImageResource(R.drawable.ic_customer_soft_off);
                }
            });
        }

        mTvSoft.setTextColor(getResources().getColor(R.color.t_red));
        mIvSoft.setImageResource(R.drawable.ic_customer_soft_on);

        // Sort codes map to popup rows: 0 to row 0, 2 to row 1, 3 to row 2 and 4 to row 3. Any
        // other value skips selectSort.
        switch (mSort) {
            case 0:
                mSortPop.selectSort(0, 0, R.string.customer_sort);
                break;
            case 2:
                mSortPop.selectSort(1, 2, R.string.customer_sort_create_time);
                break;
            case 3:
                mSortPop.selectSort(2, 3, R.string.customer_sort_followup_desc);
                break;
            case 4:
                mSortPop.selectSort(3, 4, R.string.customer_sort_followup_asc);
                break;
        }

        mSortPop.showWithShadow(mLlSoft);
    }

    private void importCustomer() {
        Intent intent = new Intent(getActivity(), ContactsActivity.class);
        // ContactsActivity is opened with mode 11 in the "mode" extra.
        intent.putExtra("mode", 11);
        startActivity(intent);
    }

    /**
     * Kept in a field so the cancel button can dismiss the same dialog instance that was shown.
     */
    private NicknameDialog dailiDialog;


    /**
     * Asks for a nickname before copying. Empty input shows a hint and sends nothing. A submitted
     * name goes to v1/user/perfect_msg, and on success the returned UserInfo is cached under
     * "myuserinfo" and set on UserSession before SHowpopcopy continues the copy, so later calls to
     * showcopy skip this dialog.
     */
    private void ShowchangeNickname(final CustomerItem item) {
        dailiDialog = new NicknameDialog(getActivity(), new NicknameDialog.NicknameListener() {
            @Override
            public void onLeftBtnClick(View v) {
                dismissDialogSafety(dailiDialog);
            }

            @Override
            public void onRightBtnClick(View v, String info) {
                if (info == null || info.equals("")) {
                    showToast("方便成员间相互认识");
                } else {
                    showLoadingDialog();

                    AppRequestBuilder<String, Void> appRequestBuilder = new AppRequestBuilder<>(getActivity())
                            .setUrl("v1/user/perfect_msg")
                            .addParam("nickName", info)
                            .setRespType(String.class)
                            .setListener(new RequestListener<String, Void>() {
                                @Override
                                public void onFail(Void errorBody, String errorType, String errorMsg) {
                                    dismissLoadingDialog();
                                    showToast(errorMsg);
                                }

                                @Override
                                public void onSuccess(String s, Void aVoid, String rawData) {
                                    dismissLoadingDialog();
                                    try {

                                        Gson gson = new Gson();
                                        UserInfo userInfo
                                                = gson.fromJson(s, UserInfo.class);
                                        mCache.put("myuserinfo", gson.toJson(userInfo));
                                        UserSession.getInstance().setUserInfo(userInfo);
                                        SHowpopcopy(item);
                                    } catch (Exception e) {

                                    }

                                }
                            });
                    appRequestBuilder.build().execute();
                }
            }
        });
        dailiDialog.setLeftText("取消");
        dailiDialog.setRightText("提交");
        showDialogSafety(dailiDialog);
    }

    // 跳转添加客户页面
    private void addCustomer() {

        // VIP users always go straight to the add screen. Others are stopped at 200 or more local
        // customers: 199 opens the add screen, while 200 shows the upgrade dialog, whose right
        // button opens Serversgoupactivity.
        int customerCount = customerDao.getCustomerCount();
        if(isvip){
            startActivity(AddCustomerActivity.class);
        } else {
            if (customerCount >= 200) {
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onRightBtnClick(View v) {
                        startActivity(Serversgoupactivity.class);
                    }

                    @Override
                    public void onLeftBtnClick(View v) {

                    }
                });
                dialog.setContent(Html.fromHtml(getString(R.string.h_to_vip)));
                dialog.setLeftText(R.string.cancel_novip);
                dialog.setRightText(R.string.geo_vip);
                showDialogSafety(dialog);
            } else {
                startActivity(AddCustomerActivity.class);
            }
        }

    }

    /**
     * Same effect as setForceRefresh.
     */
    public static void refreshs() {
        CustomerFragment.setForceRefresh();
    }

    /**
     * Any instance reloads on its next onResumeLazy, whatever the limiter says.
     */
    public static void setForceRefresh() {
        sForceRefresh = true;
    }

    /**
     * True until the first SetData runs.
     */
    private boolean isfirst = true;

    public class OnLetterBarCallback implements LetterBar.Callback {

        @Override
        public void onLetterSelected(int position, String letter) {
            // The letter bar's positions count only data rows, so 1 is added to step over the
            // header view at position 0.
            mSwipeMenuListView.setSelection(position + 1);
        }
    }

    /**
     * Debounced handler shared by the toolbar and header views. Several ids lead to the same
     * screen: import_img and ll_customer_inport both open ImportantIntentionCustomerActivity with
     * type 3, yiixang_img and ll_customer_intention both use type 1, and chengjiao_img and
     * ll_customer_important both use type 2.
     */
    private class OnMyClickListener extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.btn_add_immediately:
                    // 添加客户
                    addCustomer();
                    break;
                case R.id.btn_bulk_import:
                    // 批量导入
                    importCustomer();
                    break;
                case R.id.ll_soft:
                    showSoftPop();
                    break;
                case R.id.ll_filter:
                    showFilterConditionPop();
                    break;
                case R.id.btn_menu:
                    showMenuPop();
                    break;
                case R.id.ll_customer_important:
                    Intent important = new Intent(getContext(), ImportantIntentionCustomerActivity.class);
                    important.putExtra("type", 2);
                    startActivity(important);
                    break;

                case R.id.ll_customer_biaoqian:
                    // The tag screen, like search, search-by-time and group, is opened for a
                    // result, and onActivityResult opens the chosen customer.
                    startActivityForResult(CustomeTitleActivity.class, CODE_SEARCH);
                    break;

                case R.id.ll_customer_inport:
                    Intent imports = new Intent(getContext(), ImportantIntentionCustomerActivity.class);
                    imports.putExtra("type", 3);
                    startActivity(imports);
                    break;

                case R.id.ll_customer_intention:
                    Intent intention = new Intent(getContext(), ImportantIntentionCustomerActivity.class);
                    intention.putExtra("type", 1);
                    startActivity(intention);
                    break;

                case R.id.ll_search:
                    startActivityForResult(SearchCustomerActivity.class, CODE_SEARCH);

                    break;

                case R.id.ll_customer_by_time:
                    startActivityForResult(SearchCustomerByTimeActivity.class, CODE_SEARCH);
                    break;

                case R.id.ll_customer_by_group:
                    startActivityForResult(CustomerGroupActivity.class, CODE_SEARCH);
                    break;

                case R.id.ll_customer_followup_status:
                    startActivity(FollowupCustomerActivity.class);

                    break;

                case R.id.biaoqian_img:
                    startActivityForResult(CustomeTitleActivity.class, CODE_SEARCH);
                    break;
                case R.id.btn_Group:

                    startActivity(MygrouptemActivity.class);
                    break;

                case R.id.import_img:
                    Intent import_img = new Intent(getContext(), ImportantIntentionCustomerActivity.class);
                    import_img.putExtra("type", 3);
                    startActivity(import_img);
                    break;

                case R.id.yiixang_img:
                    Intent yiixang_img = new Intent(getContext(), ImportantIntentionCustomerActivity.class);
                    yiixang_img.putExtra("type", 1);
                    startActivity(yiixang_img);
                    break;

                case R.id.chengjiao_img:
                    Intent chengjiao_img = new Intent(getContext(), ImportantIntentionCustomerActivity.class);
                    chengjiao_img.putExtra("type", 2);
                    startActivity(chengjiao_img);
                    break;
            }
        }
    }

    /**
     * Each row action first closes the open swipe menu so that the row is not left open behind the
     * next screen or dialog.
     */
    private class OnListClickCallback implements CustomerAdapter.CustomerActionListener {

        @Override
        public void onItemClick(final int position, final CustomerItem item) {
            mSwipeMenuListView.closeSwipeMenu();
            Intent intent = new Intent(getContext(), CustomerDetailActivity.class);
            intent.putExtra("id", item.getCid());
            // The row's tab index is passed along with the cid.
            intent.putExtra("index",item.getTabIndex());
            startActivity(intent);
        }

        @Override
        public void onDeleteClick(final int position, final CustomerItem item) {
            mSwipeMenuListView.closeSwipeMenu();
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onRightBtnClick(View v) {
                    deleteCustomer(item);
                }

                @Override
                public void onLeftBtnClick(View v) {

                }
            });
            dialog.setContent(R.string.sure_to_delete_customer);
            dialog.setLeftText(R.string.wrong_click);
            dialog.setRightText(R.string.confirm);
            showDialogSafety(dialog);
        }

        @Override
        public void onImportantClick(int position, CustomerItem item) {
            mSwipeMenuListView.closeSwipeMenu();
            modifyImportantAndIntention(item, 1);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onImportantsClick(int position, CustomerItem item) {
            mSwipeMenuListView.closeSwipeMenu();
            modifyImportantAndIntention(item, 3);
        }

        @Override
        public void onIntentionClick(int position, CustomerItem item) {
            mSwipeMenuListView.closeSwipeMenu();
            modifyImportantAndIntention(item, 2);
        }

        @Override
        public void onCallClick(CustomerItem customerItem, View v) {
            mSwipeMenuListView.closeSwipeMenu();
            // Rebuilt on every tap so that the menu listener captures this customerItem and not
            // the one tapped before.
            mMenuPops = null;
            if (mMenuPops == null) {
                mMenuPops = new MenuListPopup(getContext(), new MenuListPopup.MenuClickListener() {
                    @Override
                    public void onMenuClick(int pos, MenuItem item) {
                        // Positions follow the order of the items added below: 0 calls, 1 copies
                        // the number, 2 saves to contacts, 3 adds to a group, 4 shares with a
                        // team, and 5 copies to a captain.
                        switch (pos) {
                            case 0:
                                // 直接拨打电话
                                BaseActivity activity = (BaseActivity) getActivity();
                                if (activity != null) {
                                    activity.callCustomer(customerItem.getMobile(), customerItem.getName(),customerItem.getCid());
                                }

                                break;
                            case 1:
                                //粘贴板
                                try{
                                    // The whole mobile string, including any commas, goes to the
                                    // clipboard. Failures are ignored and then no success toast
                                    // appears.
                                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    String mobile = customerItem.getMobile();
                                    ClipData mClipData = ClipData.newPlainText("Label", mobile);
                                    cmb.setPrimaryClip(mClipData);
                                    showToast("复制成功");
                                }catch (Exception e){

                                }

                                break;
                            case 2:
                                intoPhones(customerItem);
                                break;
                            case 3:
                                Addinto_group(customerItem);
                                break;
                            case 4:
                                showXtpop(customerItem);
                                break;
                            case 5:

                                showcopy(customerItem);
                                break;

                            default:
                                break;

                        }
                    }
                });
                List<MenuItem> items = new ArrayList<>();
                items.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.call_phone));
                items.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.copy_phone));
                items.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.phone_into));
                items.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.group_into));
                items.add(new MenuItem(R.drawable.ic_customer_menu_import, R.string.basic_xietong));
                items.add(new MenuItem(R.drawable.icon42, R.string.basic_copy));
                mMenuPops.setMenuItems(items);
            }

            mMenuPops.showWithShadow(v);
        }

    }

    /**
     * Copying to a captain needs a nickname. A missing cache entry, a null parse result or an
     * empty nickname all route through ShowchangeNickname, which continues to SHowpopcopy after
     * saving one.
     */
    private void showcopy(final CustomerItem item) {

        String myuserinfo = mCache.getAsString("myuserinfo");

        if (myuserinfo != null) {
            Gson gson = new Gson();
            UserInfo userInfo = gson.fromJson(myuserinfo, UserInfo.class);
            if (userInfo != null) {
                if (userInfo.getNickName() == null || userInfo.getNickName().equals("")) {
                    ShowchangeNickname(item);
                } else {
                    SHowpopcopy(item);
                }
            } else {
                ShowchangeNickname(item);
            }
        } else {
            ShowchangeNickname(item);
        }
    }


    private void showXtpop(final CustomerItem item) {

        showLoadingDialog();
        // Fetches the teams for this cid with kind 1. Only teams with status 0 whose captain is
        // not the current user are offered, and an empty list shows a toast without opening the
        // picker.
        SmallTeamList smallteamlist = new SmallTeamList(getActivity(), item.getCid(), 1, new RequestListener<List<Xtchoosemodel>, Void>() {
            @Override
            public void onFail(Void errorBody, String errorType, String errorMsg) {

                dismissLoadingDialog();

                showToast(errorMsg);

            }

            @Override
            public void onSuccess(final List<Xtchoosemodel> models, Void aVoid, String rawData) {
                dismissLoadingDialog();
                Items = new ArrayList<>();
                for (Xtchoosemodel model : models) {
                    if (model.getStatus() == 0 && model.getCaptain_uid() != UserSession.getInstance().getUid()) {
                        Items.add(model.getName());
                    }
                }
                if (Items.size() == 0) {
                    showToast("无可协同的团队");
                    return;
                }

                OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The chosen index is mapped back by team name. If names repeat, the last
                        // matching model wins, and id stays 0 when none matches.
                        int id = 0;
                        for (int i = 0; i < models.size(); i++) {
                            if (models.get(i).getName().equals(Items.get(options1))) {
                                id = models.get(i).getId();
                            }
                        }

                        Gotoxietong(item, id);

                    }
                })

                        .setTitleText("")
                        .setDividerColor(0)
                        .setSubmitColor(Color.parseColor("#d8262c"))
                        .setCancelColor(Color.GRAY)
                        .setContentTextSize(20)
                        .setOutSideCancelable(true)
                        .build();
                pvOptions.setPicker(Items);//添加数据源

                pvOptions.show();

            }
        });
        smallteamlist.execute();

    }


    private void SHowpopcopy(final CustomerItem item) {


        showLoadingDialog();
        // Same fetch with kind 2. Labels combine the captain's display name with the team name in
        // parentheses, so the same name can appear for more than one team.
        SmallTeamList smallteamlist = new SmallTeamList(getActivity(), item.getCid(), 2, new RequestListener<List<Xtchoosemodel>, Void>() {
            @Override
            public void onFail(Void errorBody, String errorType, String errorMsg) {

                dismissLoadingDialog();

                showToast(errorMsg);

            }

            @Override
            public void onSuccess(final List<Xtchoosemodel> models, Void aVoid, String rawData) {
                dismissLoadingDialog();
                dismissLoadingDialog();
                Items1 = new ArrayList<>();
                for (Xtchoosemodel model : models) {
                    if (model.getStatus() == 0 && model.getCaptain_uid() != UserSession.getInstance().getUid()) {
                        String s = UserDisplayNames.getUserNameFirstDisplayName(model) + "(" + model.getName() + ")";
                        Items1.add(s);
                    }
                }
                if (Items1.size() == 0) {
                    showToast("无可拷贝的队长");
                    return;
                }

                OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The label is rebuilt for each model and compared with the chosen one.
                        // Both uid and id come from the last match and stay 0 when nothing
                        // matches.
                        int id = 0;
                        int uid = 0;

                        for (int i = 0; i < models.size(); i++) {
                            String s = UserDisplayNames.getUserNameFirstDisplayName(models.get(i)) + "(" + models.get(i).getName() + ")";
                            if (s.equals(Items1.get(options1))) {
                                uid = models.get(i).getCaptain_uid();
                                id = models.get(i).getId();
                            }
                        }

                        copyToCaptain(item, id, uid);
                        //采用拷贝方式，当前客户信息到被授权人空间

                    }
                })

                        .setTitleText("")
                        .setDividerColor(0)
                        .setSubmitColor(Color.parseColor("#d8262c"))
                        .setCancelColor(Color.GRAY)
                        .setContentTextSize(20)
                        .setOutSideCancelable(true)
                        .build();
                pvOptions.setPicker(Items1);//添加数据源

                pvOptions.show();

            }
        });
        smallteamlist.execute();

    }

    private void Gotoxietong(CustomerItem item, int id) {
        showLoadingDialog();
        // Sends the cid and team id. The outcome shows only as a toast, and the list is not
        // reloaded.
        AccreditRequest request = new AccreditRequest(getActivity(), String.valueOf(item.getCid()), String.valueOf(id), new RequestListener<String, Void>() {
            @Override
            public void onFail(Void errorBody, String errorType, String errorMsg) {
                dismissLoadingDialog();

                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String s, Void aVoid, String rawData) {
                dismissLoadingDialog();

                showToast("操作成功");

            }
        });
        request.execute();


    }


    private void copyToCaptain(CustomerItem item, int id, int uid) {
        // Sends the cid, the captain's uid and the team id. The outcome shows only as a toast, and
        // the list is not reloaded.
        TransferRequest request = new TransferRequest(getActivity(), String.valueOf(item.getCid()), String.valueOf(uid), String.valueOf(id), new RequestListener<String, Void>() {
            @Override
            public void onFail(Void errorBody, String errorType, String errorMsg) {
                dismissLoadingDialog();
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String s, Void aVoid, String rawData) {
                dismissLoadingDialog();
                showToast("操作成功");
            }
        });
        request.execute();
    }

    /**
     * Created in onCreateLazy and used by both the worker threads in getCustomerList and
     * main-thread callbacks.
     */
    CustomerDao customerDao;
    DataUploader dataUploader;

    private void Addinto_group(CustomerItem customerItem) {


        // Stops with a toast when isInGroup reports the customer already in a group, and shows
        // another toast when no local groups exist.
        if (customerDao.isInGroup(customerItem)) {
            showToast("该客户已在分组中");
        } else {

            List<Groupmodel> grouplist = customerDao.getGroups();
            final List<String> groupItem = new ArrayList<>();
            if (grouplist.size() == 0) {
                showToast("请先创建一个分组吧");
                return;
            }
            for (Groupmodel group : grouplist) {
                groupItem.add(group.getGroup_name());
            }
            OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // The group id is found by name; the last match wins, and "" is kept when
                    // nothing matches.
                    String createnewid = "";
                    for (int i = 0; i < grouplist.size(); i++) {
                        if (grouplist.get(i).getGroup_name().equals(groupItem.get(options1))) {
                            createnewid = grouplist.get(i).getGroup_id();
                        }
                    }
                    // The server receives the group's full member list: its current ids plus this
                    // cid after a comma. The local membership is updated only after the server
                    // accepts it.
                    String clientids = customerDao.getGroupClientIds(createnewid) + "," + customerItem.getCid();
                    showLoadingDialog();
                    String finalId = createnewid;
                    EditClientGroup editClientGroup = new EditClientGroup(getActivity(), groupItem.get(options1), clientids, createnewid, new SimpleRequestListener<String, Void>() {
                        @Override
                        public void onFail(String errorType, String errorMsg) {
                            dismissLoadingDialog();
                            showToast(errorMsg);
                        }

                        @Override
                        public void onSuccess(String s, Void aVoid, String rawData) {

                            customerDao.addToGroup(finalId, String.valueOf(customerItem.getCid()));
                            dismissLoadingDialog();
                            showToast("添加成功");

                        }
                    });
                    editClientGroup.execute();
                }
            })

                    .setTitleText("")
                    .setDividerColor(0)
                    .setSubmitColor(Color.parseColor("#d8262c"))
                    .setCancelColor(Color.GRAY)
                    .setContentTextSize(20)
                    .setOutSideCancelable(true)
                    .build();
            pvOptions.setPicker(groupItem);//添加数据源

            pvOptions.show();
        }
    }



    private class OnListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Clearing isfirst sends this load to the local database in getCustomerList.
            isfirst = false;
            getCustomerList();
        }
    }

}
