/*
 * Lists customers from a local DAO range query over a chosen date range, with start/end date
 * pickers and query/reset buttons in a header above a swipe-menu list. The range lives in
 * startTime and endTime as milliseconds; refresh() passes it, converted to seconds, to CustomerDao
 * on a new thread, and that thread posts message 1 to the handler, which fills or clears the
 * adapter. reset() sets the range from the start of today to now and queries at once. Row actions
 * open details, show a menu, or send update/delete requests that, on success, patch the local
 * database, flag other customer fragments for refresh and re-run the query.
 */
package com.miriro.fauten.activity.customer.search;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.adapter.CustomerAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.base.ViewHolder;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.activity.customer.CustomerActions;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.DateDialog;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.fragment.customer.classify.CustomergroupFragment;
import com.miriro.fauten.fragment.home.HomeFragments;
import com.miriro.fauten.http.customer.DeleteCustomerRequest;
import com.miriro.fauten.http.customer.UpdateCustomerRequest;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.MenuItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.menu.MenuListPopup;
import com.miriro.fauten.utils.DateUtils;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 按时间搜索客户
 */
public class SearchCustomerByTimeActivity extends BaseButterKnifeActivity implements CustomerAdapter.CustomerActionListener, ListCallback {

    /**
     * 24 hours in milliseconds, 86,400,000.
     */
    private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

    @BindView(R.id.swipe_menu_list_view)
    SwipeMenuListView mSwipeMenuListView;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;

    private Header header;
    private CustomerAdapter adapter;
    CustomerDao customerDao;
    private DateDialog startPicker, endPicker;
    /**
     * Inclusive bounds of the search range in epoch milliseconds. The query button requires
     * endTime >= startTime; refresh() divides both by 1000 before querying.
     */
    private long startTime, endTime;
    /**
     * When set, the next end date chosen through the picker built in initEndTimePicker clears the
     * flag and runs one refresh.
     */
    private boolean resetPending;
    /**
     * Replaced by the worker thread in refresh() and read on the main thread only after message 1
     * arrives, so the adapter never sees a list that is still being assigned.
     */
    List<CustomerItem> customers = new ArrayList<>();
    /**
     * Created when the activity object is constructed, so it runs on the main thread's looper and
     * can touch the adapter and dialogs.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // message 1: the customer query on the worker thread has finished
            if (msg.what == 1) {
                dismissLoadingDialog();
                // An empty result clears the list and shows a toast instead of passing an empty
                // list to setData.
                if (customers.size() == 0) {
                    adapter.clearDataList();
                    showToast("\u6ca1\u6709\u67e5\u5230\u5bf9\u5e94\u5ba2\u6237\u4fe1\u606f");
                } else {
                    adapter.setData(customers);
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_customer_by_time);
        // Views must be bound before the list view is used below; the bound fields stay null until
        // this call.
        ButterKnife.bind(this);
        customerDao = new CustomerDao(this);
        header = new Header(this);
        mSwipeMenuListView.addHeaderView(header.getView());
        adapter = new CustomerAdapter(this, this, mSwipeMenuListView);
        mSwipeMenuListView.setAdapter(adapter);

        header.llStartTime.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                showDialogSafety(startPicker);
            }
        });

        header.llEndTime.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                showDialogSafety(endPicker);
            }
        });

        header.llQuery.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                // Equal bounds are accepted; only an end earlier than the start is rejected, with
                // a toast and no query.
                if (endTime < startTime) {
                    showToast(R.string.end_time_must_greater_than_start_time);
                    return;
                }
                refresh();
            }
        });

        header.llReset.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                reset();
            }
        });
        // Holds the previous year, so with the current year Y both pickers below cannot go earlier
        // than 1 January of Y-1.
        final int currYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        startPicker = new DateDialog(getActivity(), new DateDialog.DateSelectListener() {
            @Override
            public void onDateSelected(long date, int year, int month, int day) {
                // Builds "year-month-day 00:00" without zero padding and converts it to millis; if
                // DateUtils cannot parse it, the raw date from the dialog is used instead.
                String timeEnd = year + "-" + month + "-" + day + " 00:00";
                try {
                    startTime = DateUtils.minuteStringToMillis(timeEnd);
                } catch (ParseException e) {
                    e.printStackTrace();
                    startTime = date;
                }
                // The label pads month and day to two digits, unlike the string parsed above.
                header.tvStartTime.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day));
            }
        });
        startPicker.setMinDate(currYear, 1, 1);
        endPicker = new DateDialog(getActivity(), new DateDialog.DateSelectListener() {
            @Override
            public void onDateSelected(long date, int year, int month, int day) {
                // The end bound is set to 23:59 of the chosen day, so a range picked with the same
                // start and end day covers that day up to its last minute.
                String timeEnd = year + "-" + month + "-" + day +" 23:59";

                try {
                    endTime = DateUtils.minuteStringToMillis(timeEnd);
                } catch (ParseException e) {
                    e.printStackTrace();
                    endTime = date;
                }
                header.tvEndTime.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day));

            }
        });
        // reset() dereferences both pickers, so it must stay after their construction; moving it
        // earlier throws a NullPointerException.
        reset();
    }
    /**
     * Replaces startPicker with a dialog whose listener uses DateUtils.dayStartMillisString; an
     * empty string from it makes the listener fall back to the dialog's raw date.
     */
    private void initStartTimePicker() {
        final int currYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        startPicker = new DateDialog(this, new DateDialog.DateSelectListener() {
            @Override
            public void onDateSelected(long date, int year, int month, int day) {
                if (!DateUtils.dayStartMillisString(date).equals("")) {
                    startTime = Long.parseLong(DateUtils.dayStartMillisString(date));
                } else {
                    startTime = date;
                }
                header.tvStartTime.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day));
            }
        });
        startPicker.setMinDate(currYear, 1, 1);
        startPicker.confirm();
    }

    /**
     * Replaces endPicker with a dialog whose listener also runs the pending reset query once if
     * resetPending is set.
     */
    private void initEndTimePicker() {
        final int currYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        endPicker = new DateDialog(this, new DateDialog.DateSelectListener() {
            @Override
            public void onDateSelected(long date, int year, int month, int day) {
                if (!DateUtils.dayEndMillisString(endTime).equals("")) {
                    endTime = Long.parseLong(DateUtils.dayEndMillisString(date));
                } else {
                    endTime = date;
                }
                header.tvEndTime.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day));
                if (resetPending) {
                    resetPending = false;
                    refresh();
                }
            }
        });
        endPicker.setMinDate(currYear, 1, 1);
        endPicker.confirm();
    }

    /**
     * Each call starts a new thread, so overlapping calls (reset, query, onRestart, a successful
     * update) race, and whichever thread finishes last writes the customers list that is shown.
     */
    private void refresh() {
        showLoadingDialog();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Creation times are stored in seconds; the range is kept in milliseconds.
                customers = customerDao.getCustomersByContactRange(startTime / 1000, endTime / 1000);
                handler.sendMessage(handler.obtainMessage(1, ""));
            }
        }).start();
    }

    /**
     * The range becomes start of today to the current moment; both pickers are moved to those
     * values before the query runs.
     */
    private void reset() {
        endTime = System.currentTimeMillis();
        startTime = DateUtils.todayStartMillis();

        startPicker.setTodayMillis(startTime);
        startPicker.confirm();
        endPicker.setTodayMillis(endTime);
        endPicker.confirm();
        resetPending = true;
        refresh();
    }

    /**
     * type selects which local field is updated on success: 1 (from onImportantClick) changes
     * follow-up, 2 (from onIntentionClick) changes group, and any other value, here 3 from
     * onImportantsClick, changes grade. On failure only the dialog is dismissed and the server
     * message is shown; the local database is left unchanged.
     */
    private void updateCustomerTag(final CustomerItem customer, final int type) {
        showLoadingDialog();
        new UpdateCustomerRequest(getActivity(), customer.getCid(), type, new SimpleHttpCallback<String, Void>() {
            @Override
            public void onFail(String api, String info) {
                dismissLoadingDialog();
                showToast(info);
            }

            @Override
            public void onSuccess(String api, Void params, String info) {
                dismissLoadingDialog();

                // The local write uses the status or grade that the row object held before the
                // request: for type 1, status 6 writes "2" and anything else writes "1"; for type
                // 2, status 2 writes "2"; for grade, grade 2 writes "2".
                if (type == 1) {
                    if (customer.getClientStatus() == 6) {
                        customerDao.deleteFollowup(String.valueOf(customer.getCid()), "2");
                    } else {
                        customerDao.deleteFollowup(String.valueOf(customer.getCid()), "1");
                    }
                } else if (type == 2) {
                    if (customer.getClientStatus() == 2) {
                        customerDao.updateGroupName(String.valueOf(customer.getCid()), "2");
                    } else {
                        customerDao.updateGroupName(String.valueOf(customer.getCid()), "1");
                    }
                } else {
                    if (customer.getClientGrade() == 2) {
                        customerDao.updateGrade(String.valueOf(customer.getCid()), "2");
                    } else {
                        customerDao.updateGrade(String.valueOf(customer.getCid()), "1");
                    }
                }
                // Other fragments are only flagged here; the local list is reloaded at once by
                // refresh().
                CustomerFragment.setForceRefresh();
                CustomergroupFragment.setForceRefresh();
                refresh();

            }
        }).execute();
    }


    /**
     * On success the local record is updated by cid and mobile and three screens are flagged for
     * refresh, including HomeFragments, which a tag update does not flag.
     */
    private void deleteCustomer(final CustomerItem customer) {
        showLoadingDialog();
        new DeleteCustomerRequest(getActivity(), customer.getCid(), new SimpleHttpCallback<String, Void>() {
            @Override
            public void onFail(String api, String info) {
                dismissLoadingDialog();
                showToast(info);
            }

            @Override
            public void onSuccess(String api, Void params, String info) {
                dismissLoadingDialog();
                customerDao.updateCustomerStatus(String.valueOf(customer.getCid()), customer.getMobile());
                CustomerFragment.setForceRefresh();
                HomeFragments.setForceRefresh();
                CustomergroupFragment.setForceRefresh();
                refresh();

            }
        }).execute();
    }


    @Override
    public void onCallClick(final CustomerItem customer, View view) {
        mSwipeMenuListView.closeSwipeMenu();
        hideSoftKeyboard(this);
        MenuListPopup menuPopup = new MenuListPopup(this, new MenuListPopup.MenuClickListener() {
            @Override
            public void onMenuClick(int position, MenuItem item) {
                // The position matches the order of menuItems built below (0 call, 1 copy, 2 to 5
                // delegated actions), so reordering the add calls changes which action each entry
                // runs.
                switch (position) {
                    case 0:
                        // Nothing happens when no activity is available.
                        BaseActivity activity = (BaseActivity) getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.callCustomer(customer.getMobile(), customer.getName(), customer.getCid());
                        break;
                    case 1:
                        // Any exception while copying is swallowed, so a failure shows no toast.
                        try {
                            ClipboardManager cm = (ClipboardManager) getActivity()
                                    .getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("Label", customer.getMobile());
                            cm.setPrimaryClip(mClipData);
                            showToast("\u590d\u5236\u6210\u529f");
                        } catch (Exception ignored) {
                        }
                        break;

                    case 2:
                        intoPhones(customer);
                        break;
                    case 3:
                        Addinto_group(customer, customerDao);
                        break;
                    case 4:
                        showXtpop(customer);
                        break;
                    case 5:
                        showcopy(customer);
                        break;
                }
            }
        });
        List<MenuItem> menuItems = new ArrayList<>();

        menuItems.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.call_phone));
        menuItems.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.copy_phone));
        menuItems.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.phone_into));
        menuItems.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.group_into));
        menuItems.add(new MenuItem(R.drawable.ic_customer_menu_import, R.string.basic_xietong));
        menuItems.add(new MenuItem(R.drawable.icon42, R.string.basic_copy));
        menuPopup.setMenuItems(menuItems);
        menuPopup.show(view);
    }

    @Override
    public void onDeleteClick(int position, CustomerItem customer) {
        mSwipeMenuListView.closeSwipeMenu();
        // Only the right button deletes; the left button just closes the dialog.
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
            @Override
            public void onRightBtnClick(View v) {
                deleteCustomer(customer);
            }

            @Override
            public void onLeftBtnClick(View v) {

            }
        });
        confirmDialog.setContent(R.string.sure_to_delete_customer);
        confirmDialog.setLeftText(R.string.wrong_click);
        confirmDialog.setRightText(R.string.confirm);
        showDialogSafety(confirmDialog);
    }

    @Override
    public void onImportantClick(int position, CustomerItem customer) {
        mSwipeMenuListView.closeSwipeMenu();
        updateCustomerTag(customer, 1);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onImportantsClick(int position, CustomerItem customer) {
        mSwipeMenuListView.closeSwipeMenu();
        updateCustomerTag(customer, 3);
    }

    @Override
    public void onIntentionClick(int position, CustomerItem customer) {
        mSwipeMenuListView.closeSwipeMenu();
        updateCustomerTag(customer, 2);
    }

    @Override
    public void onItemClick(int position, CustomerItem customer) {
        mSwipeMenuListView.closeSwipeMenu();
        Intent intent = new Intent(this, CustomerDetailActivity.class);
        // The detail screen receives the customer id under "id" and its tab index under "index".
        intent.putExtra("id", customer.getCid());
        intent.putExtra("index", customer.getTabIndex());
        startActivity(intent);
    }

    /**
     * Runs the query again with the current range when the user comes back to this screen.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refresh();
    }

    @Override
    public void showErrorInfo() {

    }

    @Override
    public void success(ArrayList<HashMap<String, String>> mapItems) {
    }


    /**
     * Each helper builds a new CustomerActions for this activity per call and keeps no state
     * between menu actions.
     */
    private void intoPhones(CustomerItem item) {
        new CustomerActions(this).intoPhones(item);
    }

    private void Addinto_group(CustomerItem item, CustomerDao dao) {
        new CustomerActions(this).addToGroup(item, dao);
    }

    private void showXtpop(CustomerItem item) {
        new CustomerActions(this).showXtpop(item);
    }

    private void showcopy(CustomerItem item) {
        new CustomerActions(this).showcopy(item);
    }

    /**
     * Inflates the header layout added above the list; its six fields are filled by
     * SearchCustomerByTimeActivity$Header_ViewBinding.
     */
    class Header extends ViewHolder {

        @BindView(R.id.tv_start_time)
        TextView tvStartTime;
        @BindView(R.id.ll_start_time)
        LinearLayout llStartTime;
        @BindView(R.id.tv_end_time)
        TextView tvEndTime;
        @BindView(R.id.ll_end_time)
        LinearLayout llEndTime;
        @BindView(R.id.ll_reset)
        LinearLayout llReset;
        @BindView(R.id.ll_query)
        LinearLayout llQuery;

        public Header(@NonNull Context context) {
            super(context, R.layout.header_search_customer_by_time);
        }
    }
}
