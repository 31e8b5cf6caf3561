/*
 * Searches customers in the local store and lets the user act on the results. Each text change,
 * and the keyboard's search action, stores the trimmed text in keyword and calls searchCustomers.
 * That call fills a swipe list through CustomerAdapter and shows an empty state when nothing
 * matches. Row actions go to CustomerActionListener: tapping a row returns it to the caller. The
 * important, intention, grade and delete actions send a server request and, on success, mirror the
 * change into CustomerDao and search again with the stored keyword. Popup menu entries call the
 * customer, copy the number, or delegate to CustomerActions.
 */
package com.miriro.fauten.activity.customer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.adapter.CustomerAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.fragment.customer.classify.CustomergroupFragment;
import com.miriro.fauten.fragment.customer.classify.FollowupCustomerfragments;
import com.miriro.fauten.fragment.home.HomeFragments;
import com.miriro.fauten.http.customer.DeleteCustomerRequest;
import com.miriro.fauten.http.customer.UpdateCustomerRequest;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResults;
import com.miriro.fauten.http.model.MenuItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.menu.MenuListPopup;
import com.miriro.fauten.view.CleanableEditText;
import com.miriro.fauten.view.StatusView;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchCustomerActivity extends BaseActivity implements ListCallback {
    private static final String TAG = SearchCustomerActivity.class.getSimpleName();

    private CleanableEditText searchInput;
    private SwipeMenuListView resultList;
    private CustomerAdapter resultAdapter;
    private StatusView statusView;
    /**
     * Last searched text. Refreshes after a row action reuse it, so it has to be set before any
     * result row exists to act on.
     */
    String keyword;
    CustomerDao customerPresenter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_customer);
        customerPresenter = new CustomerDao(this);
        searchInput = findViewById(R.id.et_search);
        // Focuses the search box and asks for the soft keyboard, so typing can start at once.
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, 1);
        resultList = findViewById(R.id.swipe_menu_list_view);
        searchInput.bindCleanButton(findViewById(R.id.btn_clean));
        searchInput.addTextChangedListener(new SearchTextWatcher());
        // Handles only the IME search action and returns true to consume it. Any other action
        // returns false and is left to default handling.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = searchInput.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        showToast(R.string.please_input_search_keywords);
                    } else {
                        searchCustomers(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                hideSoftKeyboard(SearchCustomerActivity.this);
                finish();
            }
        });

        // The status view is created in code and attached to fl_container; searchCustomers uses it
        // for the empty-state icon.
        statusView = new StatusView(this);
        statusView.setBackgroundColor(Color.TRANSPARENT);
        statusView.bindContainer((FrameLayout) findViewById(R.id.fl_container));

        // Row callbacks from the adapter go to CustomerActionListener.
        resultAdapter = new CustomerAdapter(this, new CustomerActionListener(), resultList);
        resultList.setAdapter(resultAdapter);
    }

    /**
     * Runs a synchronous DAO search, so the list is already updated when it returns. The status
     * view is dismissed first so an earlier empty state does not stay over new results. With zero
     * matches, it is reset, given the no-data icon and shown, and a long toast appears. The final
     * dismissLoadingDialog also closes a loading dialog opened by a caller.
     */
    final void searchCustomers(String keyword) {
        CustomerResults results = customerPresenter.searchCustomers(keyword);
        statusView.dismiss();
        resultAdapter.setData(results.getCustomers());
        if(results.getCustomers().size()==0){
            statusView.reset();
            statusView.setIcon(R.drawable.ic_no_data);
            statusView.show();
            Toast mToast = Toast.makeText(SearchCustomerActivity.this, "查询不到相关数据", Toast.LENGTH_LONG);
            mToast.show();
        }
        dismissLoadingDialog();
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit searches again. Clearing the box empties the list and hides the status
            // view without searching.
            if (s.length() == 0) {
                resultAdapter.clearDataList();
                statusView.dismiss();
            } else {
                // The list is cleared first, so text made only of spaces, which trims to empty and
                // shows the prompt toast, leaves an empty list.
                resultAdapter.clearDataList();
                keyword = searchInput.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    showToast(R.string.please_input_search_keywords);
                } else {
                    searchCustomers(keyword);
                }
            }
        }
    }

    /**
     * type picks the field to change: onImportantClick passes 1, onIntentionClick 2 and
     * onImportantsClick 3. The server request goes first, and the local store changes only on
     * success.
     */
    private void updateCustomerStatus(final CustomerItem item, final int type) {
        showLoadingDialog();
        new UpdateCustomerRequest(getActivity(), item.getCid(), type, new SimpleHttpCallback<String, Void>() {
            @Override
            public void onFail(String code, String message) {
                dismissLoadingDialog();
                showToast(message);
            }

            @Override
            public void onSuccess(String result, Void aVoid, String message) {
                dismissLoadingDialog();
                // The local value depends on the item's state from before the request. For type 1,
                // a client status of 6 gives "2" and any other status "1". For type 2, a status of
                // 2 gives "2". Any type other than 1 or 2 uses the grade, where grade 2 gives "2".
                if (type == 1) {
                    // 重要、取消重要
                    if(item.getClientStatus() ==6){
                        customerPresenter.deleteFollowup(String.valueOf(item.getCid()), "2");
                    }else {
                        customerPresenter.deleteFollowup(String.valueOf(item.getCid()), "1");
                    }
                } else if (type == 2) {
                    // 意向
                    if(item.getClientStatus() ==2){
                        customerPresenter.updateGroupName(String.valueOf(item.getCid()), "2");
                    }else {
                        customerPresenter.updateGroupName(String.valueOf(item.getCid()), "1");
                    }
                } else {
                    //等级高低
                    if (item.getClientGrade() ==2)
                    {
                        customerPresenter.updateGrade(String.valueOf(item.getCid()), "2");
                    }else {
                        customerPresenter.updateGrade(String.valueOf(item.getCid()), "1");
                    }
                }
                // Searches again with the stored keyword so the row shows the updated local
                // values.
                searchCustomers(keyword);
            }
        }).execute();
    }

    public class CustomerActionListener implements CustomerAdapter.CustomerActionListener {

        @Override
        public void onItemClick(int position, CustomerItem item) {
            // Picking a row ends the search: the item goes back to the caller under the "model"
            // extra with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("model", item);
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onDeleteClick(int position, CustomerItem item) {
            // Deletion waits for confirmation; DeleteConfirmListener carries the chosen item to
            // the request.
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new DeleteConfirmListener(item));
            confirmDialog.setContent(R.string.sure_to_delete_customer);
            confirmDialog.setLeftText(R.string.wrong_click);
            confirmDialog.setRightText(R.string.confirm);
            showDialogSafety(confirmDialog);
        }

        public class DeleteConfirmListener implements ConfirmDialog.ConfirmListener {
            private final CustomerItem item;

            DeleteConfirmListener(CustomerItem item) {
                this.item = item;
            }

            @Override
            public void onRightBtnClick(View view) {
                new DeleteCustomerRequest(getActivity(), item.getCid(), new DeleteCallback()).execute();
            }

            @Override
            public void onLeftBtnClick(View view) {
            }

            class DeleteCallback extends SimpleHttpCallback<String, Void> {

                @Override
                public void onFail(String code, String message) {
                    dismissLoadingDialog();
                    showToast(message);
                }

                @Override
                public void onSuccess(String result, Void aVoid, String message) {
                    // After the server delete, the local record is updated by cid and mobile, and
                    // four list screens are flagged to refresh. The search then reruns, which also
                    // closes any loading dialog.
                    customerPresenter.updateCustomerStatus(String.valueOf(item.getCid()), item.getMobile());
                    HomeFragments.setForceRefresh();
                    CustomerFragment.setForceRefresh();
                    CustomergroupFragment.setForceRefresh();
                    FollowupCustomerfragments.setForceRefresh();
                    searchCustomers(keyword);
                }
            }
        }

        @Override
        public void onCallClick(CustomerItem item, View anchorView) {
            // The swipe menu and keyboard are closed before the popup is anchored to the row's
            // view.
            resultList.closeSwipeMenu();
            hideSoftKeyboard(SearchCustomerActivity.this);
            MenuListPopup popup = new MenuListPopup(SearchCustomerActivity.this, new MenuListPopup.MenuClickListener() {
                @Override
                public void onMenuClick(int position, MenuItem menuItem) {
                    // positions follow the order of the menu items below
                    switch (position) {
                        case 0:
                            // getActivity is cast to BaseActivity and null-checked before
                            // callCustomer gets the mobile, name and cid.
                            BaseActivity activity = (BaseActivity) getActivity();
                            if (activity != null) {
                                activity.callCustomer(item.getMobile(), item.getName(), item.getCid());
                            }
                            break;
                        case 1:
                            try {
                                // Copies the mobile number as plain text. Any exception is
                                // swallowed, so the toast appears only when the copy succeeds.
                                ClipboardManager clipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clipData = ClipData.newPlainText("Label", item.getMobile());
                                clipboardManager.setPrimaryClip(clipData);
                                showToast("复制成功");
                            }catch (Exception e){
                            }
                            break;
                        case 2:
                            intoPhones(item);
                            break;
                        case 3:
                            Addinto_group(item,customerPresenter);
                            break;
                        case 4:
                            showXtpop(item);
                            break;
                        case 5:
                            showcopy(item);
                            break;
                    }
                }
            });
            // Six entries; the switch above maps each position to an action, so reordering them
            // changes what each entry does.
            List<MenuItem> items = new ArrayList<>();
            items.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.call_phone));
            items.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.copy_phone));
            items.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.phone_into));
            items.add(new MenuItem(R.drawable.ic_customer_menu_add, R.string.group_into));
            items.add(new MenuItem(R.drawable.ic_customer_menu_import, R.string.basic_xietong));
            items.add(new MenuItem(R.drawable.icon42, R.string.basic_copy));

            popup.setMenuItems(items);
            popup.show(anchorView);
        }

        @Override
        public void onIntentionClick(int position, CustomerItem item) {
            // Each of the three status actions closes the open swipe menu before sending its
            // request.
            resultList.closeSwipeMenu();
            updateCustomerStatus(item, 2);
        }

        @Override
        public void onImportantClick(int position, CustomerItem item) {
            resultList.closeSwipeMenu();
            updateCustomerStatus(item, 1);
        }

        @Override
        public void onImportantsClick(int position, CustomerItem item) {
            resultList.closeSwipeMenu();
            updateCustomerStatus(item, 3);
        }

    }

    /**
     * ListCallback methods are empty; results come from direct CustomerDao calls.
     */
    @Override
    public void success(ArrayList<HashMap<String, String>> data) {

    }

    @Override
    public void showErrorInfo() {

    }

    /**
     * Each of these helpers builds a new CustomerActions bound to this activity for a single call,
     * so nothing is kept between menu actions.
     */
    private void intoPhones(CustomerItem item) {
        new CustomerActions(this).intoPhones(item);
    }

    /**
     * Passes this activity's CustomerDao, so the group change goes to the same store the search
     * reads.
     */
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
