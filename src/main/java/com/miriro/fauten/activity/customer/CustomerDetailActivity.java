/*
 * Shows one customer's profile, custom fields and follow-up records read from the local
 * CustomerDao, and lets the user edit, call, add or delete them. onCreate only binds views and
 * listeners, and onResume calls load, which reads the detail again and rebuilds every section.
 * Because of that, returning from any screen opened here shows fresh data. A delete confirmed in a
 * dialog changes the local database, flags CustomerFragment to refresh, and reloads this screen at
 * once. Follow-up rows are built by FollowupAdapter and their taps come back through
 * FollowupListener, which opens editing, deletion or the image browser.
 */
package com.miriro.fauten.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.followup.AddFollowupActivity;
import com.miriro.fauten.activity.customer.modify.ModifyCustomerInfoActivity;
import com.miriro.fauten.adapter.FollowupAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.http.model.CustomItem;
import com.miriro.fauten.http.model.CustomerDetail;
import com.miriro.fauten.http.model.FollowupItem;
import com.miriro.fauten.http.model.Imagefile;
import com.miriro.fauten.image.browser.ImageBrowserDialog;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.DateUtils;
import com.miriro.fauten.utils.ResourceIconUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 客户详情：本地库中的客户资料、自定义信息和跟进记录。
 * Extras: "id" is the customer's cid, "index" picks the colour of the initial's circle.
 */
public class CustomerDetailActivity extends BaseActivity implements ListCallback {

    /**
     * Request code shared by the edit, follow-up and custom-field screens; the refresh after them
     * comes from onResume calling load.
     */
    private static final int CODE_EDIT = 1001;

    /**
     * Customer cid from the "id" extra, -1 when absent; it is passed to every DAO call and to each
     * child screen.
     */
    private int customerId;
    private int index;
    private CustomerDao customerDao;
    /**
     * Last detail read by load. The call button reads the phones and name from it, so it is null
     * until the first onResume.
     */
    private CustomerDetail detail;

    private TextView firstNameText;
    private TextView nameText;
    private TextView companyText;
    private TextView gradeText;
    private TextView stageText;
    private TextView sourceText;
    private TextView mobileText;
    private TextView groupText;
    private TextView addressText;
    private TextView createTimeText;
    private LinearLayout customContainer;
    private TextView noCustomText;
    private LinearLayout followupContainer;
    private TextView noFollowupText;
    /**
     * Only builds row views for followupContainer and is never set on a list view, so setData must
     * run before any getView call.
     */
    private FollowupAdapter followupAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        customerId = getIntent().getIntExtra("id", -1);
        index = getIntent().getIntExtra("index", 0);
        customerDao = new CustomerDao(this);

        firstNameText = findViewById(R.id.tv_first_name);
        nameText = findViewById(R.id.tv_name);
        companyText = findViewById(R.id.tv_company_duty);
        gradeText = findViewById(R.id.tv_status1);
        stageText = findViewById(R.id.tv_status2);
        sourceText = findViewById(R.id.tv_source);
        mobileText = findViewById(R.id.tv_mobile);
        groupText = findViewById(R.id.tv_group);
        addressText = findViewById(R.id.tv_address);
        createTimeText = findViewById(R.id.tv_create_time);
        customContainer = findViewById(R.id.ll_custom_container);
        noCustomText = findViewById(R.id.tv_no_custom);
        followupContainer = findViewById(R.id.ll_followup_container);
        noFollowupText = findViewById(R.id.tv_no_followup);

        followupAdapter = new FollowupAdapter(this, new FollowupListener());

        // One listener serves all seven taps; ActionClickListener picks the action by view id.
        ActionClickListener clickListener = new ActionClickListener();
        findViewById(R.id.btn_title_back).setOnClickListener(clickListener);
        findViewById(R.id.btn_edit).setOnClickListener(clickListener);
        findViewById(R.id.btn_call).setOnClickListener(clickListener);
        findViewById(R.id.btn_add_followup).setOnClickListener(clickListener);
        findViewById(R.id.btn_add_custom).setOnClickListener(clickListener);
        findViewById(R.id.ll_company_info).setOnClickListener(clickListener);
        findViewById(R.id.ll_personal_info).setOnClickListener(clickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in the edit, follow-up, custom-field and
        // info screens opened from here.
        load();
    }

    private void load() {
        detail = customerDao.getCustomerDetail(customerId);
        // A missing customer is detected by a null name rather than a null result, so the DAO
        // returns a detail object even for an unknown cid; the screen then closes with a toast.
        if (detail.getName() == null) {
            showToast(R.string.customer_not_exist);
            finish();
            return;
        }
        firstNameText.setBackgroundResource(ResourceIconUtils.getOvalBackground(index));
        firstNameText.setText(detail.getFirstName());
        nameText.setText(detail.getName());
        // Null company or duty becomes empty text, and the " / " separator is used only when both
        // are non-empty: company C with duty D gives "C / D", while C with no duty gives just "C".
        String company = detail.getCompany() == null ? "" : detail.getCompany();
        String duty = detail.getDuty() == null ? "" : detail.getDuty();
        if (company.length() > 0 && duty.length() > 0) {
            companyText.setText(company + " / " + duty);
        } else {
            companyText.setText(company + duty);
        }
        gradeText.setText(detail.getClientGrade());
        stageText.setText(detail.getClientStatus());
        sourceText.setText(getString(R.string.f_customer_source, detail.getClientSource()));
        // All phone numbers are shown comma-separated (two numbers give "a, b"), but the call
        // button dials only the first.
        mobileText.setText(detail.getPhone() == null ? "" : TextUtils.join(", ", detail.getPhone()));
        // An empty or null group or address shows the not_set string instead of blank text.
        groupText.setText(TextUtils.isEmpty(detail.getGroupname()) ? getString(R.string.not_set) : detail.getGroupname());
        addressText.setText(TextUtils.isEmpty(detail.getAddress()) ? getString(R.string.not_set) : detail.getAddress());
        createTimeText.setText(formatMillis(detail.getCartetime()));

        showCustomItems(detail.getCustom());
        showFollowups(detail.getFollow());
    }

    /**
     * Any exception is caught, so null, empty or non-numeric input (parseLong throws
     * NumberFormatException) yields an empty string instead of crashing load.
     */
    private String formatMillis(String millis) {
        try {
            return DateUtils.formatDateTime(Long.parseLong(millis));
        } catch (Exception e) {
            return "";
        }
    }

    private void showCustomItems(List<CustomItem> items) {
        // Old rows are cleared first because load runs on every resume and after each delete;
        // without this the rows would repeat.
        customContainer.removeAllViews();
        if (items == null || items.isEmpty()) {
            noCustomText.setVisibility(View.VISIBLE);
            return;
        }
        noCustomText.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final CustomItem item : items) {
            // Passing the container as parent with attachToRoot false keeps the row's layout
            // params; addView below attaches it.
            View row = inflater.inflate(R.layout.item_customer_detail_custom, customContainer, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(item.getTitle());
            ((TextView) row.findViewById(R.id.tv_content)).setText(item.getContent());
            // A tap opens AddCustomTitleActivity with the item as "model", started without a
            // request code; a long press asks to delete the item.
            row.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    Intent intent = new Intent(CustomerDetailActivity.this, AddCustomTitleActivity.class);
                    intent.putExtra("model", item);
                    startActivity(intent);
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    confirmDeleteCustom(item);
                    // Returning true consumes the long press, so the row's click does not also
                    // fire.
                    return true;
                }
            });
            customContainer.addView(row);
        }
    }

    private void confirmDeleteCustom(final CustomItem item) {
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onRightBtnClick(View v) {
                // Deletes by the custom item's own id, then marks the customer list stale and
                // rebuilds this screen.
                customerDao.deleteCustomMessages(item.getCuId());
                CustomerFragment.setForceRefresh();
                load();
            }

            @Override
            public void onLeftBtnClick(View v) {
            }
        });
        dialog.setContent(getString(R.string.f_sure_to_delete_custom, item.getTitle()));
        dialog.setLeftText(R.string.wrong_click);
        dialog.setRightText(R.string.confirm);
        showDialogSafety(dialog);
    }

    /**
     * The rows are added straight into the scrolling page, so the list never scrolls on its own.
     */
    private void showFollowups(List<FollowupItem> items) {
        // Cleared on every call for the same reason as the custom rows, since load runs
        // repeatedly.
        followupContainer.removeAllViews();
        if (items == null || items.isEmpty()) {
            noFollowupText.setVisibility(View.VISIBLE);
            // The adapter is emptied as well, so it keeps no items from an earlier load.
            followupAdapter.setData(new ArrayList<FollowupItem>());
            return;
        }
        noFollowupText.setVisibility(View.GONE);
        followupAdapter.setData(items);
        // Each row comes from getView with no recycled view, so every reload inflates fresh row
        // views.
        for (int i = 0; i < followupAdapter.getCount(); i++) {
            followupContainer.addView(followupAdapter.getView(i, null, followupContainer));
        }
    }

    private void confirmDeleteFollowup(final FollowupItem item) {
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onRightBtnClick(View v) {
                // Deleting a follow-up needs both the record's gid and the customer id.
                customerDao.deleteFollowMsg(item.getGid(), customerId);
                CustomerFragment.setForceRefresh();
                load();
            }

            @Override
            public void onLeftBtnClick(View v) {
            }
        });
        dialog.setContent(R.string.sure_to_delete_followup);
        dialog.setLeftText(R.string.wrong_click);
        dialog.setRightText(R.string.confirm);
        showDialogSafety(dialog);
    }

    /**
     * A gid of -1 comes from the add button and starts a new record; any other gid opens that
     * record for editing.
     */
    private void openFollowup(int gid) {
        Intent intent = new Intent(this, AddFollowupActivity.class);
        intent.putExtra("id", customerId);
        intent.putExtra("gid", gid);
        startActivityForResult(intent, CODE_EDIT);
    }

    /**
     * Opens the follow-up's pictures in the app's image browser, starting at the tapped one.
     * Entries of type "1" are web addresses, type "2" are files saved on the phone.
     */
    private void showImages(List<Imagefile> files, int position) {
        if (files == null || files.isEmpty()) {
            return;
        }
        // An out-of-range position falls back to the first picture: position 5 with 3 files starts
        // at 0, and so does -1.
        int start = position >= 0 && position < files.size() ? position : 0;
        showDialogSafety(new ImageBrowserDialog(this, files, start));
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> data) {
    }

    @Override
    public void showErrorInfo() {
    }

    /**
     * Receives the row actions that FollowupAdapter reports and routes them to the activity's
     * helpers.
     */
    private class FollowupListener implements FollowupAdapter.FollowupActionListener {
        @Override
        public void onEditClick(FollowupItem item) {
            openFollowup(item.getGid());
        }

        @Override
        public void onDeleteClick(FollowupItem item) {
            confirmDeleteFollowup(item);
        }

        @Override
        public void onImagesSelected(List<String> files, int position, String type) {
            // Plain path strings are wrapped into Imagefile objects that all carry the one given
            // type; null or empty strings are dropped, and position is passed on unchanged.
            List<Imagefile> images = new ArrayList<>();
            if (files != null) {
                for (String file : files) {
                    if (!TextUtils.isEmpty(file)) {
                        Imagefile image = new Imagefile();
                        image.setImage(file);
                        image.setType(type);
                        images.add(image);
                    }
                }
            }
            showImages(images, position);
        }

        @Override
        public void onImageFilesClick(List<Imagefile> files, int position) {
            showImages(files, position);
        }
    }

    /**
     * Handles the header and section taps by view id.
     */
    private class ActionClickListener extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.btn_title_back:
                    finish();
                    break;
                case R.id.btn_edit:
                    intent = new Intent(CustomerDetailActivity.this, ModifyCustomerInfoActivity.class);
                    intent.putExtra("id", customerId);
                    // The edit, add-follow-up and add-custom screens are started for a result and
                    // the two info screens are not; in every case onResume reloads afterwards.
                    startActivityForResult(intent, CODE_EDIT);
                    break;
                case R.id.btn_call:
                    // Calls only when load has set detail and it has at least one phone number;
                    // the first number is dialled.
                    if (detail != null && detail.getPhone() != null && !detail.getPhone().isEmpty()) {
                        callCustomer(detail.getPhone().get(0), detail.getName(), customerId);
                    }
                    break;
                case R.id.btn_add_followup:
                    openFollowup(-1);
                    break;
                case R.id.btn_add_custom:
                    intent = new Intent(CustomerDetailActivity.this, AddCustomTitleActivity.class);
                    intent.putExtra("id", customerId);
                    startActivityForResult(intent, CODE_EDIT);
                    break;
                case R.id.ll_company_info:
                    intent = new Intent(CustomerDetailActivity.this, ContactInfoActivity.class);
                    intent.putExtra("id", customerId);
                    startActivity(intent);
                    break;
                case R.id.ll_personal_info:
                    intent = new Intent(CustomerDetailActivity.this, ModifyPublicRelationsInfoActivity.class);
                    intent.putExtra("id", customerId);
                    startActivity(intent);
                    break;
                default:
            }
        }
    }
}
