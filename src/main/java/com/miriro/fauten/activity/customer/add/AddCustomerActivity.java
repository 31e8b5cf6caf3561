/*
 * Builds the add-customer form and saves a new customer to the local customer store. On open, one
 * mobile field is added and the field list is requested from the server. If that request fails or
 * returns nothing, the list comes from the local store, and buildFields turns each entry into a
 * dynamic view. Select and date fields record the tapped view in currentView, which the picker
 * callbacks then fill. submit reads the mobile views and field views in order and checks name,
 * customer limit and duplicate mobile before writing. It then joins the saved customer to the
 * chosen group and opens its detail screen.
 */
package com.miriro.fauten.activity.customer.add;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.PermissionUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.ContactsActivity;
import com.miriro.fauten.activity.customer.CustomerDetailActivity;
import com.miriro.fauten.activity.vip.Serversgoupactivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.AreaPickerDialog;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.DateDialog;
import com.miriro.fauten.dialog.WheelDialog;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.fragment.customer.classify.CustomergroupFragment;
import com.miriro.fauten.fragment.home.HomeFragments;
import com.miriro.fauten.http.customer.AddressListRequest;
import com.miriro.fauten.http.customer.ClientConfigRequest;
import com.miriro.fauten.http.model.AddCustomerResult;
import com.miriro.fauten.http.model.Area;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.model.Groupmodel;
import com.miriro.fauten.http.model.ImportConfigItem;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.dynamic.DynamicDate;
import com.miriro.fauten.view.dynamic.DynamicEditMobile;
import com.miriro.fauten.view.dynamic.DynamicEditText;
import com.miriro.fauten.view.dynamic.DynamicSelector;
import com.miriro.fauten.view.dynamic.IDynamicView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 添加客户。表单字段由服务器的客户字段配置决定（取不到时用本地默认配置），保存到本地客户库，
 * 下次同步时上传。非会员最多保存 200 个客户，超出时引导开通会员。
 */
public class AddCustomerActivity extends BaseActivity implements ListCallback {

    /**
     * Request code that onActivityResult matches to the contact list screen's reply.
     */
    private static final int REQUEST_CODE_CONTACT = 1000;
    /**
     * Once this many mobile views exist, the "add mobile" row is hidden, and clicks on it are
     * ignored.
     */
    private static final int MAX_MOBILE_COUNT = 3;
    /**
     * Customers a user without membership may keep.
     */
    private static final int FREE_CUSTOMER_LIMIT = 200;

    private ScrollView scrollView;
    private LinearLayout addMobileLayout;
    private LinearLayout mobileContainer;
    private LinearLayout primaryFieldContainer;
    private LinearLayout moreFieldContainer;
    private ImageView moreIcon;
    private TextView moreText;

    /**
     * Kept in the same order as mobileContainer's children. The first entry is built without swipe
     * delete, so at least one mobile view always stays.
     */
    private final List<IDynamicView> mobileViews = new ArrayList<>();
    /**
     * Holds the configured fields in the order they were built. submit reads values from it, and
     * onActivityResult finds the name field in it.
     */
    private final List<IDynamicView> fieldViews = new ArrayList<>();
    /**
     * The select or date view whose picker is open. The click listeners set it, and the picker
     * callbacks write their result into it.
     */
    private IDynamicView currentView;
    /**
     * null means the next area picked is a province. Once set, the next pick is a city of this
     * province.
     */
    private Area province;

    private CustomerDao customerDao;
    /**
     * Read once in onCreate. The group picker lists these in order after a placeholder, so picker
     * index i maps to groups.get(i - 1).
     */
    private List<Groupmodel> groups;
    /**
     * Empty means no group. It is kept apart from the form params because submit applies it
     * through addToGroup after the customer exists.
     */
    private String groupId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_customer);
        scrollView = findViewById(R.id.scroll_view);
        addMobileLayout = findViewById(R.id.ll_add_mobile);
        mobileContainer = findViewById(R.id.ll_container1);
        primaryFieldContainer = findViewById(R.id.ll_container2);
        moreFieldContainer = findViewById(R.id.ll_container3);
        moreIcon = findViewById(R.id.iv_more);
        moreText = findViewById(R.id.tv_more);
        ((TextView) findViewById(R.id.tv_tips)).setText(Html.fromHtml(getString(R.string.h_add_customer_tips)));

        customerDao = new CustomerDao(this);
        groups = customerDao.getGroups();

        ActionClickListener clickListener = new ActionClickListener();
        findViewById(R.id.btn_title_back).setOnClickListener(clickListener);
        findViewById(R.id.ll_more).setOnClickListener(clickListener);
        findViewById(R.id.ll_add_mobile).setOnClickListener(clickListener);
        findViewById(R.id.btn_save).setOnClickListener(clickListener);

        addMobileField(false);
        loadFieldConfig();
    }

    private boolean isVip() {
        // The check is true when the stored "vipcode" string holds any of the characters 6, 7 or
        // 2. A missing value reads as the empty string, which is not VIP.
        String vipcode = getSharedPreferences("vip", MODE_PRIVATE).getString("vipcode", "");
        return vipcode.contains("6") || vipcode.contains("7") || vipcode.contains("2");
    }

    /**
     * The server's field list for adding a customer; the built-in list is used when it cannot be
     * fetched.
     */
    private void loadFieldConfig() {
        showLoadingDialog();
        new ClientConfigRequest(this, ClientConfigRequest.TYPE_ADD, 0, new SimpleHttpCallback<List<ImportConfigItem>, Void>() {
            @Override
            public void onSuccess(List<ImportConfigItem> fields, Void extra, String msg) {
                dismissLoadingDialog();
                // A null or empty server list falls back to the local config, the same as a failed
                // request, so the form is never left without fields.
                buildFields(fields == null || fields.isEmpty() ? customerDao.getImportConfigItems() : fields);
            }

            @Override
            public void onFail(String code, String msg) {
                dismissLoadingDialog();
                buildFields(customerDao.getImportConfigItems());
            }
        }).execute();
    }

    private void buildFields(List<ImportConfigItem> fields) {
        // Clears both containers and the list first, so a second build replaces the form instead
        // of adding to it.
        primaryFieldContainer.removeAllViews();
        moreFieldContainer.removeAllViews();
        fieldViews.clear();
        for (ImportConfigItem field : fields) {
            IDynamicView fieldView = createField(field);
            // Field types that createField does not know get no view and are left out of the form
            // and of submit.
            if (fieldView == null) {
                continue;
            }
            fieldView.setApi(field.getApi());
            fieldView.setName(field.getName());
            fieldView.setKey(field.getKey());
            // A field gets preset content only when the config carries some. Otherwise the view
            // keeps whatever empty state it starts with.
            if (!TextUtils.isEmpty(field.getContent())) {
                fieldView.setContent(field.getContent());
            }
            // Status 2 puts the field in the collapsible "more" section. Any other status puts it
            // in the always-visible section.
            LinearLayout container = field.getStatus() == 2 ? moreFieldContainer : primaryFieldContainer;
            container.addView(fieldView.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            container.addView(createDivider());
            fieldViews.add(fieldView);
        }
        scrollView.setVisibility(View.VISIBLE);
    }

    private IDynamicView createField(ImportConfigItem field) {
        // Types are matched without regard to case. "num" is a text field limited to number input,
        // and any other type returns null.
        if ("select".equalsIgnoreCase(field.getType())) {
            DynamicSelector selector = new DynamicSelector(this);
            selector.setOnClickListener(new SelectClickListener());
            return selector;
        } else if ("text".equalsIgnoreCase(field.getType())) {
            return new DynamicEditText(this);
        } else if ("num".equalsIgnoreCase(field.getType())) {
            DynamicEditText numberEdit = new DynamicEditText(this);
            numberEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            return numberEdit;
        } else if ("time".equalsIgnoreCase(field.getType())) {
            DynamicDate dateView = new DynamicDate(this);
            dateView.setOnClickListener(new DateClickListener());
            return dateView;
        }
        return null;
    }

    private View createDivider() {
        View view = new View(this);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(getResources().getColor(R.color.divider_light_color));
        return view;
    }

    private void addMobileField(boolean canDelete) {
        DynamicEditMobile editText = new DynamicEditMobile(this);
        editText.setCallback(new MobileCallback());
        editText.setSwipeEnable(canDelete);
        mobileContainer.addView(editText.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        mobileViews.add(editText);
        // With three views the row hides. For example, after the second added view, the size goes
        // from 2 to 3 and the row becomes GONE.
        addMobileLayout.setVisibility(mobileViews.size() >= MAX_MOBILE_COUNT ? View.GONE : View.VISIBLE);
    }

    private void setMobiles(List<String> mobiles) {
        // Adds deletable views until there are as many as there are contact numbers, up to three.
        // Numbers past the third are not shown. Views beyond the numbers are cleared, not removed.
        while (mobileViews.size() < Math.min(mobiles.size(), MAX_MOBILE_COUNT)) {
            addMobileField(true);
        }
        for (int i = 0; i < mobileViews.size(); i++) {
            mobileViews.get(i).setContent(i < mobiles.size() ? mobiles.get(i) : "");
        }
    }

    private void showListPicker(List<String> items) {
        WheelDialog dialog = new WheelDialog(this, new WheelDialog.OnItemConfirmListener() {
            @Override
            public void onItemConfirmed(int index, String item) {
                if ("group_id".equals(currentView.getKey())) {
                    // The first entry is the "请选择" placeholder.
                    groupId = index == 0 ? "" : groups.get(index - 1).getGroup_id();
                }
                // Stores the label and a 1-based position. For example, picking the third entry,
                // "A", gives "A,3".
                currentView.setContent(item + "," + (index + 1));
            }
        });
        dialog.setItems(items);
        showDialogSafety(dialog);
    }

    private void showOptionsPicker() {
        if (currentView == null) {
            return;
        }
        switch (currentView.getKey()) {
            case "address":
                // Starting an address pick resets the province, so the first area chosen is always
                // taken as the province.
                province = null;
                loadAreas(null);
                break;
            case "clientStatus":
                showListPicker(customerDao.getStageNames());
                break;
            case "clientGrade":
                showListPicker(customerDao.getGradeLabels());
                break;
            case "clientSource":
                showListPicker(customerDao.getSourceNames());
                break;
            case "group_id":
                // The placeholder at index 0 lets the user clear the group. showListPicker maps it
                // to an empty groupId.
                List<String> names = new ArrayList<>();
                names.add("请选择");
                for (Groupmodel group : groups) {
                    names.add(group.getGroup_name());
                }
                showListPicker(names);
                break;
            default:
        }
    }

    /**
     * Province first, then its cities; the field gets "ProvinceCity,ProvinceCity".
     */
    private void loadAreas(@Nullable final Area parent) {
        showLoadingDialog();
        SimpleHttpCallback<List<Area>, Void> callback = new SimpleHttpCallback<List<Area>, Void>() {
            @Override
            public void onSuccess(List<Area> areas, Void extra, String msg) {
                dismissLoadingDialog();
                showAreaPicker(areas);
            }

            @Override
            public void onFail(String code, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }
        };
        // With no parent, the request loads the top level. With a parent, it loads that parent's
        // children by id.
        if (parent == null) {
            new AddressListRequest(this, callback).execute();
        } else {
            new AddressListRequest(this, parent.getId(), callback).execute();
        }
    }

    private void showAreaPicker(List<Area> areas) {
        AreaPickerDialog dialog = new AreaPickerDialog(this, new AreaPickerDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(int position, Area item) {
                // A first pick stores the province and loads its cities. The second pick writes
                // the joined names twice. For example, province "P" and city "C" give "PC,PC".
                // province is not reset after that pick.
                if (province == null) {
                    province = item;
                    loadAreas(item);
                } else {
                    String name = province.getName() + item.getName();
                    currentView.setContent(name + "," + name);
                }
            }
        });
        dialog.setAreas(areas);
        showDialogSafety(dialog);
    }

    private void showDatePicker() {
        DateDialog dialog = new DateDialog(this, new DateDialog.DateSelectListener() {
            @Override
            public void onDateSelected(long milliseconds, int year, int month, int day) {
                // Zero-pads month and day. For example, year y, month 3 and day 5 give "y-03-05".
                currentView.setContent(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day));
            }
        });
        dialog.setMinDate(1990, 1, 1);
        showDialogSafety(dialog);
    }

    private void submit() {
        StringBuilder mobiles = new StringBuilder();
        // Non-empty mobiles are trimmed and joined with commas, with empty views skipped. For
        // example, views "a", "" and " b " give "a,b".
        for (IDynamicView mobileView : mobileViews) {
            String mobile = mobileView.getContent();
            if (!TextUtils.isEmpty(mobile)) {
                if (mobiles.length() > 0) {
                    mobiles.append(",");
                }
                mobiles.append(mobile.trim());
            }
        }
        if (mobiles.length() == 0) {
            showToast(R.string.please_input_at_least_one_mobile);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        for (IDynamicView fieldView : fieldViews) {
            String value = fieldView.getContent();
            // Empty fields are left out so the store fills in its defaults.
            if (!TextUtils.isEmpty(value) && !"group_id".equals(fieldView.getKey())) {
                params.put(fieldView.getKey(), value.trim());
            }
        }
        Object name = params.get("name");
        // Name is the only required field besides a mobile. It is checked after collection, so a
        // blank name reads as absent.
        if (name == null || TextUtils.isEmpty(name.toString())) {
            showToast(R.string.please_input_customer_name);
            return;
        }
        // The limit applies only when isVip is false. For example, a non-VIP user with 200 stored
        // customers gets the membership dialog instead of a save.
        if (!isVip() && customerDao.getCustomerCount() >= FREE_CUSTOMER_LIMIT) {
            showVipDialog();
            return;
        }
        // Only the first joined mobile is checked against existing customers. Later numbers in the
        // list are not checked here.
        if (customerDao.countCustomers(mobiles.toString().split(",")[0]) > 0) {
            showToast(R.string.customer_mobile_exists);
            return;
        }
        AddCustomerResult result = customerDao.addCustomer(this, "clientmessage", params, mobiles.toString());
        // An id of zero or less means the store did not write the customer, so nothing after this
        // point runs.
        if (result.getId() <= 0) {
            showToast(R.string.save_fail);
            return;
        }
        // The group join runs only when a group was picked, and only that case marks the group
        // list for refresh.
        if (!TextUtils.isEmpty(groupId)) {
            customerDao.addToGroup(groupId, String.valueOf(result.getId()));
            CustomergroupFragment.setForceRefresh();
        }
        // Marks the customer list and the home screen for reload, since both show data from the
        // store just changed.
        CustomerFragment.setForceRefresh();
        HomeFragments.setForceRefresh();
        showToast(R.string.add_customer_success);
        // Opens the new customer's detail at index 0, then reports RESULT_OK and closes this form.
        Intent intent = new Intent(this, CustomerDetailActivity.class);
        intent.putExtra("id", result.getId());
        intent.putExtra("index", 0);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    private void showVipDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onRightBtnClick(View v) {
                // The right button opens the membership screen. The left button only closes the
                // dialog.
                startActivity(Serversgoupactivity.class);
            }

            @Override
            public void onLeftBtnClick(View v) {
            }
        });
        dialog.setContent(Html.fromHtml(getString(R.string.h_to_vip)));
        dialog.setLeftText(R.string.cancel_novip);
        dialog.setRightText(R.string.geo_vip);
        showDialogSafety(dialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful reply from the contact list that carries data.
        if (requestCode == REQUEST_CODE_CONTACT && resultCode == RESULT_OK && data != null) {
            ContactItem contact = (ContactItem) data.getSerializableExtra("model");
            if (contact == null) {
                return;
            }
            // Mobiles are replaced only when the contact has a list. The first field keyed "name",
            // compared without regard to case, gets the contact's name.
            if (contact.getMobile() != null) {
                setMobiles(contact.getMobile());
            }
            for (IDynamicView fieldView : fieldViews) {
                if ("name".equalsIgnoreCase(fieldView.getKey())) {
                    fieldView.setContent(contact.getName());
                    break;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks before discarding. Only the right button finishes the activity, and the
        // title-bar back button routes through here too.
        ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onRightBtnClick(View v) {
                finish();
            }

            @Override
            public void onLeftBtnClick(View v) {
            }
        });
        dialog.setContent(R.string.sure_to_give_up_current_edit);
        dialog.setLeftText(R.string.wrong_click);
        dialog.setRightText(R.string.confirm);
        showDialogSafety(dialog);
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> data) {
    }

    @Override
    public void showErrorInfo() {
        // Save failures reported through ListCallback show the same toast as a failed local write.
        showToast(R.string.save_fail);
    }

    private class MobileCallback implements DynamicEditMobile.Callback {
        @Override
        public void onSelectMobileClick() {
            // The contact list opens only when requestPermissions returns true. Otherwise nothing
            // opens on this tap.
            if (PermissionUtils.requestPermissions(AddCustomerActivity.this, CODE_PERMISSION, new String[]{Manifest.permission.READ_CONTACTS})) {
                Intent intent = new Intent(AddCustomerActivity.this, ContactsActivity.class);
                intent.putExtra("mode", 10);
                startActivityForResult(intent, REQUEST_CODE_CONTACT);
            }
        }

        @Override
        public void onDelete(IDynamicView view) {
            // Removes the view from both the list and the container, keeping them aligned.
            // Deleting always leaves fewer than three, so the add row shows again.
            mobileViews.remove(view);
            mobileContainer.removeView(view.getView());
            addMobileLayout.setVisibility(View.VISIBLE);
        }
    }

    private class SelectClickListener extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View v) {
            // Only select and date views get these listeners, so the clicked view is the field to
            // fill.
            currentView = (IDynamicView) v;
            showOptionsPicker();
        }
    }

    private class DateClickListener extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View v) {
            currentView = (IDynamicView) v;
            showDatePicker();
        }
    }

    private class ActionClickListener extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View v) {
            switch (v.getId()) {
                case R.id.btn_title_back:
                    onBackPressed();
                    break;
                case R.id.ll_add_mobile:
                    if (mobileViews.size() < MAX_MOBILE_COUNT) {
                        addMobileField(true);
                    }
                    break;
                case R.id.ll_more:
                    // Toggles the status-2 section, and switches the label and icon so they name
                    // the next action.
                    if (moreFieldContainer.getVisibility() == View.VISIBLE) {
                        moreFieldContainer.setVisibility(View.GONE);
                        moreText.setText(R.string.more);
                        moreIcon.setImageResource(R.drawable.ic_add_customer_more);
                    } else {
                        moreFieldContainer.setVisibility(View.VISIBLE);
                        moreText.setText(R.string.retract);
                        moreIcon.setImageResource(R.drawable.ic_add_customer_retract);
                    }
                    break;
                case R.id.btn_save:
                    submit();
                    break;
                default:
            }
        }
    }
}
