/*
 * Shows the customers of one group, read from the local CustomerDao store, and reloads them on
 * every resume so changes made on other screens appear. Adding members opens
 * ContactsitgroupActivity in import mode for this group. Row actions from the adapter go through
 * MemberListener. Removing a member or changing a tag first sends a server request, and only when
 * it succeeds is the local store changed and the list reloaded; a failure only shows the server
 * message.
 */
package com.miriro.fauten.activity.customgroup;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.activity.customgroup.adapter.CustomerAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.fragment.customer.classify.CustomergroupFragment;
import com.miriro.fauten.http.clientgroup.EditClientGroup;
import com.miriro.fauten.http.customer.UpdateCustomerRequest;
import com.miriro.fauten.http.model.CustomerItem;
import com.miriro.fauten.http.model.CustomerResults;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.LetterBar;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分组成员：一个分组里的客户。可以从客户库里添加成员，左滑可移出分组。
 * Extras: "group_id" and "group_name".
 */
public class AddCustomerGroupActivity extends BaseActivity implements ListCallback {

    /**
     * Request code for the import screen. The new members appear through the reload in onResume,
     * which runs when that screen returns.
     */
    private static final int CODE_ADD_MEMBERS = 1000;

    private String groupId;
    private String groupName;
    private CustomerDao customerDao;
    private SwipeMenuListView listView;
    private LetterBar letterBar;
    private LinearLayout emptyView;
    private CustomerAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer_group);
        // groupId may be null; refreshList then queries with an empty id instead of passing null.
        groupId = getIntent().getStringExtra("group_id");
        groupName = getIntent().getStringExtra("group_name");
        customerDao = new CustomerDao(this);

        ((TextView) findViewById(R.id.title_name)).setText(groupName);
        emptyView = findViewById(R.id.ll_empty);
        listView = findViewById(R.id.swipe_menu_list_view);
        letterBar = findViewById(R.id.letter_bar);
        // The letter bar hands back the first row position of the chosen letter. The positions
        // come from the tab map passed in refreshList, so they match the adapter rows.
        letterBar.setCallback(new LetterBar.Callback() {
            @Override
            public void onLetterSelected(int firstItemPosition, String title) {
                listView.setSelection(firstItemPosition);
            }
        });
        // MemberListener receives every row action: tap, call, both tag buttons and delete.
        adapter = new CustomerAdapter(this, new MemberListener(), listView);
        listView.setAdapter(adapter);

        DebouncedClickListener clickListener = new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_title_back:
                        finish();
                        break;
                    // The empty-state button and the add button lead to the same import screen. It
                    // gets the group's id and name so the picked customers are added to this
                    // group.
                    case R.id.btn_add_immediately:
                    case R.id.btn_add_member:
                        Intent intent = new Intent(AddCustomerGroupActivity.this, ContactsitgroupActivity.class);
                        intent.putExtra("mode", ContactsitgroupActivity.MODE_IMPORT);
                        intent.putExtra("group_id", groupId);
                        intent.putExtra("group_name", groupName);
                        startActivityForResult(intent, CODE_ADD_MEMBERS);
                        break;
                    default:
                }
            }
        };
        findViewById(R.id.btn_title_back).setOnClickListener(clickListener);
        findViewById(R.id.btn_add_member).setOnClickListener(clickListener);
        findViewById(R.id.btn_add_immediately).setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here also covers the return from the import and detail screens.
        refreshList();
    }

    private void refreshList() {
        // If the query finds no customers, the empty view is shown.
        CustomerResults results = customerDao.queryCustomers(groupId == null ? "" : groupId);
        emptyView.setVisibility(results.getCustomers().isEmpty() ? View.VISIBLE : View.GONE);
        adapter.setData(results.getCustomers());
        // The letters and tab map come from the same query as the rows, so they stay in step with
        // the list.
        letterBar.reset(results.getLetters(), results.getTabMap());
    }

    /**
     * The server gets the remaining members; the customer leaves the local group once it agrees.
     */
    private void removeFromGroup(final CustomerItem item) {
        // Builds the group's new member list from the stored comma-separated ids, leaving out this
        // customer. For example, "12,15,,20" with cid 15 gives [12, 20], sent as "12,20". Empty
        // entries from doubled or trailing commas are dropped, and every copy of the cid is
        // removed.
        List<String> remaining = new ArrayList<>();
        String ids = customerDao.getGroupClientIds(groupId);
        for (String id : ids.split(",")) {
            if (!TextUtils.isEmpty(id) && !id.equals(String.valueOf(item.getCid()))) {
                remaining.add(id);
            }
        }
        showLoadingDialog();
        // The unchanged group name is sent together with the full remaining member list. The local
        // group changes only in onSuccess, so after a failure the customer is still listed.
        new EditClientGroup(this, groupName, TextUtils.join(",", remaining), groupId, new SimpleHttpCallback<String, Void>() {
            @Override
            public void onFail(String code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }

            @Override
            public void onSuccess(String data, Void extra, String msg) {
                dismissLoadingDialog();
                customerDao.removeCustomerFromGroup(groupId, String.valueOf(item.getCid()));
                customerDao.touchGroup(groupId);
                // Marks the group list for reload, because its member count or order may have
                // changed.
                CustomergroupFragment.setForceRefresh();
                refreshList();
            }
        }).execute();
    }

    /**
     * tagType is 1 from the important button and 2 from the intention button. After the server
     * accepts, tagType 1 calls deleteFollowup with "2" when client status is 6, otherwise "1". Any
     * other tagType calls updateGroupName with "2" when client status is 2, otherwise "1".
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
                String cid = String.valueOf(item.getCid());
                if (tagType == 1) {
                    customerDao.deleteFollowup(cid, item.getClientStatus() == 6 ? "2" : "1");
                } else {
                    customerDao.updateGroupName(cid, item.getClientStatus() == 2 ? "2" : "1");
                }
                // The main customer list is marked for reload because the customer's tag changed
                // there too.
                CustomerFragment.setForceRefresh();
                refreshList();
            }
        }).execute();
    }

    /**
     * The ListCallback methods are required by the interface and do nothing here.
     */
    @Override
    public void success(ArrayList<HashMap<String, String>> data) {
    }

    @Override
    public void showErrorInfo() {
    }

    private class MemberListener implements CustomerAdapter.CustomerActionListener {
        @Override
        public void onItemClick(int position, CustomerItem item) {
            // Each action first closes any open swipe menu, so no row is left open when the user
            // comes back.
            listView.closeSwipeMenu();
            Intent intent = new Intent(AddCustomerGroupActivity.this, CustomerDetailActivity.class);
            // The detail screen receives the customer id as "id" and the row position as "index".
            intent.putExtra("id", item.getCid());
            intent.putExtra("index", position);
            startActivity(intent);
        }

        @Override
        public void onCallClick(CustomerItem item) {
            listView.closeSwipeMenu();
            callCustomer(item.getMobile(), item.getName(), item.getCid());
        }

        @Override
        public void onImportantClick(int position, CustomerItem item) {
            listView.closeSwipeMenu();
            updateCustomerTag(item, 1);
        }

        @Override
        public void onIntentionClick(int position, CustomerItem item) {
            listView.closeSwipeMenu();
            updateCustomerTag(item, 2);
        }

        @Override
        public void onDeleteClick(int position, final CustomerItem item) {
            listView.closeSwipeMenu();
            // The left button does nothing; only the right (confirm) button starts the removal
            // request.
            ConfirmDialog dialog = new ConfirmDialog(AddCustomerGroupActivity.this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onLeftBtnClick(View v) {
                }

                @Override
                public void onRightBtnClick(View v) {
                    removeFromGroup(item);
                }
            });
            dialog.setContent(R.string.sure_to_remove_from_group);
            dialog.setLeftText(R.string.wrong_click);
            dialog.setRightText(R.string.confirm);
            showDialogSafety(dialog);
        }
    }
}
