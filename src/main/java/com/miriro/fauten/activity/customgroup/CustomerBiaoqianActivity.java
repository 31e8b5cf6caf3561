/*
 * Shows the customers of one group, whose name comes from the "name" intent extra, in a swipe list
 * backed by a local CustomerDao, with a letter bar for jumping between initials. Row actions open
 * the customer detail screen, show a popup of phone and group actions, delete the customer after
 * confirmation, or change a tag. Deletes and tag changes go to the server first. Only on success
 * do they update the local database, flag other screens for a forced refresh and reload this list
 * through the static refresh(). onCreate must set the static DAO, adapter and views before
 * refreshList can run.
 */
package com.miriro.fauten.activity.customgroup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.adapter.CustomerAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.activity.customer.CustomerActions;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.fragment.home.HomeFragments;
import com.miriro.fauten.http.customer.DeleteCustomerRequest;
import com.miriro.fauten.http.customer.UpdateCustomerRequest;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResults;
import com.miriro.fauten.http.model.MenuItem;
import com.miriro.fauten.menu.MenuListPopup;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Most state is static so the static refresh() can reload the list from outside. It always uses
 * the views, DAO and group name from the most recent onCreate, and calling refresh() while no
 * such screen is alive does nothing.
 */
public class CustomerBiaoqianActivity extends BaseActivity implements ListCallback {
    Button saveButton;
    Button bulkImportButton;
    Button addImmediatelyButton;
    private SwipeMenuListView swipeMenuListView;
    static CustomerAdapter customerAdapter;
    private static CustomerDao dataManager;
    private static int sortType;
    private static LetterBar letterBar;
    private static LinearLayout emptyView;
    /**
     * Holds the "name" extra, which is used both as the screen title and as the key passed to
     * getCustomersByTitle.
     */
    private static String groupName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_group_layout);
        // A new DAO is made on each onCreate and stored statically, so refreshList and the action
        // callbacks read whichever one the latest screen created.
        dataManager = new CustomerDao(this);
        groupName = getIntent().getStringExtra("name");
        bulkImportButton = findViewById(R.id.btn_bulk_import);
        saveButton = findViewById(R.id.btn_save);
        addImmediatelyButton = findViewById(R.id.btn_add_immediately);
        TextView textView = findViewById(R.id.title_name);
        emptyView = findViewById(R.id.ll_empty);
        textView.setText(groupName);
        swipeMenuListView = findViewById(R.id.swipe_menu_list_view);
        letterBar = findViewById(R.id.letter_bar);
        // The listener scrolls the list to the first row of the letter the user picks.
        letterBar.setCallback(new LetterSelectListener());
        // The shared layout's save button is hidden on this screen.
        saveButton.setVisibility(View.GONE);
        // Each row action first closes any open swipe menu, so no row stays swiped open behind the
        // dialog, popup or new screen that follows.
        customerAdapter = new CustomerAdapter(this, new CustomerAdapter.CustomerActionListener() {
            @Override
            public void onItemClick(int position, CustomerItem customer) {
                swipeMenuListView.closeSwipeMenu();
                // The detail screen receives the customer id and tab index as extras.
                Intent intent = new Intent(CustomerBiaoqianActivity.this, CustomerDetailActivity.class);
                intent.putExtra("id", customer.getCid());
                intent.putExtra("index", customer.getTabIndex());
                startActivity(intent);
            }

            @Override
            public void onCallClick(CustomerItem customer, View v) {
                swipeMenuListView.closeSwipeMenu();

                MenuListPopup menuListPopup = new MenuListPopup(CustomerBiaoqianActivity.this, new MenuListPopup.MenuClickListener() {
                    @Override
                    public void onMenuClick(int position, MenuItem menuItem) {
                        // Positions follow the order in which menuItems is filled below: 0
                        // call_phone, 1 copy_phone, 2 phone_into, 3 group_into, 4 basic_xietong, 5
                        // basic_copy. Reordering that list changes which action each row runs.
                        switch (position) {
                            case 0:
                                // The call is placed only when getActivity() returns a non-null
                                // BaseActivity.
                                BaseActivity baseActivity = (BaseActivity) getActivity();
                                if (baseActivity != null) {
                                    baseActivity.callCustomer(customer.getMobile(), customer.getName(), customer.getCid());
                                }
                                break;

                            case 1:
                                // Any exception while reaching the clipboard or copying is
                                // swallowed, so a failed copy shows no toast and nothing else.
                                try {
                                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("Label", customer.getMobile());//将手机号打包成剪贴
                                    clipboard.setPrimaryClip(clip);//实际把剪贴放到剪贴板里去
                                    showToast("复制成功");
                                } catch (Exception e) {
                                }
                                break;
                            case 2:
                                intoPhones(customer);
                                break;
                            case 3:
                                // Passes the static DAO, so the group assignment writes to the
                                // same database this list reads from.
                                Addinto_group(customer, dataManager);
                                break;
                            case 4:

                                showXtpop(customer);
                                break;
                            case 5:

                                showcopy(customer);

                                break;
                            default:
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
                menuListPopup.setMenuItems(menuItems);
                menuListPopup.show(v);

            }

            @Override
            public void onDeleteClick(int position, CustomerItem customer) {
                swipeMenuListView.closeSwipeMenu();
                // The left button does nothing; only the right (confirm) button deletes the
                // customer.
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onLeftBtnClick(View v) {
                    }

                    @Override
                    public void onRightBtnClick(View v) {
                        deleteCustomer(customer);
                    }
                });
                confirmDialog.setContent(R.string.sure_to_delete_customer);
                confirmDialog.setLeftText(R.string.wrong_click);
                confirmDialog.setRightText(R.string.confirm);
                showDialogSafety(confirmDialog);
            }

            // The three tag actions send types 1, 3 and 2. updateCustomerTag maps type 1 to the
            // follow-up branch, 2 to the group-name branch and any other value to the grade
            // branch.
            @Override
            public void onImportantClick(int position, CustomerItem customer) {
                swipeMenuListView.closeSwipeMenu();
                updateCustomerTag(customer, 1);
            }

            @Override
            public void onImportantsClick(int position, CustomerItem customer) {
                swipeMenuListView.closeSwipeMenu();
                updateCustomerTag(customer, 3);
            }

            @Override
            public void onIntentionClick(int position, CustomerItem customer) {
                swipeMenuListView.closeSwipeMenu();
                updateCustomerTag(customer, 2);

            }
        }, swipeMenuListView);
        swipeMenuListView.setAdapter(customerAdapter);
        // First load, done once the adapter is attached to the list.
        refreshList();
    }

    /**
     * Loads the group's customers and pushes them, the sort mode, the letters and the
     * letter-to-row map into the adapter and letter bar. The two branches differ only in the empty
     * view's visibility. With zero customers the placeholder is shown, but the adapter and letter
     * bar are still reset with the empty list, so rows from an earlier load are cleared.
     */
    private static void refreshList() {

        CustomerResults customerResults = dataManager.getCustomersByTitle(groupName);
        if (customerResults.getCustomers().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            customerAdapter.setData(customerResults.getCustomers());
            customerAdapter.setSortMode(sortType);
            letterBar.reset(customerResults.getLetters(), customerResults.getTabMap());
        } else {
            emptyView.setVisibility(View.GONE);
            customerAdapter.setData(customerResults.getCustomers());
            customerAdapter.setSortMode(sortType);
            letterBar.reset(customerResults.getLetters(), customerResults.getTabMap());
        }
    }

    public static void refresh() {
        // customerAdapter is null before any screen has been created and after the owning screen's
        // onDestroy, so this guard turns the call into a no-op.
        if (customerAdapter == null) {
            return;
        }
        refreshList();
    }

    @Override
    protected void onDestroy() {
        // The static fields are cleared only if letterBar still points to this instance's own
        // view. If a newer instance has already replaced them, the comparison fails and the newer
        // screen's references are kept.
        if (letterBar != null && letterBar == findViewById(R.id.letter_bar)) {
            customerAdapter = null;
            dataManager = null;
            letterBar = null;
            emptyView = null;
        }
        super.onDestroy();
    }

    private void updateCustomerTag(CustomerItem item, final int type) {
        // Copies the static DAO into a local so the callback uses the DAO that was current when
        // the request started, even if onDestroy nulls the static field meanwhile.
        final CustomerDao dataManager = CustomerBiaoqianActivity.dataManager;
        showLoadingDialog();
        UpdateCustomerRequest request = new UpdateCustomerRequest(getActivity(), item.getCid(), type, new SimpleHttpCallback<String, Void>() {
            @Override
            public void onFail(String code, String errorInfo) {
                dismissLoadingDialog();
                showToast(errorInfo);
            }

            @Override
            public void onSuccess(String info, Void data, String rawData) {
                dismissLoadingDialog();
                if (type == 1) {
                    if (item.getClientStatus() == 6) {
                        dataManager.deleteFollowup(String.valueOf(item.getCid()), "2");
                    } else {
                        dataManager.deleteFollowup(String.valueOf(item.getCid()), "1");
                    }
                } else if (type == 2) {
                    if (item.getClientStatus() == 2) {
                        dataManager.updateGroupName(String.valueOf(item.getCid()), "2");
                    } else {
                        dataManager.updateGroupName(String.valueOf(item.getCid()), "1");
                    }
                } else {
                    if (item.getClientGrade() == 2) {
                        dataManager.updateGrade(String.valueOf(item.getCid()), "2");
                    } else {
                        dataManager.updateGrade(String.valueOf(item.getCid()), "1");
                    }
                }
                // The customer fragment is marked for a forced reload, and this list is reloaded
                // at once, or not at all if the screen is already gone.
                CustomerFragment.setForceRefresh();
                refresh();
            }
        });
        request.execute();
    }

    private void deleteCustomer(CustomerItem customer) {
        // Local copy of the DAO, for the same reason as in updateCustomerTag.
        final CustomerDao dataManager = CustomerBiaoqianActivity.dataManager;
        DeleteCustomerRequest request = new DeleteCustomerRequest(getActivity(), customer.getCid(), new SimpleHttpCallback<String, Void>() {
            @Override
            public void onFail(String code, String errorInfo) {
                dismissLoadingDialog();
                showToast(errorInfo);
            }

            @Override
            public void onSuccess(String info, Void data, String rawData) {
                // The local record is updated only after the server confirms the delete, and it is
                // keyed by cid with the mobile number also passed. Both the home and customer
                // fragments are then flagged for reload.
                dataManager.updateCustomerStatus(String.valueOf(customer.getCid()), customer.getMobile());
                HomeFragments.setForceRefresh();
                CustomerFragment.setForceRefresh();
                refresh();
            }
        });
        request.execute();
    }

    private class LetterSelectListener implements LetterBar.Callback {

        @Override
        public void onLetterSelected(int firstItemPosition, String title) {
            // The letter bar reports the index of the first customer under the chosen letter,
            // taken from the tab map given in refreshList. One is added to it before the list is
            // positioned.
            swipeMenuListView.setSelection(firstItemPosition + 1);
        }
    }

    /**
     * The ListCallback methods are empty; this screen takes no data through them.
     */
    @Override
    public void success(ArrayList<HashMap<String, String>> data) {

    }

    @Override
    public void showErrorInfo() {

    }

    /**
     * Each helper builds a fresh CustomerActions bound to this activity and forwards the customer
     * to it.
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
}
