/*
 * Lists customers who have not been followed up for a chosen number of days, and only when the
 * stored vipcode contains 6 or 7. The period comes from the label saved under "no_days" in the
 * "vip" preferences when the view is created, or from the name returned by Settingselectdays.
 * Named periods such as 一周 map to a day count, and any other text is used as the count itself.
 * getFollowupCustomer either shows a ConfirmDialog leading to Serversgoupactivity or loads on a
 * worker thread into the shared list field, then posts message 1 so the Handler applies it to the
 * adapter. The static sForceRefresh flag lets other code ask for a reload on the next lazy resume.
 */
package com.miriro.fauten.fragment.customer.classify;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.activity.mine.tucao.Settingselectdays;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.adapter.CustomerDataAdapter;
import com.miriro.fauten.base.BaseFragment;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.http.model.CumstorDataBean;
import com.miriro.fauten.view.swipe.SwipeMenuRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 显示超过所选天数未跟进的客户（仅限会员）
 */

public class FollowupCustomerfragments extends BaseFragment implements ListCallback {

    private static final String TAG = "FollowupCustomerActivity";

    private static final int CODE_REFRESH = 1000;
    /**
     * Used as the request code for Settingselectdays, and onActivityResult compares it against the
     * result code.
     */
    private static final int RECO_CODE = 1001;

    /**
     * Static, so it is shared by every instance; setForceRefresh sets it and the next onResumeLazy
     * that sees it clears it.
     */
    private static boolean sForceRefresh;


    private SwipeMenuRefreshLayout mSwipeRefreshLayout;
    private TextView no_days;
    private TextView settings;
    private ImageView go_top;
    private ListView mLvCustomers;
    private LinearLayout top_linner;



    /**
     * days holds the day count as a string for the DAO query and the "type" extra; nodays holds
     * the period label read from preferences.
     */
    String days, nodays;


    private CustomerDataAdapter mAdapter;
    /**
     * Written by the worker thread and read on the Handler's thread only after message 1 is
     * posted.
     */
    List<CumstorDataBean> list;

    CustomerDao customerDao;
    SharedPreferences sharedPreferences;
    boolean isvip = false;
    /**
     * The no-argument Handler uses the Looper of the thread that constructs the fragment, so
     * message 1 updates the adapter on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dismissLoadingDialog();
                    mAdapter.setData(list);
                    break;
            }
        }
    };


    private void getFollowupCustomer() {
        mSwipeRefreshLayout.setRefreshing(false);

        // 会员代码包含 6 或 7 才可查看，否则提示开通会员
        String vipcode = sharedPreferences.getString("vipcode", "");
        // A code such as "16" or "67" passes; "" or "5" opens the upgrade prompt instead of
        // loading.
        if (!vipcode.contains("6") && !vipcode.contains("7")) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onRightBtnClick(View view) {
                    startActivity(Serversgoupactivity.class);
                }

                @Override
                public void onLeftBtnClick(View view) {

                }
            });
            dialog.setContent(Html.fromHtml(getString(R.string.h_to_vip4)));
            dialog.setLeftText(R.string.cancel_novip);
            dialog.setRightText(R.string.geo_vip);
            showDialogSafety(dialog);
            isvip = false;

        } else {
            // The loading dialog stays up until the Handler receives message 1.
            showLoadingDialog();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // list is assigned before the message is sent, so the Handler always sees the
                    // new result.
                    list = customerDao.getRecentCustomers(days);
                    handler.sendMessage(handler.obtainMessage(1, ""));
                }
            }).start();

        }
    }

    public static Fragment newInstance() {
        return new FollowupCustomerfragments();
    }


    public static void setForceRefresh() {
        sForceRefresh = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, and the request code is ignored. Unrecognised names are
        // treated as a day count, so "10" becomes days "10" with the label "10日未跟进客户".
        if (resultCode == RECO_CODE) {
            no_days.setText(data.getStringExtra("name") + "未跟进客户");
            if (data.getStringExtra("name").equals("3日")) {
                days = "3";
            } else if (data.getStringExtra("name").equals("一周")) {
                days = "7";
            } else if (data.getStringExtra("name").equals("半个月")) {
                days = "15";
            } else if (data.getStringExtra("name").equals("一个月")) {
                days = "30";
            } else if (data.getStringExtra("name").equals("3个月")) {
                days = "90";
            } else if (data.getStringExtra("name").equals("半年")) {
                days = "180";
            } else if (data.getStringExtra("name").equals("一年")) {
                days = "365";
            } else {
                days = data.getStringExtra("name");
                no_days.setText(data.getStringExtra("name") + "日未跟进客户");
            }
            getFollowupCustomer();
        }

    }

    @Override
    protected void onCreateLazy(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_customer_no);

        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = getActivity().getSharedPreferences("vip", 0);

        nodays = sharedPreferences.getString("no_days", "");

        mLvCustomers = findViewById(R.id.lv_customers);
        no_days = findViewById(R.id.no_days);
        settings = findViewById(R.id.settings);
        go_top = findViewById(R.id.go_top);
        top_linner = findViewById(R.id.top_linner);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);


        mSwipeRefreshLayout.setOnRefreshListener(new OnListRefreshListener());

        customerDao = new CustomerDao(this);

        mAdapter = new CustomerDataAdapter(getActivity());
        mLvCustomers.setAdapter(mAdapter);

        top_linner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), Settingselectdays.class);
                // Passes the current day count so the picker can show the current choice.
                intent.putExtra("type", days);
                startActivityForResult(intent, RECO_CODE);
            }
        });

        mLvCustomers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 打开详情页
                CumstorDataBean item = (CumstorDataBean) mAdapter.getItem(position);
                Intent intent = new Intent(getContext(), CustomerDetailActivity.class);
                intent.putExtra("id", item.getCid());
                intent.putExtra("index", position);
                // Started without a result, so returning from details reloads only if
                // sForceRefresh was set.
                startActivity(intent);
            }
        });

        go_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLvCustomers.setSelection(0);
            }
        });

        mLvCustomers.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem > 6) {
                    go_top.setVisibility(View.VISIBLE);
                } else {
                    go_top.setVisibility(View.GONE);
                }
            }
        });

        // With no saved label, the period defaults to 3 days.
        if (nodays.equals("")) {
            no_days.setText("3日未跟进客户");
            nodays = "3";
            days = "3";
        } else {
            no_days.setText(nodays + "未跟进客户");
            if (nodays.equals("3日")) {
                days = "3";
            } else if (nodays.equals("一周")) {
                days = "7";
            } else if (nodays.equals("半个月")) {
                days = "15";
            } else if (nodays.equals("一个月")) {
                days = "30";
            } else if (nodays.equals("3个月")) {
                days = "90";
            } else if (nodays.equals("半年")) {
                days = "180";
            } else if (nodays.equals("一年")) {
                days = "365";
            } else {
                days = nodays;
                no_days.setText(nodays + "日未跟进客户");
            }
        }
        // Must run after days is set, because the query and the picker both read it.
        getFollowupCustomer();

    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

        // The flag is cleared after the reload call, so one request causes one reload.
        if (sForceRefresh) {
            getFollowupCustomer();
            sForceRefresh = false;
        }
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> object) {

    }

    @Override
    public void showErrorInfo() {

    }


    /**
     * A swipe reruns the vipcode check as well as the query.
     */
    private class OnListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // 重新加载数据
            getFollowupCustomer();
        }
    }
}
