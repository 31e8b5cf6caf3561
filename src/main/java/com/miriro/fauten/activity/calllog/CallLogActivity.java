/*
 * Once READ_CALL_LOG is granted, reads the system call log newest first. It keeps calls whose
 * number, with spaces and dashes removed, CustomerDao maps to a positive cid, stopping after 500
 * kept. Each kept call gets a formatted time and the customer's name, or the number when the name
 * is empty, and then the list or an empty view is shown. Tapping a row opens
 * CustomerDetailActivity with the row's cid as "id" and its position as "index".
 */
package com.miriro.fauten.activity.calllog;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.calllog.adapter.CallLogAdapter;
import com.miriro.fauten.activity.calllog.model.CallLogInfos;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.listener.DebouncedItemClickListener;
import com.miriro.fauten.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通话记录：手机最近的通话中，号码属于本地客户的那些。点一行打开该客户详情。
 */
public class CallLogActivity extends BaseActivity implements ListCallback {

    /**
     * At most this many recent calls are read from the system log.
     */
    private static final int MAX_CALLS = 500;

    private ListView listView;
    private TextView emptyView;
    private CallLogAdapter adapter;
    private CustomerDao customerDao;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log);
        listView = findViewById(R.id.lv_call_log);
        emptyView = findViewById(R.id.tv_empty);
        customerDao = new CustomerDao(this);
        adapter = new CallLogAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onSafetyItemClick(AdapterView<?> parent, View view, int position, long id) {
                CallLogInfos item = adapter.getItem(position);
                Intent intent = new Intent(CallLogActivity.this, CustomerDetailActivity.class);
                intent.putExtra("id", item.getCid());
                intent.putExtra("index", position);
                startActivity(intent);
            }
        });
        // Loads now only when requestPermissions returns true; otherwise loading waits for
        // onRequestPermissionsSuccess.
        if (requestPermissions(Manifest.permission.READ_CALL_LOG)) {
            loadCalls();
        }
    }

    @Override
    public void onRequestPermissionsSuccess(String[] permissions) {
        // Loads only when READ_CALL_LOG is among the permissions reported as granted.
        for (String permission : permissions) {
            if (Manifest.permission.READ_CALL_LOG.equals(permission)) {
                loadCalls();
            }
        }
    }

    @Override
    public void onRequestPermissionsFail(String[] permissions) {
        showToast(R.string.call_log_no_permission);
        showEmpty();
    }

    private void loadCalls() {
        List<CallLogInfos> calls = new ArrayList<>();
        // A customer called many times is looked up once.
        HashMap<Integer, String> names = new HashMap<>();
        Cursor cursor = null;
        try {
            // The projection order fixes the column indexes read below: 0 number, 1 date, 2 type,
            // 3 duration.
            cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.DURATION},
                    null, null, CallLog.Calls.DATE + " DESC");
            // Sorting by date descending makes the 500 kept calls the most recent matching ones.
            if (cursor != null) {
                // The limit counts kept calls, not rows read, so rows skipped for unknown numbers
                // do not use it up.
                while (cursor.moveToNext() && calls.size() < MAX_CALLS) {
                    String number = cursor.getString(0);
                    if (TextUtils.isEmpty(number)) {
                        continue;
                    }
                    // Spaces and dashes are removed before the lookup, e.g. "138 1234-5678"
                    // becomes "13812345678".
                    String phone = number.replace(" ", "").replace("-", "");
                    int cid = customerDao.countCustomers(phone);
                    // A value of zero or less means no local customer, so the call is dropped.
                    if (cid <= 0) {
                        continue;
                    }
                    CallLogInfos info = new CallLogInfos();
                    info.setCid(cid);
                    info.setPhone(phone);
                    info.setDate(cursor.getLong(1));
                    info.setType(cursor.getInt(2));
                    info.setTime(cursor.getInt(3));
                    info.setCreateTime(DateUtils.formatDateTime(info.getDate()));
                    String name = names.get(cid);
                    if (name == null) {
                        name = customerDao.getCustomerInfo2(cid).getName();
                        // A null name is cached as empty text, so a customer without a name is
                        // still looked up only once.
                        names.put(cid, name == null ? "" : name);
                    }
                    // An empty name falls back to the phone number, and the first character of the
                    // shown name becomes the first name.
                    info.setName(TextUtils.isEmpty(name) ? phone : name);
                    info.setFirstName(info.getName().substring(0, 1));
                    calls.add(info);
                }
            }
        } catch (SecurityException e) {
            // A SecurityException from the provider shows a toast; calls collected before it are
            // still shown below.
            showToast(R.string.call_log_no_permission);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The adapter gets the new list even when it is empty, which clears earlier rows.
        adapter.setData(calls);
        if (calls.isEmpty()) {
            showEmpty();
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> data) {
    }

    @Override
    public void showErrorInfo() {
    }
}
