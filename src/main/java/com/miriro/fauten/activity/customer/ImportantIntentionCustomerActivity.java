/*
 * Lists the customers of one category from the local CustomerDao under a letter bar, with per-row
 * swipe actions and a popup menu. The list is read again on each onResume and after each
 * successful server change, so changes made in other screens show when this one returns. Tag
 * changes and deletions go to the server first. Only after the server succeeds is the local row
 * updated, the other lists flagged to refresh, and this list rebuilt. Each swipe action closes the
 * open swipe menu before acting.
 */
package com.miriro.fauten.activity.customer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.adapter.CustomerAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.fragment.home.HomeFragments;
import com.miriro.fauten.http.customer.DeleteCustomerRequest;
import com.miriro.fauten.http.customer.UpdateCustomerRequest;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResults;
import com.miriro.fauten.http.model.MenuItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.menu.MenuListPopup;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 意向客户、重点客户、重要客户列表。Extra "type": 1 意向客户（客户阶段 2），2 重点客户（客户阶段 6），
 * 3 重要客户（客户级别 2）, the same codes CustomerDao.getCustomersByStatus takes.
 */
public class ImportantIntentionCustomerActivity extends BaseActivity implements ListCallback {

    /**
     * Values of the "type" extra. Any other value gets the intention title and empty text but is
     * still passed unchanged to the DAO.
     */
    public static final int TYPE_INTENTION = 1;
    public static final int TYPE_IMPORTANT = 2;
    public static final int TYPE_GRADE = 3;

    private int type;
    private CustomerDao customerDao;
    private SwipeMenuListView listView;
    private LetterBar letterBar;
    private LinearLayout emptyView;
    private CustomerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_important_intention_customer);
        // A missing extra defaults to the intention list.
        type = getIntent().getIntExtra("type", TYPE_INTENTION);
        customerDao = new CustomerDao(this);

        TextView titleText = findViewById(R.id.title_name);
        TextView emptyText = findViewById(R.id.tv_empty);
        if (type == TYPE_IMPORTANT) {
            titleText.setText(R.string.important_customer);
            emptyText.setText(R.string.no_important_customer);
        } else if (type == TYPE_GRADE) {
            titleText.setText(R.string.grade_important_customer);
            emptyText.setText(R.string.no_grade_important_customer);
        } else {
            titleText.setText(R.string.intention_customer);
            emptyText.setText(R.string.no_intention_customer);
        }
        emptyView = findViewById(R.id.ll_empty);
        listView = findViewById(R.id.swipe_menu_list_view);
        letterBar = findViewById(R.id.letter_bar);
        letterBar.setCallback(new LetterBar.Callback() {
            @Override
            public void onLetterSelected(int firstItemPosition, String title) {
                listView.setSelection(firstItemPosition);
            }
        });
        findViewById(R.id.btn_title_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                finish();
            }
        });
        // The adapter gets the list view as well as the listener for its swipe rows.
        adapter = new CustomerAdapter(this, new CustomerListener(), listView);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshList();
    }

    private void refreshList() {
        CustomerResults results = customerDao.getCustomersByStatus(type);
        // The empty hint shows exactly when the category has no customers. The adapter and letter
        // bar are still reset then, so no stale rows stay visible.
        emptyView.setVisibility(results.getCustomers().isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setData(results.getCustomers());
        adapter.setSortMode(0);
        letterBar.reset(results.getLetters(), results.getTabMap());
    }

    /**
     * Tag types sent to the server: 1 toggles important (stage 6), 2 toggles intention (stage 2),
     * 3 toggles the important grade. The local row is changed only after the server agrees.
     */
    private void updateCustomerTag(final CustomerItem item, final int tagType) {
        showLoadingDialog();
        new UpdateCustomerRequest(this, item.getCid(), tagType, new SimpleHttpCallback<String, Void>() {
            @Override
            public void onFail(String code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }

            @Override
            public void onSuccess(String data, Void extra, String msg) {
                dismissLoadingDialog();
                // The DAO calls take the cid as a string and a "1" or "2" flag chosen from the
                // item's state before the change. For example, tag type 2 on a customer at stage 2
                // passes "2", and at any other stage passes "1".
                String cid = String.valueOf(item.getCid());
                if (tagType == 1) {
                    customerDao.deleteFollowup(cid, item.getClientStatus() == 6 ? "2" : "1");
                } else if (tagType == 2) {
                    customerDao.updateGroupName(cid, item.getClientStatus() == 2 ? "2" : "1");
                } else {
                    customerDao.updateGrade(cid, item.getClientGrade() == 2 ? "2" : "1");
                }
                // Marks the main customer list stale because the local row changed under it.
                CustomerFragment.setForceRefresh();
                refreshList();
            }
        }).execute();
    }

    private void deleteCustomer(final CustomerItem item) {
        showLoadingDialog();
        new DeleteCustomerRequest(this, item.getCid(), new SimpleHttpCallback<String, Void>() {
            @Override
            public void onFail(String code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }

            @Override
            public void onSuccess(String data, Void extra, String msg) {
                dismissLoadingDialog();
                // After the server delete, the local row is updated through updateCustomerStatus,
                // keyed by cid and mobile, and both the home and customer lists are flagged to
                // refresh.
                customerDao.updateCustomerStatus(String.valueOf(item.getCid()), item.getMobile());
                HomeFragments.setForceRefresh();
                CustomerFragment.setForceRefresh();
                refreshList();
            }
        }).execute();
    }

    /**
     * The positions handled in onMenuClick must match the order the items are added below: 0 call,
     * 1 copy phone, 2 phone_into, 3 group_into, 4 basic_xietong, 5 basic_copy.
     */
    private void showMenu(final CustomerItem item, View anchor) {
        MenuListPopup popup = new MenuListPopup(this, new MenuListPopup.MenuClickListener() {
            @Override
            public void onMenuClick(int position, MenuItem menuItem) {
                // A new CustomerActions helper is made for each menu tap.
                CustomerActions actions = new CustomerActions(ImportantIntentionCustomerActivity.this);
                switch (position) {
                    case 0:
                        callCustomer(item.getMobile(), item.getName(), item.getCid());
                        break;
                    case 1:
                        // Clipboard errors are swallowed, so no toast appears when copying fails.
                        try {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setPrimaryClip(ClipData.newPlainText("Label", item.getMobile()));
                            showToast("复制成功");
                        } catch (Exception e) {
                        }
                        break;
                    case 2:
                        actions.intoPhones(item);
                        break;
                    case 3:
                        actions.addToGroup(item, customerDao);
                        break;
                    case 4:
                        actions.showXtpop(item);
                        break;
                    case 5:
                        actions.showcopy(item);
                        break;
                    default:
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
        popup.setMenuItems(items);
        popup.show(anchor);
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> data) {
    }

    @Override
    public void showErrorInfo() {
    }

    private class CustomerListener implements CustomerAdapter.CustomerActionListener {
        @Override
        public void onItemClick(int position, CustomerItem item) {
            listView.closeSwipeMenu();
            Intent intent = new Intent(ImportantIntentionCustomerActivity.this, CustomerDetailActivity.class);
            intent.putExtra("id", item.getCid());
            // Passes the row's tab index as "index", which the detail screen uses to colour the
            // initial's circle.
            intent.putExtra("index", item.getTabIndex());
            startActivity(intent);
        }

        @Override
        public void onCallClick(CustomerItem item, View view) {
            listView.closeSwipeMenu();
            showMenu(item, view);
        }

        @Override
        public void onDeleteClick(int position, final CustomerItem item) {
            listView.closeSwipeMenu();
            // Deletion waits for the right-hand confirm button; the left one only closes the
            // dialog.
            ConfirmDialog dialog = new ConfirmDialog(ImportantIntentionCustomerActivity.this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onLeftBtnClick(View v) {
                }

                @Override
                public void onRightBtnClick(View v) {
                    deleteCustomer(item);
                }
            });
            dialog.setContent(R.string.sure_to_delete_customer);
            dialog.setLeftText(R.string.wrong_click);
            dialog.setRightText(R.string.confirm);
            showDialogSafety(dialog);
        }

        @Override
        public void onImportantClick(int position, CustomerItem item) {
            // The adapter's swipe actions map to server tag types: important is 1, the important
            // grade is 3 and intention is 2.
            listView.closeSwipeMenu();
            updateCustomerTag(item, 1);
        }

        @Override
        public void onImportantsClick(int position, CustomerItem item) {
            listView.closeSwipeMenu();
            updateCustomerTag(item, 3);
        }

        @Override
        public void onIntentionClick(int position, CustomerItem item) {
            listView.closeSwipeMenu();
            updateCustomerTag(item, 2);
        }
    }
}
