/*
 * Lets the user add or edit one custom title and content form for a customer. onCreate reads the
 * id extra: -1 means edit mode, where the form is prefilled from a CustomItem extra, and any other
 * value is the customer id for a new form. Saving posts to the add or edit endpoint. On success it
 * mirrors the change into the local CustomerDao, returns RESULT_OK and finishes. The record button
 * offers titles stored in the DAO as templates.
 */
package com.miriro.fauten.activity.customer;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.callback.ListCallback;
import com.miriro.fauten.database.CustomerDao;
import com.miriro.fauten.dialog.SelectionDialog;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.CustomItem;
import com.miriro.fauten.http.model.Titlemodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddCustomTitleActivity extends BaseActivity implements ListCallback {

    @BindView(R.id.tv_tips)
    TextView mTvTips;
    @BindView(R.id.et_title)
    EditText mEtTitle;
    @BindView(R.id.btn_recorded)
    Button mBtnRecorded;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.btn_save)
    Button mBtnSave;

    /**
     * Customer id from the id extra, or -1 in edit mode; it is sent as cid when adding.
     */
    private int itemId;
    private CustomerDao customerRepository;
    /**
     * Server id of the form being edited; it is set only in edit mode and stays 0 otherwise.
     */
    private int cuId;

    /**
     * On success the response body is parsed as a Titlemodel to get the new form's cu_id. The
     * local record is then stored under that id together with the customer id.
     */
    private void addCustomForm(final String title, final String content) {
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v1/client/add_custom_form")
                .addParam("title", title)
                .addParam("content", content)
                .addParam("cid", itemId)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void o, String code, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(String s, Void o, String message) {
                        dismissLoadingDialog();
                        Titlemodel titlemodel = new Gson().fromJson(s, Titlemodel.class);
                        customerRepository.updateCustomerInfo(AddCustomTitleActivity.this, String.valueOf(itemId), titlemodel.getCu_id(), title, content);
                        setResult(RESULT_OK);
                        finish();
                    }
                }).build().execute();
    }

    private void submitForm() {
        String title = mEtTitle.getText().toString().trim();
        // A blank title stops here with a toast and focus on the title field, and nothing is sent;
        // the content may be empty.
        if (TextUtils.isEmpty(title)) {
            showToast(R.string.please_input_title);
            mEtTitle.requestFocus();
            return;
        }
        String content = mEtContent.getText().toString().trim();
        // id 为 -1 时编辑已有表单，否则新增
        if (itemId == -1) {
            editCustomForm(title, content);
        } else {
            addCustomForm(title, content);
        }
    }

    /**
     * Created on first use and then reused, so the title list is read from the DAO only once per
     * activity instance.
     */
    private SelectionDialog templateDialog;

    @RequiresApi(api = Build.VERSION_CODES.N)
    private void showTemplateDialog() {
        if (templateDialog == null) {
            List<String> list = customerRepository.getCustomerTitles(itemId);
            templateDialog = new SelectionDialog(AddCustomTitleActivity.this, new SelectionDialog.SelectListener() {
                @Override
                public void onSelect(int which, String selectStr) {
                    // Clearing and then appending replaces the whole title with the chosen
                    // template.
                    mEtTitle.setText("");
                    mEtTitle.append(selectStr);
                }
            });
            templateDialog.setItems(list);
            showDialogSafety(templateDialog);
        } else {
            showDialogSafety(templateDialog);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom_title);
        customerRepository = new CustomerDao(this);
        // Binding must come before the edit-mode prefill below, which writes into the bound
        // fields.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        itemId = intent.getIntExtra("id", -1);
        if (itemId == -1) {
            // Edit mode expects a CustomItem under the model extra, and its cu id becomes cuId.
            CustomItem customItem = (CustomItem) intent.getSerializableExtra("model");
            mEtContent.setText(customItem.getContent());
            mEtTitle.append(customItem.getTitle());
            mEtTitle.requestFocus();
            cuId = customItem.getCuId();
        }
        mTvTips.setText(Html.fromHtml(getString(R.string.h_custom_info_tips)));
    }

    @Override
    public void showErrorInfo() {

    }

    @Override
    public void success(ArrayList<HashMap<String, String>> values) {

    }

    @OnClick({R.id.btn_recorded, R.id.btn_save})
    @SuppressLint("NewApi")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_recorded:
                showTemplateDialog();
                break;
            case R.id.btn_save:
                submitForm();
                break;
            default:
        }
    }

    /**
     * Sends cu_id instead of cid. On success the local record is updated with
     * String.valueOf(itemId), which is "-1" on this path, together with the existing cuId.
     */
    private void editCustomForm(final String title, final String content) {
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v1/client/edit_custom_form")
                .addParam("title", title)
                .addParam("content", content)
                .addParam("cu_id",cuId)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onFail(Void o, String code, String msg) {
                        dismissLoadingDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onSuccess(String s, Void o, String message) {
                        dismissLoadingDialog();
                        customerRepository.updateCustomerInfo(AddCustomTitleActivity.this,String.valueOf(itemId),String.valueOf(cuId),title,content);
                        setResult(RESULT_OK);
                        finish();
                    }
                }).build().execute();
    }
}
