/*
 * Lists the customer groups stored in a local CustomerDao in a swipe list, showing a placeholder
 * when there are none. The save and add-immediately buttons both open AddGroupnameActivity without
 * extras. The row's change action opens the same screen with the group's id and name, and a row
 * tap opens AddCustomerGroupActivity with them. Deleting asks for confirmation, sends
 * DelClientGroup to the server, and only on success removes the group locally and reloads. The
 * list also reloads in onRestart, so edits made on the launched screens show when the user
 * returns.
 */
package com.miriro.fauten.activity.customgroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.customgroup.adapter.GroupAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.http.clientgroup.DelClientGroup;
import com.miriro.fauten.http.model.Groupmodel;
import com.miriro.fauten.view.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomerGroupActivity extends BaseActivity implements ListCallback, View.OnClickListener {
    private Button saveButton;
    private Button addImmediatelyButton;
    private LinearLayout emptyView;
    private SwipeMenuListView swipeMenuListView;
    private GroupAdapter groupAdapter;
    /**
     * Source of the group list and target of local group deletes.
     */
    CustomerDao dataManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_layout);
        saveButton = findViewById(R.id.btn_save);
        addImmediatelyButton = findViewById(R.id.btn_add_immediately);
        emptyView = findViewById(R.id.ll_empty);
        swipeMenuListView = findViewById(R.id.swipe_menu_list_view);
        dataManager = new CustomerDao(this);
        saveButton.setOnClickListener(this);
        addImmediatelyButton.setOnClickListener(this);


        groupAdapter = new GroupAdapter(this, swipeMenuListView, new GroupItemListener());
        swipeMenuListView.setAdapter(groupAdapter);

        refreshList();
    }

    /**
     * The adapter always receives the list, even when empty. So after the last group is deleted,
     * size 0 shows the placeholder and the old rows are cleared.
     */
    final void refreshList() {
        List<Groupmodel> list = dataManager.getGroups();
        if (list.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        groupAdapter.setData(list);
    }



    @Override
    public void onClick(View v) {
        // Both buttons start the naming screen with no group extras, unlike onChangeClick, which
        // passes the group's id and name.
        switch (v.getId()) {
            case R.id.btn_save:
                Intent intent = new Intent(CustomerGroupActivity.this, AddGroupnameActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_add_immediately:
                intent = new Intent(CustomerGroupActivity.this, AddGroupnameActivity.class);
                startActivity(intent);
                break;
            default:
        }
    }

    private class GroupItemListener implements GroupAdapter.GroupActionListener {
        @Override
        public void onDeleteClick(int position, final Groupmodel group) {

            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onLeftBtnClick(View v) {

                }

                @Override
                public void onRightBtnClick(View v) {
                    // The loading dialog is shown before the request; DeleteGroupCallback
                    // dismisses it on both failure and success.
                    showLoadingDialog();
                    DelClientGroup request = new DelClientGroup(CustomerGroupActivity.this, group.getGroup_id(), new DeleteGroupCallback(group));
                    request.execute();

                }
            });

            confirmDialog.setContent(R.string.sure_to_delete_group);
            confirmDialog.setLeftText(R.string.wrong_click);
            confirmDialog.setRightText(R.string.confirm);
            showDialogSafety(confirmDialog);

        }

        @Override
        public void onItemClick(int position, Groupmodel group) {
            Intent intent = new Intent(CustomerGroupActivity.this, AddCustomerGroupActivity.class);
            intent.putExtra("group_id", group.getGroup_id());
            intent.putExtra("group_name", group.getGroup_name());
            startActivity(intent);
        }

        @Override
        public void onChangeClick(int position, Groupmodel group) {
            Intent intent = new Intent(CustomerGroupActivity.this, AddGroupnameActivity.class);
            intent.putExtra("group_id", group.getGroup_id());
            intent.putExtra("group_name", group.getGroup_name());
            startActivity(intent);
        }

        /**
         * Keeps the group so a successful response can delete it locally by its id.
         */
        private class DeleteGroupCallback extends SimpleHttpCallback<String, Void> {
            private final Groupmodel group;

            DeleteGroupCallback(Groupmodel group) {
                this.group = group;
            }

            @Override
            public void onFail(String code, String errorInfo) {
                dismissLoadingDialog();
                showToast(errorInfo);
            }

            @Override
            public void onSuccess(String info, Void data, String rawData) {
                dismissLoadingDialog();
                // Deleting locally only after the server succeeds means a failed request leaves
                // the local list unchanged, with the error text shown as a toast.
                dataManager.deleteGroup(group.getGroup_id());
                refreshList();
            }
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshList();
    }


    /**
     * Empty ListCallback methods; group data reaches this screen only through the DAO.
     */
    @Override
    public void success(ArrayList<HashMap<String, String>> data) {

    }

    @Override
    public void showErrorInfo() {

    }
}
