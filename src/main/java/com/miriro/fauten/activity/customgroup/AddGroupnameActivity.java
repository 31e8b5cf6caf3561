/*
 * Creates a customer group, or renames one when a non-empty "group_id" extra is given. save()
 * checks the trimmed name, then sends the matching request. A rename goes through EditClientGroup
 * with the current member ids. A creation goes through AddClientGroup, and the new id is read from
 * the response by parseGroupId. Only when the request succeeds is the group written locally.
 * finishSaved then marks the group list for reload and returns RESULT_OK.
 */
package com.miriro.fauten.activity.customgroup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.fragment.customer.classify.CustomergroupFragment;
import com.miriro.fauten.http.clientgroup.AddClientGroup;
import com.miriro.fauten.http.clientgroup.EditClientGroup;
import com.miriro.fauten.listener.DebouncedClickListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新建分组，或给已有分组改名。Extras "group_id" and "group_name" select rename mode; without them
 * a new group is created. The server is asked first and the local store follows its answer.
 */
public class AddGroupnameActivity extends BaseActivity implements ListCallback {

    /**
     * The limit is checked after trimming and counts Java chars. A 21-char name is rejected; a
     * 20-char name is accepted.
     */
    private static final int MAX_NAME_LENGTH = 20;

    private EditText nameEdit;
    private CustomerDao customerDao;
    private String groupId;
    private String groupName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_groupname);
        customerDao = new CustomerDao(this);
        groupId = getIntent().getStringExtra("group_id");
        groupName = getIntent().getStringExtra("group_name");

        TextView titleText = findViewById(R.id.tv_title);
        nameEdit = findViewById(R.id.et_group_name);
        if (isRename()) {
            titleText.setText(R.string.rename_group);
            // The current name is filled in for editing; a null name leaves the field empty.
            nameEdit.append(groupName == null ? "" : groupName);
        } else {
            titleText.setText(R.string.create_customer_group);
        }
        DebouncedClickListener clickListener = new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // Only the back and save buttons are registered, so any click other than save
                // closes the screen.
                if (v.getId() == R.id.btn_save) {
                    save();
                } else {
                    finish();
                }
            }
        };
        findViewById(R.id.btn_title_back).setOnClickListener(clickListener);
        findViewById(R.id.btn_save).setOnClickListener(clickListener);
    }

    private boolean isRename() {
        // A null or empty id means creation mode.
        return !TextUtils.isEmpty(groupId);
    }

    private void save() {
        // Trimming turns " Team A " into "Team A" and makes a blank entry fail the empty check.
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.please_input_group_name);
            return;
        }
        if (name.length() > MAX_NAME_LENGTH) {
            showToast(R.string.group_name_too_long);
            return;
        }
        showLoadingDialog();
        if (isRename()) {
            // A rename also resends the group's current member ids from the local store, so
            // membership is kept while the name changes.
            new EditClientGroup(this, name, customerDao.getGroupClientIds(groupId), groupId, new SimpleHttpCallback<String, Void>() {
                @Override
                public void onFail(String code, String msg) {
                    dismissLoadingDialog();
                    showToast(msg);
                }

                @Override
                public void onSuccess(String data, Void extra, String msg) {
                    dismissLoadingDialog();
                    // The same group id is stored with the new name.
                    customerDao.saveGroup(name, groupId);
                    customerDao.touchGroup(groupId);
                    finishSaved();
                }
            }).execute();
        } else {
            new AddClientGroup(this, name, new SimpleHttpCallback<String, Void>() {
                @Override
                public void onFail(String code, String msg) {
                    dismissLoadingDialog();
                    showToast(msg);
                }

                @Override
                public void onSuccess(String data, Void extra, String msg) {
                    dismissLoadingDialog();
                    String newId = parseGroupId(data);
                    // If no id can be read, nothing is stored locally and the screen stays open
                    // with a failure toast.
                    if (TextUtils.isEmpty(newId)) {
                        showToast(R.string.save_fail);
                        return;
                    }
                    customerDao.saveGroup(name, newId);
                    customerDao.touchGroup(newId);
                    finishSaved();
                }
            }).execute();
        }
    }

    /**
     * The new group's id comes back either as the plain data value or as a "group_id" (or "id")
     * field of it.
     */
    private String parseGroupId(String data) {
        // Examples: "42" or " 42 " gives "42". {"group_id":7} gives "7", because optString turns
        // numbers into text. {"id":"9"} gives "9". "group_id" takes precedence over "id". {} and
        // text that is neither digits nor JSON, such as "abc", give null.
        if (data == null) {
            return null;
        }
        String text = data.trim();
        if (text.matches("\\d+")) {
            return text;
        }
        try {
            JSONObject object = new JSONObject(text);
            String id = object.optString("group_id", object.optString("id", ""));
            return id.length() == 0 ? null : id;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The group list is marked for reload before finishing, so it is fresh when the caller shows
     * it again.
     */
    private void finishSaved() {
        CustomergroupFragment.setForceRefresh();
        showToast(R.string.save_success);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> data) {
    }

    @Override
    public void showErrorInfo() {
    }
}
