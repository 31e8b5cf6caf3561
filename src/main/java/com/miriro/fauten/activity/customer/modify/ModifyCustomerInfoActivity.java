/*
 * Edits one existing customer, whose id comes from the launching intent's "id" extra, using data
 * read from the local CustomerDao. loadCustomer builds dynamic input views from the stored field
 * config into three containers (mobiles, primary fields, "more" fields), then fills the mobile
 * rows. Date and select fields record themselves in currentView before a picker opens, and each
 * picker's callback writes its result back into currentView. On save, the non-empty mobiles are
 * joined with commas and merged with the field values (falling back to the stored originals), sent
 * to the edit endpoint, and on success mirrored into the local database before the screen closes.
 */
package com.miriro.fauten.activity.customer.modify;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.http.callback.SimpleHttpCallback;
import com.ixdevo.utils.PermissionUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.customer.ContactsActivity;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.AreaPickerDialog;
import com.miriro.fauten.dialog.ConfirmDialog;
import com.miriro.fauten.dialog.DateDialog;
import com.miriro.fauten.dialog.TipDialog;
import com.miriro.fauten.dialog.WheelDialog;
import com.miriro.fauten.fragment.customer.classify.CustomerFragment;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.customer.AddressListRequest;
import com.miriro.fauten.http.model.Area;
import com.miriro.fauten.http.model.ContactItem;
import com.miriro.fauten.http.model.Groupmodel;
import com.miriro.fauten.http.model.ImportConfigItem;
import com.miriro.fauten.http.model.JsonBean;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.utils.AssetFileUtils;
import com.miriro.fauten.view.dynamic.DynamicDate;
import com.miriro.fauten.view.dynamic.DynamicEditMobile;
import com.miriro.fauten.view.dynamic.DynamicEditText;
import com.miriro.fauten.view.dynamic.DynamicSelector;
import com.miriro.fauten.view.dynamic.IDynamicView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

/**
 * As a ListCallback, only the failure path does anything here: it shows a toast. The success
 * callback ignores its data.
 */
public class ModifyCustomerInfoActivity extends BaseActivity implements ListCallback {
    private static final String TAG = "ModifyCustomerInfoActivity";

    /**
     * Passed to startActivityForResult when opening the contacts screen, and checked in
     * onActivityResult to recognise that screen's reply.
     */
    private static final int REQUEST_CODE_CONTACT = 1000;

    /**
     * Upper bound on mobile rows: setMobiles truncates longer lists to this size, and the
     * add-mobile button is hidden once this many rows exist.
     */
    private static final int MAX_MOBILE_COUNT = 3;

    private ScrollView scrollView;

    private LinearLayout addMobileLayout;

    private LinearLayout mobileContainer;

    private LinearLayout primaryFieldContainer;

    private LinearLayout moreFieldContainer;

    private ImageView moreIcon;

    private TextView moreText;

    /**
     * Mobile input rows in on-screen order, which is also the order they are joined for
     * submission; buildFields always starts it with one row that cannot be swiped away.
     */
    private List<IDynamicView> mobileViews;

    /**
     * Every non-null view produced by createField, including fields whose status is neither 0 nor
     * 2; those are never attached to a container or filled from config, so on submit they fall
     * back to originalValues.
     */
    private List<IDynamicView> fieldViews;

    /**
     * The date or select field last clicked; the picker callbacks write their chosen value into
     * this view, so it must be set before any picker is shown.
     */
    private IDynamicView currentView;

    /**
     * Stored attribute values keyed by field key, used by submit whenever a field's on-screen
     * content is empty; loadCustomer replaces null with an empty map.
     */
    private Map<String, String> originalValues;

    /**
     * Also decides the area picker's level: while province is null, a selection is taken as the
     * province, otherwise as the city.
     */
    private Area province;
    private Area city;

    private int customerId;

    CustomerDao customerManager;


    /**
     * provinces and cityNames are parallel: cityNames at index i holds the city names of provinces
     * at index i, and the options picker's first two indexes address both lists.
     */
    private ArrayList<JsonBean> provinces = new ArrayList<>();  //省份
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();  //市名




    /**
     * Loaded in loadCustomer and used to turn a chosen group name into its id.
     */
    List<Groupmodel> groups;

    /**
     * Empty means no group was picked in this session; submit then drops the group_id parameter
     * instead of sending it.
     */
    String groupId = "";


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK from the contacts screen, the contact's numbers replace the mobile rows,
        // then the contact name goes into the first field whose key is "name" (ignoring case). The
        // return stops the loop at that first match.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CONTACT) {
            if (resultCode == RESULT_OK) {
                ContactItem contactItem = (ContactItem) data.getSerializableExtra("model");

                setMobiles(contactItem.getMobile());
                // 设置姓名
                for (int i = 0; i < fieldViews.size(); i++) {
                    IDynamicView fieldView = fieldViews.get(i);
                    if ("name".equalsIgnoreCase(fieldView.getKey())) {
                        fieldView.setContent(contactItem.getName());
                        return;
                    }
                }
            }
        }

    }

    /**
     * Pressing back never leaves directly: the right button finishes the activity and discards
     * unsaved edits, while the left button only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onRightBtnClick(View v) {
                finish();
            }

            @Override
            public void onLeftBtnClick(View v) {
            }
        });
        confirmDialog.setContent(R.string.sure_to_give_up_current_edit);
        confirmDialog.setLeftText(R.string.wrong_click);
        confirmDialog.setRightText(R.string.confirm);
        showDialogSafety(confirmDialog);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_customer_info);

        // 初始化UI
        scrollView = findViewById(R.id.scroll_view);
        addMobileLayout = findViewById(R.id.ll_add_mobile);
        mobileContainer = findViewById(R.id.ll_container1);
        primaryFieldContainer = findViewById(R.id.ll_container2);
        moreFieldContainer = findViewById(R.id.ll_container3);
        moreIcon = findViewById(R.id.iv_more);
        moreText = findViewById(R.id.tv_more);

        // 初始化客户数据管理类对象
        customerManager = new CustomerDao(this);

        // 添加按钮监听
        ActionClickListener clickListener = new ActionClickListener();
        findViewById(R.id.ll_more).setOnClickListener(clickListener);
        findViewById(R.id.ll_add_mobile).setOnClickListener(clickListener);
        findViewById(R.id.btn_save).setOnClickListener(clickListener);
        TextView tipsText = findViewById(R.id.tv_tips);
        tipsText.setText(Html.fromHtml(getString(R.string.h_add_customer_tips)));


        // Defaults to -1 when the extra is missing; the id is passed to the DAO lookups and the
        // request as-is.
        customerId = getIntent().getIntExtra("id", -1);

        // 加载客户信息
        loadCustomer();

    }

    @Override
    public void showErrorInfo() {
        Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void success(ArrayList<HashMap<String, String>> datas) {
    }

    /**
     * Works as a two-step chooser. With province null, the pick is stored as the province and
     * loadAreas fetches its children, which reopens this dialog. Otherwise the pick is the city,
     * and the field receives "ProvinceCity,ProvinceCity"; for example, province "A" and city "B"
     * give "AB,AB".
     */
    private void showAreaPicker(List<Area> areas) {
        AreaPickerDialog areaPickerDialog = new AreaPickerDialog(this, new AreaPickerDialog.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(int position, Area item) {
                if (province == null) {
                    province = item;
                    loadAreas();
                } else {
                    city = item;
                    currentView.setContent(province.getName() + city.getName() + "," + province.getName() + city.getName());
                }
            }
        });
        areaPickerDialog.setAreas(areas);
        showDialogSafety(areaPickerDialog);
    }
    /**
     * Parses a JSON array by handing each element to Gson as a JsonBean. Any exception is printed
     * and the items parsed so far are returned, so malformed input yields a partial or empty list
     * rather than null.
     */
    private ArrayList<JsonBean> parseJsonBeans(String json) {
        ArrayList<JsonBean> list = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < arr.length(); i++) {
                list.add(gson.fromJson(arr.optJSONObject(i).toString(), JsonBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The callback's select, min and max are formatted as year, month and day with zero padding,
     * so 2021, 3, 7 becomes "2021-03-07". The earliest selectable date is 1990-01-01.
     */
    private void showDatePicker(String date) {
        DateDialog dialog = new DateDialog(this, new DateDialog.DateSelectListener() {
            @Override
            public void onDateSelected(long milliseconds, int select, int min, int max) {
                currentView.setContent(String.format(Locale.ENGLISH, "%d-%02d-%02d", select, min, max));
            }
        });
        dialog.setMinDate(1990, 1, 1);
        // Only a value shaped like a four-digit year, two-digit month and two-digit day presets
        // the dialog; any other value, or a parse failure, leaves the dialog's own default date.
        if (date != null && date.matches("[1|2]\\d{3}-[0|1]\\d-[0|1|2|3]\\d")) {
            try {
                String[] ymd = date.split("-");
                dialog.setToday(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showDialogSafety(dialog);
    }

    /**
     * 创建分割线
     */
    private View createDivider() {
        View view = new View(this);
        // One pixel high and full width, appended after every field view by addField.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        view.setBackgroundColor(getResources().getColor(R.color.divider_light_color));
        return view;
    }

    /**
     * Requires at least one non-empty mobile and a customer name; otherwise it shows a toast and
     * sends nothing.
     */
    private void submit() {
        StringBuilder mobileBuilder = new StringBuilder();
        for (int i = 0; i < mobileViews.size(); i++) {
            IDynamicView mobileView = mobileViews.get(i);
            String mobile = mobileView.getContent();
            // Empty rows are skipped, so rows "a", "" and "b" produce "a,b" with no doubled comma.
            if (!TextUtils.isEmpty(mobile)) {
                if (mobileBuilder.length() > 0) {
                    mobileBuilder.append(",");
                }
                mobileBuilder.append(mobileView.getContent());
            }
        }
        String mobiles = mobileBuilder.toString();
        if (TextUtils.isEmpty(mobiles)) {
            showToast(R.string.please_input_at_least_one_mobile);
        } else {
            HashMap<String, Object> params = new HashMap<>();
            // For each field, non-empty screen content wins; otherwise the stored original is
            // sent, or "" if there is none. Because of this, emptying a field on screen resends
            // its old value instead of blanking it.
            for (int i = 0; i < fieldViews.size(); i++) {
                IDynamicView fieldView = fieldViews.get(i);
                String fieldValue = fieldView.getContent();
                if (!TextUtils.isEmpty(fieldValue)) {
                    params.put(fieldView.getKey(), fieldValue == null ? "" : fieldValue);
                } else {
                    params.put(fieldView.getKey(), originalValues.get(fieldView.getKey())==null?"":originalValues.get(fieldView.getKey()));
                }
            }
            // 检查是否有客户姓名
            if (TextUtils.isEmpty((CharSequence) params.get("name"))) {
                showToast(R.string.please_input_customer_name);
                return;
            }
            // A group chosen through the picker overrides whatever group_id value the field merge
            // produced.
            if (groupId.equals("")) {
                params.remove("group_id");
            } else {
                params.put("group_id", groupId);
            }
            params.containsKey("address");
            submitCustomer(mobiles, params);
        }
    }

    /**
     * Needs province to be non-null, since its id selects which child areas to fetch. On success
     * the area picker reopens with those children, and at that point it treats the next pick as
     * the city.
     */
    private void loadAreas() {
        showLoadingDialog();
        AddressListRequest request = new AddressListRequest(this, province.getId(), new SimpleHttpCallback<List<Area>, Void>() {
            @Override
            public void onSuccess(List<Area> response, Void data, String msg) {
                dismissLoadingDialog();
                showAreaPicker(response);
            }

            @Override
            public void onFail(String status, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }
        });

        request.execute();
    }

    /**
     * Must run after buildFields, because setMobiles resizes the mobileViews list that buildFields
     * creates.
     */
    private void loadMobiles() {
        List<String> mobiles = customerManager.getMobiles(customerId);
        setMobiles(mobiles);
    }

    /**
     * Everything is read synchronously from the DAO. Fields are built before the stored values and
     * mobiles are applied, and the scroll view is shown only once the form exists.
     */
    private void loadCustomer() {
        // 获取分组
        groups = customerManager.getGroups();

        List<ImportConfigItem> fields = customerManager.getImportConfig(String.valueOf(customerId));
        buildFields(fields);
        dismissLoadingDialog();

        originalValues = customerManager.getCustomerAttributes(String.valueOf(customerId));
        if (originalValues == null) {
            originalValues = new HashMap<>();
        }

        scrollView.setVisibility(View.VISIBLE);
        loadMobiles();
    }

    /**
     * Chooses a picker from the current field's key. "address" opens a province/city options
     * picker fed from the bundled city.json. Status, grade, source and group open a wheel list.
     * Any other key opens nothing, although the city data is still reloaded on every call.
     */
    private void showOptionsPicker() {    //弹出选择器
        if (currentView == null) return;
        loadCityData();


        if ("address".equalsIgnoreCase(currentView.getKey())) {
            //条件选择器
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // Writes "ProvinceCity,ProvinceCity" in the same shape as the area dialog, and
                    // also records only the names (no ids) in province and city, creating those
                    // objects if they are missing.
                    currentView.setContent(provinces.get(options1).getPickerViewText()
                            + cityNames.get(options1).get(options2) + "," + provinces.get(options1).getPickerViewText()
                            + cityNames.get(options1).get(options2));

                    if (province == null) province = new Area();
                    if (city == null) city = new Area();

                    province.setName(provinces.get(options1).getPickerViewText());
                    city.setName(cityNames.get(options1).get(options2));

                }
            }).setTitleText("")
                    .setSubCalSize(14)
                    .setSubmitColor(Color.RED)
                    .setCancelColor(Color.GRAY)
                    .setDividerColor(Color.GRAY)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(16)
                    .build();

            pvOptions.setPicker(provinces, cityNames);
            pvOptions.show();
        } else {
            switch (currentView.getKey()) {
                case "clientStatus":
                    showListPicker(customerManager.getStageNames());
                    break;

                case "clientGrade":
                    showListPicker(customerManager.getGradeLabels());
                    break;

                case "clientSource":
                    showListPicker(customerManager.getSourceNames());
                    break;

                case "group_id":    //分组
                    // A "please select" placeholder is placed first, so its wheel index is 0 and
                    // each real group sits one position later. Choosing the placeholder matches no
                    // group and leaves groupId unchanged.
                    List<String> strings = new ArrayList<>();
                    strings.add("请选择");
                    for (Groupmodel groupmodel : groups) {
                        strings.add(groupmodel.getGroup_name());
                    }
                    showListPicker(strings);
                    break;
            }
        }
    }

    /**
     * Reads the asset text, replaces provinces with the parsed beans, then appends one list of
     * city names per province, in province order, to cityNames so that their indexes line up.
     */
    private void loadCityData() {    //加载省市数据
        String JsonData = new AssetFileUtils().readAssetText(this, "city.json");//获取assets目录下的json文件数据
        ArrayList<JsonBean> jsonBean = parseJsonBeans(JsonData);//用Gson 转成实体
        provinces = jsonBean;

        ArrayList<String> options1Items = new ArrayList<>();
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            options1Items.add(jsonBean.get(i).getProvinceName());

            for (int c = 0; c < jsonBean.get(i).getCitys().size(); c++) {//遍历该省份的所有城市
                String city = jsonBean.get(i).getCitys().get(c).getCitysName();
                cityList.add(city);//添加城市
            }
            cityNames.add(cityList);//添加该省所有地区数据
        }

    }


    /**
     * canDelete turns on swipe-to-delete for the row. The row is appended to both the container
     * and mobileViews, which keeps the two in the same order for removal.
     */
    private void addMobileField(boolean canDelete) {
        // 添加手机
        DynamicEditMobile editText = new DynamicEditMobile(this);
        editText.setCallback(new MobileCallback());
        editText.setSwipeEnable(canDelete);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mobileContainer.addView(editText.getView(), params);
        mobileViews.add(editText);
    }

    /**
     * Resets mobileViews to a single non-deletable row, then creates each configured field. Status
     * 0 goes to the primary container, and status 2 goes to the "more" container and switches the
     * toggle to its retract label and icon. Views for any other status are created and listed but
     * not shown.
     */
    private void buildFields(List<ImportConfigItem> fields) {

        mobileViews = new ArrayList<>();
        addMobileField(false);
        fieldViews = new ArrayList<>();
        // 构建字段
        for (ImportConfigItem field : fields) {
            IDynamicView fieldView = createField(field);
            if (field.getStatus() == 0) {
                addField(primaryFieldContainer, fieldView, field);
            } else if (field.getStatus() == 2) {
                addField(moreFieldContainer, fieldView, field);
                moreText.setText(R.string.retract);
                moreIcon.setImageResource(R.drawable.ic_add_customer_retract);
            }

            if (fieldView != null) {
                fieldViews.add(fieldView);
            }
        }
    }

    /**
     * currentSize is captured once, so the loop only adds or only removes until the row count
     * equals min(list size, 3). Example: 1 row and 5 numbers gives two deletable rows added and
     * the first three numbers filled; 3 rows and 1 number removes the last two rows. An empty list
     * removes every row, including the non-deletable one.
     */
    private void setMobiles(List<String> mobiles) {
        int currentSize = mobileViews.size();
        int newSize = Math.min(mobiles.size(), MAX_MOBILE_COUNT);
        while (mobileViews.size() != newSize) {
            if (currentSize < newSize) {
                addMobileField(true);
            } else {
                IDynamicView dynamicView = mobileViews.remove(mobileViews.size() - 1);
                mobileContainer.removeView(dynamicView.getView());
            }
        }
        // The add button's visibility follows the final row count: hidden at the cap and shown
        // below it.
        if (mobileViews.size() == MAX_MOBILE_COUNT) {
            addMobileLayout.setVisibility(View.GONE);
        } else {
            addMobileLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < newSize; i++) {
            mobileViews.get(i).setContent(mobiles.get(i));
        }
    }

    /**
     * The confirmed value is stored as "item,position" with a 1-based position within the list
     * shown; the third item "B" becomes "B,3". For the group field, the matching name's id goes
     * into groupId, and the last match wins if names repeat.
     */
    private void showListPicker(final List<String> items) {
        WheelDialog dialog = new WheelDialog(this, new WheelDialog.OnItemConfirmListener() {
            @Override
            public void onItemConfirmed(int index, String item) {
                if (currentView.getKey().equals("group_id")) {
                    for (int i = 0; i < groups.size(); i++) {
                        if (item.equals(groups.get(i).getGroup_name())) {
                            groupId = groups.get(i).getGroup_id();
                        }
                    }
                }

                currentView.setContent(item + "," + (index + 1));
            }
        });
        dialog.setItems(items);
        showDialogSafety(dialog);
    }

    /**
     * Maps the config type "select", "text", "num" or "time" (ignoring case) to a view. Select and
     * time views get click listeners that open pickers, and "num" limits the keyboard to numbers.
     * Any other type returns null, which buildFields and addField skip.
     */
    private IDynamicView createField(ImportConfigItem field) {
        IDynamicView fieldView = null;
        if ("select".equalsIgnoreCase(field.getType())) {
            DynamicSelector selector = new DynamicSelector(this);
            selector.setOnClickListener(new SelectClickListener());
            fieldView = selector;
        } else if ("text".equalsIgnoreCase(field.getType())) {
            fieldView = new DynamicEditText(this);
        } else if ("num".equalsIgnoreCase(field.getType())) {
            DynamicEditText numberEdit = new DynamicEditText(this);
            numberEdit.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            fieldView = numberEdit;
        } else if ("time".equalsIgnoreCase(field.getType())) {
            DynamicDate dateView = new DynamicDate(this);
            dateView.setOnClickListener(new DateClickListener());
            fieldView = dateView;

        }
        return fieldView;
    }

    /**
     * Copies the config's api, content, name and key into the view. For the address field it also
     * fills province and city with the stored names, so province is non-null from here on. The
     * view is then appended with a divider after it.
     */
    private void addField(LinearLayout container, IDynamicView field, ImportConfigItem item) {
        if (field == null) return;
        field.setApi(item.getApi());
        field.setContent(item.getContent());
        field.setName(item.getName());
        field.setKey(item.getKey());

        if (item.getKey().equals("address")) {
            if (province == null) province = new Area();
            if (city == null) city = new Area();

            if (item.getKey().equals("group_id")) {
                for (int i = 0; i < groups.size(); i++) {
                    if (groups.get(i).getGroup_name().equals(item.getContent())) {
                        groupId = groups.get(i).getGroup_id();
                    }
                }
            }

            city.setName(item.getCity());
            province.setName(item.getProvince());
            field.setApi(item.getApi());
            field.setContent(item.getContent());
            field.setName(item.getName());
            field.setKey(item.getKey());
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(field.getView(), params);
        container.addView(createDivider());
    }

    /**
     * Sends cid and the joined mobiles along with every field parameter. On success, the same
     * params and mobiles are written to the local "clientmessage" data, the customer list is
     * flagged to refresh, RESULT_OK is set, the group link is updated when a group was picked, and
     * the screen closes. On failure the loading dialog is dismissed and the server message is
     * shown, leaving the form open for another attempt.
     */
    private void submitCustomer(String mobile, final HashMap<String, Object> params) {
        showLoadingDialog();
        AppRequestBuilder<String, Void> builder = new AppRequestBuilder<>(this);
        builder.setUrl("v1/client/edit_client")
                .addParam("cid", customerId)
                .addParam("mobile", mobile)
                .addParams(params)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String data, Void extra, String resultMessage) {
                        dismissLoadingDialog();
                        customerManager.updateCustomerFields(ModifyCustomerInfoActivity.this, "clientmessage", params, mobile, String.valueOf(customerId));
                        CustomerFragment.setForceRefresh();
                        showToast("成功");
                        setResult(RESULT_OK);
                        if (groupId != "") {

                            customerManager.updateGroup(groupId, String.valueOf(customerId));
                        }
                        finish();
                    }

                    @Override
                    public void onFail(Void extra, String status, String resultMessage) {
                        dismissLoadingDialog();
                        showToast(resultMessage);
                    }
                })
                .build()
                .execute();
    }

    /**
     * Attached only to DynamicDate views by createField, so the clicked view can be cast to
     * IDynamicView; its current text is passed on to preset the date dialog.
     */
    private class DateClickListener extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View v) {
            currentView = (IDynamicView) v;
            showDatePicker(currentView.getContent());
        }
    }

    /**
     * Attached only to DynamicSelector views; it records the clicked field before
     * showOptionsPicker reads its key.
     */
    private class SelectClickListener extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View v) {
            currentView = (IDynamicView) v;
            showOptionsPicker();
        }
    }

    /**
     * Receives events from each mobile row: swipe deletion and the request to pick a number from
     * the contacts.
     */
    private class MobileCallback implements DynamicEditMobile.Callback {

        @Override
        public void onDelete(IDynamicView view) {
            // After a deletion the count is below the cap, so the add button is shown again.
            mobileViews.remove(view);
            mobileContainer.removeView(view.getView());
            if (addMobileLayout.getVisibility() == View.GONE) {
                addMobileLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSelectMobileClick() {
            // If contacts permission is already granted, the contacts screen opens for a result
            // with mode 10. Otherwise a dialog explains the missing permission and offers to open
            // this app's system settings page.
            boolean granted = PermissionUtils.checkPermissions(ModifyCustomerInfoActivity.this, new String[]{Manifest.permission.READ_CONTACTS});
            if (granted) {
                Intent contactsIntent = new Intent(getActivity(), ContactsActivity.class);
                contactsIntent.putExtra("mode", 10);
                startActivityForResult(contactsIntent, REQUEST_CODE_CONTACT);
            } else {
                ConfirmDialog confirmDialog = new ConfirmDialog(ModifyCustomerInfoActivity.this, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onRightBtnClick(View v) {
                        try {
                            // Opens this package's application details page; if launching it
                            // throws, a tip dialog reports that the settings page could not be
                            // opened.
                            Intent permissionIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            permissionIntent.setData(Uri.fromParts("package", ModifyCustomerInfoActivity.this.getPackageName(), null));
                            startActivity(permissionIntent);
                        } catch (Exception e) {
                            e.printStackTrace();

                            TipDialog tipDialog = new TipDialog(ModifyCustomerInfoActivity.this, new TipDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {

                                }
                            });
                            tipDialog.setMessageRes(R.string.go_to_set_fail_tips);
                            showDialogSafety(tipDialog);
                        }
                    }

                    @Override
                    public void onLeftBtnClick(View v) {
                    }
                });
                confirmDialog.setContent("您没有允许小助手访问您的通讯录哟，您可以前往设置-应用程序管理-示例应用-权限管理-读取联系人信息-允许");
                confirmDialog.setLeftText(R.string.cancel);
                confirmDialog.setRightText(R.string.go_to_set);
                showDialogSafety(confirmDialog);
            }
        }
    }

    /**
     * 添加按钮监听类
     */
    private class ActionClickListener extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View v) {
            // Handles the add-mobile, show-more/retract and save buttons registered in onCreate;
            // clicks are debounced by the base listener.
            switch (v.getId()) {
                case R.id.ll_add_mobile:
                    // Adds a deletable row only while fewer than three rows exist, and hides the
                    // button once the cap is reached.
                    if (mobileViews.size() < 3) {
                        addMobileField(true);
                        if (mobileViews.size() == MAX_MOBILE_COUNT) {
                            addMobileLayout.setVisibility(View.GONE);
                        }
                    }
                    break;

                case R.id.ll_more:
                    // Toggles the "more" container, and switches the label and icon to match the
                    // new state.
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
                    // All validation and sending happen in submit, which returns early when the
                    // mobiles or the name are missing.
                    submit();
                    break;
            }
        }
    }

}
