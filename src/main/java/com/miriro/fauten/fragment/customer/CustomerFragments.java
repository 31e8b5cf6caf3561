/*
 * Hosts the customer screen: a four-page pager of customer lists with matching tab buttons, a
 * popup menu, a search entry and a banner that offers copied customers for acceptance. Setup is
 * lazy: onCreateLazy sets the layout, then init builds CustomerDao, reads VIP status and the last
 * tab from the "vip" preferences, gives every control one debounced click listener and opens the
 * stored tab. On each lazy resume it asks the server for the copy count and for pending high-seas
 * tasks. Downloaded customer data is parsed with Gson and written through CustomerDao on a
 * background thread. CustomerFragment is then told to refresh, and a message goes to the static
 * handler supplied through setHandler.
 */
package com.miriro.fauten.fragment.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.calllog.CallLogActivity;
import com.miriro.fauten.activity.customer.ContactsActivity;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.activity.customer.SearchCustomerActivity;
import com.miriro.fauten.activity.customer.add.AddCustomerActivity;
import com.miriro.fauten.activity.customer.search.SearchCustomerByTimeActivity;
import com.miriro.fauten.activity.customgroup.AddGroupnameActivity;
import com.miriro.fauten.activity.statistics.StatisticsActivity;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.base.BaseFragment;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.fragment.customer.classify.CustomergroupFragment;
import com.miriro.fauten.fragment.customer.classify.FollowupCustomerfragment;
import com.miriro.fauten.fragment.customer.classify.FollowupCustomerfragments;
import com.miriro.fauten.http.highseas.HighSeasAccept;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.MenuItem;
import com.miriro.fauten.http.model.sqlet.Highsasemodel;
import com.miriro.fauten.http.model.sqlet.Highsasemodels;
import com.miriro.fauten.http.transfer.AcceptTransferRequest;
import com.miriro.fauten.http.transfer.MyTransferRequest;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.menu.MenuPopup;
import com.miriro.fauten.utils.NetworkUtils;
import com.miriro.fauten.view.ScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Views and state live in fields filled by init, so any method that touches them assumes
 * onCreateLazy has already run; the ListCallback methods are implemented with empty bodies.
 */
public class CustomerFragments extends BaseFragment implements ListCallback {

    private static final String TAG = "CustomerFragments";
    /**
     * Request code shared by the search screen and the by-time search from the menu;
     * onActivityResult treats a result from either one the same way.
     */
    private final static int CODE_SEARCH = 1000;

    /**
     * Static, so other screens can call setForceRefresh without an instance, and the flag is
     * shared by every instance; onResumeLazy clears it.
     */
    private static boolean sForceRefresh;
    private ImageButton btn_Tongji;
    private ImageButton mBtnMenu;
    private LinearLayout mLlNetError;
    private MenuPopup mMenuPop;
    /**
     * Created in init and then used from the background threads of both download paths as well as
     * from addCustomer.
     */
    CustomerDao customerDao;
    private TextView title;
    private TextView need_copytext;
    private LinearLayout ll_copy_nner;
    private CustomerFragments testActivity;
    SharedPreferences sharedPreferences;
    /**
     * Set from the stored vip code in init; when true, addCustomer skips the customer-count limit.
     */
    private boolean isvip = false;
    /**
     * Stored tab label, read once in init to choose the starting page.
     */
    private String pages;
    /**
     * Pager showing the four list pages built by HomeTabAdapters.
     */
    private ScrollViewPager fragment;
    /**
     * Tab buttons for pages 0 to 3, in this order; Checktab swaps their backgrounds.
     */
    private TextView all, group, follow, my_follow_no;
    /**
     * Static and set from outside through setHandler; the background save threads send their done
     * message to it, so it is shared by all instances and stays null until set.
     */
    private static Handler handlers;


    /**
     * Marks tab i as selected and shows page i. Every button is first reset to the unselected
     * background, so only one is ever highlighted. Any i other than 0, 1 or 2 highlights the
     * fourth button, while the pager still receives i itself.
     */
    private void Checktab(int i) {
        all.setBackgroundResource(R.drawable.group_but_right);
        group.setBackgroundResource(R.drawable.group_but_right);
        follow.setBackgroundResource(R.drawable.group_but_right);
        my_follow_no.setBackgroundResource(R.drawable.group_but_right);
        if (i == 0) {
            all.setBackgroundResource(R.drawable.group_but_left);
        } else if (i == 1) {
            group.setBackgroundResource(R.drawable.group_but_left);
        } else if (i == 2) {
            follow.setBackgroundResource(R.drawable.group_but_left);
        } else {
            my_follow_no.setBackgroundResource(R.drawable.group_but_left);
        }
        // The page switch has no scroll animation. This needs the adapter set first, so it may
        // only run after init has attached HomeTabAdapters.
        fragment.setCurrentItem(i, false);
    }


    /***
     * 接收拷贝客户
     */
    private void GetAccept() {
        // The loading dialog opens before the request and is dismissed first thing in both
        // callbacks.
        showLoadingDialog();
        // On success the body carries all records of the accepted customers as one JSON object.
        new AcceptTransferRequest(getActivity(), new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(final String resp, Void params, String headers) {
                dismissLoadingDialog();
                // An empty JSON array means there was nothing to accept, so only a log line is
                // written and the database is left alone.
                if (resp.equals("[]")) {
                    Log.e(TAG, "没有: " + resp);
                } else {
                    // Taken once before the thread starts, so every row saved from this response
                    // carries the same timestamp.
                    long time = System.currentTimeMillis();
                    Gson gson = new Gson();
                    /***
                     * 直接存入数据库
                     */
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The object holds one list per record kind, saved in turn: customers,
                            // follow-ups, follow-up images, custom fields, company info, company
                            // images and ClientSharpMsg entries.
                            Highsasemodels highmodel = gson
                                    .fromJson(resp, Highsasemodels.class);
                            List<Highsasemodels.ClientmessageBean> messages = highmodel
                                    .getClientmessage();
                            // Customer rows are written first, with one saveClientMessage call per
                            // entry.
                            for (Highsasemodels.ClientmessageBean messagess : messages) {
                                customerDao
                                        .saveClientMessage(messagess, time);
                            }
                            List<Highsasemodels.ClientFollowMsgBean> messages1 = highmodel
                                    .getClientFollowMsg();
                            for (Highsasemodels.ClientFollowMsgBean messagess : messages1) {
                                // Each follow-up is saved in its own try, so a failure on one row
                                // is dropped and the loop goes on with the next; the later groups
                                // work the same way.
                                try {
                                    customerDao
                                            .saveFollowMsg(messagess, time);
                                } catch (Exception e) {

                                }
                            }

                            List<Highsasemodels.ClientFollowImageSqlBean> messages2 = highmodel
                                    .getClientFollowImageSql();
                            for (Highsasemodels.ClientFollowImageSqlBean messagess : messages2) {
                                try {
                                    // The image bean's fields are passed one by one, with its id
                                    // turned into a String.
                                    customerDao.saveFollowImage(
                                            messagess.getCid(),
                                            messagess.getGid(),
                                            messagess.getCreate_time(),
                                            messagess.getUrl(),
                                            String.valueOf(messagess.getId()),
                                            time);
                                } catch (Exception e) {
                                }
                            }

                            List<Highsasemodels.ClientCustomMsgBean> messages3 = highmodel
                                    .getClientCustomMsg();
                            for (Highsasemodels.ClientCustomMsgBean messagess : messages3) {
                                try {
                                    // The custom message is stored under the cid taken from the
                                    // same bean.
                                    customerDao.saveCustomMsg(messagess,
                                            messagess.getCid(), time);
                                } catch (Exception e) {
                                }
                            }
                            List<Highsasemodels.ClientComMsgBean> message4 = highmodel
                                    .getClientComMsg();
                            for (Highsasemodels.ClientComMsgBean messagess : message4) {
                                // 添加记录
                                try {
                                    // Numeric company fields such as cid, industry and update time
                                    // are converted with String.valueOf before saving.
                                    customerDao.saveCompanyInfoAt(String.valueOf(messagess.getCid()),
                                            messagess.getAddress(), messagess.getName(),
                                            String.valueOf(messagess.getIndustry()), messagess.getUrl(),
                                            String.valueOf(messagess.getUpdateTime()), time);
                                } catch (Exception e) {

                                }
                            }

                            List<Highsasemodels.ClientComImageSqlBean> message5 = highmodel
                                    .getClientComImageSql();
                            for (Highsasemodels.ClientComImageSqlBean messagess : message5) {
                                try {
                                    // The company image's cid, create time and id get the same
                                    // string conversion as the company info above.
                                    customerDao.saveCompanyImageAt(
                                            String.valueOf(messagess.getCid()),
                                            String.valueOf(messagess.getCreate_time()),
                                            messagess.getUrl(),
                                            String.valueOf(messagess.getId()), time);
                                } catch (Exception e) {
                                }

                            }

                            List<Highsasemodels.ClientSharpMsgBean> message6 = highmodel
                                    .getClientSharpMsg();
                            for (Highsasemodels.ClientSharpMsgBean messagess : message6) {
                                try {
                                    customerDao.saveSharpMsg(messagess,
                                            time);
                                } catch (Exception e) {
                                }

                            }
                            // A toast needs the main thread; this one runs on the saving thread.
                            new Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    showToast("已成功加入至你的客户列表中");
                                    // Reloads the banner count after the accept, so the banner
                                    // reflects what is still waiting.
                                    Getcopytitle();
                                }
                            });
                            // Set only after every group above has been written, so a refresh
                            // never sees half of a batch.
                            CustomerFragment.setForceRefresh();
                            // This bundle key and value are what the handler installed through
                            // setHandler receives.
                            Message msg = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("hehe", "1");
                            msg.setData(bundle);

                            // If setHandler was never called, handlers is null and the resulting
                            // exception is caught here, so the thread still ends normally.
                            try {
                                handlers.sendMessage(msg);
                            } catch (Exception e) {
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onFail(Void params, String error, String message) {
                dismissLoadingDialog();
                // The failure message is checked for the substring "100" before "200", so a
                // message holding both gets the first dialog; any other message is shown as a
                // toast.
                if (message.contains("100")) {
                    // Both dialogs have a left button that does nothing and a right button that
                    // opens Serversgoupactivity; only the content string differs.
                    ConfirmDialog addDialog = new ConfirmDialog(
                            getActivity(), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onLeftBtnClick(View view) {

                        }

                        @Override
                        public void onRightBtnClick(View view) {
                            startActivity(Serversgoupactivity.class);
                        }
                    });
                    addDialog.setContent(
                            Html.fromHtml(getString(R.string.h_to_vip3)));
                    addDialog.setLeftText(R.string.cancel_novip);// 这个是 不成为VIP
                    addDialog.setRightText(R.string.geo_vip);// 这个是成为VIP
                    showDialogSafety(addDialog);
                } else if (message.contains("200")) {
                    ConfirmDialog addDialog = new ConfirmDialog(
                            getActivity(), new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onLeftBtnClick(View view) {

                        }

                        @Override
                        public void onRightBtnClick(View view) {
                            startActivity(Serversgoupactivity.class);
                        }
                    });
                    addDialog.setContent(
                            Html.fromHtml(getString(R.string.h_to_vip2)));
                    addDialog.setLeftText(R.string.cancel_novip);// 这个是 不成为VIP
                    addDialog.setRightText(R.string.geo_vip);// 这个是成为VIP
                    showDialogSafety(addDialog);
                } else {
                    showToast(message);
                }
            }
        }).execute();
    }

    /***
     * 获取公海客户任务并存入数据库
     */
    private void GetHighSeastask() {
        // Fetches pending high-seas tasks on every resume and writes them the same way GetAccept
        // writes accepted copies, but without a loading dialog.
        new HighSeasAccept(getActivity(), new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(final String resp, Void params, String headers) {
                Log.e(TAG, "seastask: " + resp);
                if (resp.equals("[]")) {
                    Log.e(TAG, "没有: " + resp);
                } else {
                    Gson gson = new Gson();
                    // The outer array is parsed on the calling thread into a list of tasks; each
                    // task's info is itself a JSON string.
                    List<Highsasemodel> highsasemodel = gson.fromJson(resp,
                            new TypeToken<List<Highsasemodel>>() {
                            }.getType());
                    // One timestamp shared by every task in this response.
                    long time = System.currentTimeMillis();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            for (Highsasemodel highsasemodels : highsasemodel) {
                                Log.e(TAG, "run: " + highsasemodels.getInfo());
                                // Second parse: the info string is decoded into the same per-kind
                                // lists that GetAccept reads.
                                Highsasemodels highmodel = gson.fromJson(
                                        highsasemodels.getInfo(),
                                        Highsasemodels.class);

                                // From here on, each task's lists are saved in the same order and
                                // with the same per-row try blocks as in GetAccept.
                                List<Highsasemodels.ClientmessageBean> messages = highmodel
                                        .getClientmessage();
                                for (Highsasemodels.ClientmessageBean messagess : messages) {
                                    customerDao.saveClientMessage(messagess,
                                            time);
                                }
                                List<Highsasemodels.ClientFollowMsgBean> messages1 = highmodel
                                        .getClientFollowMsg();
                                for (Highsasemodels.ClientFollowMsgBean messagess : messages1) {
                                    try {
                                        customerDao.saveFollowMsg(
                                                messagess, time);
                                    } catch (Exception e) {

                                    }
                                }

                                List<Highsasemodels.ClientFollowImageSqlBean> messages2 = highmodel
                                        .getClientFollowImageSql();
                                for (Highsasemodels.ClientFollowImageSqlBean messagess : messages2) {
                                    try {
                                        customerDao.saveFollowImage(
                                                messagess.getCid(),
                                                messagess.getGid(),
                                                messagess.getCreate_time(),
                                                messagess.getUrl(),
                                                String.valueOf(messagess.getId()),
                                                time);
                                    } catch (Exception e) {
                                    }
                                }

                                List<Highsasemodels.ClientCustomMsgBean> messages3 = highmodel
                                        .getClientCustomMsg();
                                for (Highsasemodels.ClientCustomMsgBean messagess : messages3) {
                                    try {
                                        customerDao.saveCustomMsg(messagess,
                                                messagess.getCid(), time);
                                    } catch (Exception e) {
                                    }
                                }
                                List<Highsasemodels.ClientComMsgBean> message4 = highmodel
                                        .getClientComMsg();
                                for (Highsasemodels.ClientComMsgBean messagess : message4) {
                                    // 添加记录
                                    try {
                                        customerDao.saveCompanyInfoAt(
                                                String.valueOf(messagess.getCid()),
                                                messagess.getAddress(),
                                                messagess.getName(),
                                                String.valueOf(messagess.getIndustry()),
                                                messagess.getUrl(),
                                                String.valueOf(messagess.getUpdateTime()),
                                                time);
                                    } catch (Exception e) {

                                    }
                                }

                                List<Highsasemodels.ClientComImageSqlBean> message5 = highmodel
                                        .getClientComImageSql();
                                for (Highsasemodels.ClientComImageSqlBean messagess : message5) {
                                    try {
                                        customerDao.saveCompanyImageAt(
                                                String.valueOf(messagess.getCid()),
                                                String.valueOf(messagess.getCreate_time()),
                                                messagess.getUrl(),
                                                String.valueOf(messagess.getId()),
                                                time);
                                    } catch (Exception e) {
                                    }

                                }

                                List<Highsasemodels.ClientSharpMsgBean> message6 = highmodel
                                        .getClientSharpMsg();
                                for (Highsasemodels.ClientSharpMsgBean messagess : message6) {
                                    try {
                                        customerDao.saveSharpMsg(messagess,
                                                time);
                                    } catch (Exception e) {
                                    }

                                }
                                // The refresh flag and the handler message sit inside the task
                                // loop, so they fire once per task; a response of three tasks
                                // sends three messages.
                                CustomerFragment.setForceRefresh();
                                Message msg = new Message();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("hehe", "1");
                                msg.setData(bundle);

                                try {
                                    handlers.sendMessage(msg);
                                } catch (Exception e) {
                                }
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onFail(Void params, String error, String message) {
                // A failure only shows the server message.
                showToast(message);
            }
        }).execute();
    }

    /***
     * 可被接手的客户
     */
    private void Getcopytitle() {
        // Asks the server how many copied customers are waiting and shows or hides the banner
        // accordingly.
        new MyTransferRequest(getActivity(), 1, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String resp, Void params, String headers) {
                // A null or empty body leaves the banner as it was. Any other body is placed into
                // the banner sentence as the count: a body of "3" puts 3 into the text.
                if (resp != null && !resp.equals("")) {
                    ll_copy_nner.setVisibility(View.VISIBLE);
                    need_copytext.setText("你有" + resp + "个拷贝客户需要接收(点击接收)");
                }
            }

            @Override
            public void onFail(Void params, String error, String message) {
                // Failure hides the banner, so it can no longer be tapped to start GetAccept.
                ll_copy_nner.setVisibility(View.GONE);
            }
        }).execute();
    }


    // 新增客户
    private void addCustomer() {
        // Number of stored customers, compared with the limit of 200 for non-VIP users.
        int s = customerDao.countCustomers();
        if (isvip) {
            startActivity(AddCustomerActivity.class);
        } else {
            // Non-VIP users with 200 or more stored customers get the upgrade dialog instead of
            // the add screen; at 199 the add screen still opens.
            if (s >= 200) {
                ConfirmDialog addDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onLeftBtnClick(View view) {

                    }

                    @Override
                    public void onRightBtnClick(View view) {
                        startActivity(Serversgoupactivity.class);
                    }
                });
                addDialog.setContent(Html.fromHtml(getString(R.string.h_to_vip)));
                addDialog.setLeftText(R.string.cancel_novip);// 这个是 不成为VIP
                addDialog.setRightText(R.string.geo_vip);// 这个是成为VIP
                showDialogSafety(addDialog);
            } else {
                startActivity(AddCustomerActivity.class);
            }
        }
    }

    // 导入客户(批量导入)
    private void importCustomer() {
        // Opens the contacts screen with a "mode" extra of 11 for batch import.
        Intent importIntent = new Intent(getActivity(), ContactsActivity.class);
        importIntent.putExtra("mode", 11);
        startActivity(importIntent);
    }

    private void init() {
        // Must run before any request callback, since every save goes through customerDao.
        customerDao = new CustomerDao(this);
        // Both VIP status and the starting tab come from the private "vip" preferences file.
        sharedPreferences = getActivity().getSharedPreferences(
                "vip", Context.MODE_PRIVATE);
        String vipcode = sharedPreferences.getString("vipcode", "");
        // VIP if the stored code contains the character 6, 7 or 2 anywhere; a code of "12" counts
        // as VIP.
        if (vipcode.contains("6") || vipcode.contains("7") || vipcode.contains("2")) {
            isvip = true;
        } else {
            isvip = false;
        }

        pages = sharedPreferences.getString("cuspages", ""); //获取客户列表跳转标记


        mBtnMenu = findViewById(R.id.btn_menu);
        btn_Tongji = findViewById(R.id.btn_Group);
        mLlNetError = findViewById(R.id.ll_net_error);
        // One debounced listener serves every clickable view; OnMyClickListener tells them apart
        // by view id.
        OnMyClickListener listener = new OnMyClickListener();
        mBtnMenu.setOnClickListener(listener);
        btn_Tongji.setOnClickListener(listener);
        findViewById(R.id.ll_search).setOnClickListener(listener);

        //分组切换标签
        fragment = findViewById(R.id.svp_tab);
        all = findViewById(R.id.my_all);
        group = findViewById(R.id.my_group);
        follow = findViewById(R.id.my_follow);
        my_follow_no = findViewById(R.id.my_follow_no);
        title = findViewById(R.id.title);
        need_copytext = findViewById(R.id.need_copytext);
        ll_copy_nner = findViewById(R.id.ll_copy_nner);
        ll_copy_nner.setOnClickListener(listener);
        all.setOnClickListener(listener);
        group.setOnClickListener(listener);
        follow.setOnClickListener(listener);
        my_follow_no.setOnClickListener(listener);
        // The adapter is built before the offscreen limit, because the limit is read from its
        // count.
        HomeTabAdapters adapters = new HomeTabAdapters();
        // The limit equals the page count of 4, so once created, all four list pages stay loaded
        // instead of being rebuilt when swiped away.
        fragment.setOffscreenPageLimit(adapters.getCount());
        fragment.setAdapter(adapters);

        mLlNetError.setVisibility(View.GONE);

        // The four stored labels map to pages 0 to 3 in tab order; any other value opens page 0.
        if (pages.equals("全部")) {
            Checktab(0);
        } else if (pages.equals("分组")) {
            Checktab(1);
        } else if (pages.equals("已跟进")) {
            Checktab(2);
        } else if (pages.equals("未跟进")) {
            Checktab(3);
        } else {
            Checktab(0);
        }
    }

    /**
     * Factory used to create this fragment; it passes no arguments.
     */
    public static Fragment newInstance() {
        return new CustomerFragments();
    }

    /**
     * Static entry point for other screens to raise the flag.
     */
    public static void setForceRefresh() {
        sForceRefresh = true;
    }


    /**
     * Installs the handler that the background save threads notify when a batch is stored; it
     * replaces any earlier handler for all instances.
     */
    public static void setHandler(Handler mhandlers) {
        handlers = mhandlers;
    }

    //菜单列表
    private void showMenuPop() {
        // The popup and its items are built only once and reused on later taps.
        if (mMenuPop == null) {
            mMenuPop = new MenuPopup(getContext(), new MenuPopup.MenuClickListener() {
                @Override
                public void onMenuClick(int position, MenuItem item) {
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    // Positions follow the order in which menuItems are added below, so adding or
                    // reordering items means changing this switch too.
                    switch (position) {
                        case 0:  //新增客户
                            addCustomer();
                            break;
                        case 1:  //导入客户
                            importCustomer();
                            break;
                        case 2:     //通话记录
                            // The call log opens only when the activity is present and
                            // requestCallLogPermissions returns true; otherwise this tap does
                            // nothing.
                            if (baseActivity != null && baseActivity.requestCallLogPermissions()) {
                                startActivity(CallLogActivity.class);
                            }
                            break;
                        case 3:     //导入配置
                            startActivity(AddGroupnameActivity.class);
                            break;
                        case 4:
                            // Uses the same request code as search, so a customer chosen there
                            // opens its detail page through onActivityResult.
                            startActivityForResult(SearchCustomerByTimeActivity.class, CODE_SEARCH);
                            break;
                    }
                }
            });
            List<MenuItem> menuItems = new ArrayList<>();
            menuItems.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.add_customer));
            menuItems.add(new MenuItem(R.drawable.ic_customer_menu_import, R.string.bulk_import));
            menuItems.add(new MenuItem(R.drawable.icon42, R.string.call_log));
            menuItems.add(new MenuItem(R.drawable.add_groups, R.string.import_config));
            menuItems.add(new MenuItem(R.drawable.time_cuotomter, R.string.import_configs));
            mMenuPop.setMenuItems(menuItems);
        }
        // The popup is anchored to the menu button.
        mMenuPop.showWithShadow(mBtnMenu);
    }

    @Override
    public void showErrorInfo() {
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> listData) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from either search is handled. The data must carry a
        // CustomerItem under "model", and its cid opens the detail screen.
        if (requestCode == CODE_SEARCH && resultCode == Activity.RESULT_OK) {
            CustomerItem customer = (CustomerItem) data.getSerializableExtra("model");
            Intent intent_detail = new Intent(getActivity(), CustomerDetailActivity.class);
            intent_detail.putExtra("id", customer.getCid());
            startActivity(intent_detail);
        }
    }

    /**
     * Each case here matches one of the eight views given this listener in init.
     */
    private class OnMyClickListener extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View view) {
            switch (view.getId()) {
                case R.id.btn_menu:
                    showMenuPop();
                    break;
                case R.id.btn_Group:
                    startActivity(StatisticsActivity.class);
                    break;
                // Tapping the copy banner starts the accept request.
                case R.id.ll_copy_nner:
                    GetAccept();
                    break;
                case R.id.my_all:
                    Checktab(0);
                    break;
                case R.id.my_group:
                    Checktab(1);
                    break;
                case R.id.my_follow:
                    Checktab(2);
                    break;
                case R.id.my_follow_no:
                    Checktab(3);
                    break;
                case R.id.ll_search:
                    startActivityForResult(SearchCustomerActivity.class, CODE_SEARCH);
                    break;
            }
        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // On pause the title shows whether the device is offline; when connected, the net-error
        // bar is also hidden.
        if (!NetworkUtils.isConnected(getActivity())) {
            title.setText("客户(未连接)");
        } else {
            title.setText("客户");
            mLlNetError.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        setStatusBarColor(Color.WHITE);
        // The flag is only cleared here; the two requests below run on every resume whether it was
        // set or not.
        if (sForceRefresh) {
            sForceRefresh = false;
        }
        // Banner count first, then pending high-seas tasks; neither request waits for the other.
        Getcopytitle();
        GetHighSeastask();
    }

    @Override
    protected void onCreateLazy(Bundle savedInstanceState) {
        super.onCreateLazy(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        setContentView(R.layout.fragment_customers);
        init();
    }

    /**
     * The pager sits inside this fragment, so the adapter uses the child fragment manager; the
     * state adapter keeps the saved state of pages it drops.
     */
    private class HomeTabAdapters extends FragmentStatePagerAdapter {

        HomeTabAdapters() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 match the tab buttons; any other position falls back to a
            // CustomerFragment.
            switch (position) {
                case 0: {
                    return CustomerFragment.newInstance();
                }
                case 1: {
                    return CustomergroupFragment.newInstance();
                }
                case 2: {
                    return FollowupCustomerfragment.newInstance();
                }
                case 3: {
                    return FollowupCustomerfragments.newInstance();
                }
            }
            return CustomerFragment.newInstance();
        }

        @Override
        public int getCount() {
            // Must match the four tab buttons and the cases in getItem; init also uses this value
            // as the offscreen page limit.
            return 4;
        }
    }

}
