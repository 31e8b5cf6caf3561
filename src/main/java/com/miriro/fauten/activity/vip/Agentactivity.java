/*
 * Shows the agency plans and an application form, and sends the application. onCreate binds the
 * views, pre-fills name and mobile from the session user, then starts two separate requests:
 * loadPlans fills the plan list and works out nextPlan from the user's agency level, and
 * loadApplyInfo fills the form from an application already on file. A plan click stores
 * chosenPlan. The ID card photo is picked, then uploaded in onActivityResult, and its server path
 * is kept in idCardImageUrl. submit checks the plan and the fields in order, sends the plan as
 * chosenPlan + 1, and closes the screen on success.
 */
package com.miriro.fauten.activity.vip;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.ixdevo.http.callback.HttpCallback;
import com.ixdevo.utils.GsonUtils;
import com.miriro.fauten.R;
import com.miriro.fauten.adapter.AgentListAdapter;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.config.ImageUrlUtils;
import com.miriro.fauten.data.UserSession;
import com.miriro.fauten.http.agency.AgencyApplyInfoTask;
import com.miriro.fauten.http.agency.AgencyApplyTask;
import com.miriro.fauten.http.agency.AgencyListTask;
import com.miriro.fauten.http.model.UserInfo;
import com.miriro.fauten.http.task.function.Imagemodels;
import com.miriro.fauten.image.PickedImageUploader;
import com.miriro.fauten.http.task.vip.model.Agentlistmodel;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.MyListView;

import org.json.JSONObject;

import java.io.File;

/**
 * 申请成为客户代表: the agency plans (title, area, rebate, price) of v2/Agency/agencyList and an
 * application form (name, mobile, ID card number and photo, industry, address) sent with
 * v2/Agency/agencyApply. Plans are taken in order: only the plan after the user's current agency
 * level can be chosen. An application already on file is shown with its data.
 */
public class Agentactivity extends BaseActivity {

    /**
     * Request code given to PickedImageUploader.pick and matched again in onActivityResult.
     */
    private static final int REQUEST_PICK = 1;

    private MyListView planList;
    private TextView applyStatusText;
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText idCardEdit;
    private EditText industryEdit;
    private EditText addressEdit;
    private SimpleDraweeView idCardImage;

    private AgentListAdapter adapter;
    /** Position of the plan that can be chosen next, -1 when none. */
    private int nextPlan = -1;
    /**
     * Position of the plan the user clicked, or -1 until a click. submit refuses to send while it
     * is negative.
     */
    private int chosenPlan = -1;
    /** Server path of the uploaded ID card photo. */
    private String idCardImageUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent);
        planList = findViewById(R.id.lv_agent_plan);
        applyStatusText = findViewById(R.id.tv_apply_status);
        nameEdit = findViewById(R.id.et_name);
        mobileEdit = findViewById(R.id.et_mobile);
        idCardEdit = findViewById(R.id.et_id_card);
        industryEdit = findViewById(R.id.et_industry);
        addressEdit = findViewById(R.id.et_address);
        idCardImage = findViewById(R.id.iv_id_card);

        // Any clicked position becomes chosenPlan and is passed as both arguments of setSelection.
        adapter = new AgentListAdapter(this, -1, new AgentListAdapter.AgentClickListener() {
            @Override
            public void onAgentClick(View view, int position) {
                chosenPlan = position;
                adapter.setSelection(position, position);
            }
        });
        planList.setAdapter(adapter);

        // Only non-empty session values are written, so empty ones leave the field blank. A later
        // loadApplyInfo response may overwrite these fields.
        UserInfo info = UserSession.getInstance().getUserInfo();
        if (info != null) {
            if (!TextUtils.isEmpty(info.getUserName())) {
                nameEdit.setText(info.getUserName());
            }
            if (!TextUtils.isEmpty(info.getMobile())) {
                mobileEdit.setText(info.getMobile());
            }
        }

        idCardImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                PickedImageUploader.pick(Agentactivity.this, REQUEST_PICK);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                submit();
            }
        });

        // The two requests run at the same time, and either callback may arrive first. Only
        // loadApplyInfo writes the form fields, and only loadPlans touches the plan state.
        loadPlans();
        loadApplyInfo();
    }

    private void loadPlans() {
        showLoadingDialog();
        new AgencyListTask(this, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String data, Void extra, String msg) {
                dismissLoadingDialog();
                Agentlistmodel model = null;
                // A parse failure leaves model null, so the method returns with the list unchanged
                // and shows no message.
                try {
                    model = GsonUtils.fromJson(data, Agentlistmodel.class);
                } catch (RuntimeException e) {
                    // no plans shown
                }
                if (model == null || model.getList() == null) {
                    return;
                }
                adapter.setData(model.getList());
                // A missing agency counts as level 0. For example, level 0 with three plans gives
                // nextPlan 0, the first plan; level 3 with three plans gives -1, meaning no plan
                // is left.
                int level = model.getAgency() == null ? 0 : model.getAgency().getLevel();
                nextPlan = level < model.getList().size() ? level : -1;
                // Any earlier choice is dropped, because the reloaded list may no longer match the
                // old position.
                chosenPlan = -1;
                adapter.setSelection(-1, nextPlan);
            }

            @Override
            public void onFail(Void extra, String errCode, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }
        }).execute();
    }

    private void loadApplyInfo() {
        new AgencyApplyInfoTask(this, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String data, Void extra, String msg) {
                JSONObject apply;
                try {
                    apply = new JSONObject(data);
                } catch (Exception e) {
                    return;
                }
                // An application counts as on file only when its name is non-empty. Otherwise the
                // session pre-fill is kept and no status is shown.
                if (TextUtils.isEmpty(apply.optString("name"))) {
                    return;
                }
                nameEdit.setText(apply.optString("name"));
                // An empty value from the server does not clear what is already pre-filled or
                // typed.
                setIfPresent(mobileEdit, apply.optString("mobile"));
                setIfPresent(idCardEdit, apply.optString("id_card"));
                setIfPresent(industryEdit, apply.optString("industry"));
                setIfPresent(addressEdit, apply.optString("address"));
                String image = apply.optString("id_card_image");
                if (!TextUtils.isEmpty(image)) {
                    // Keeping the stored path lets a resubmission pass the photo check without a
                    // new upload.
                    idCardImageUrl = image;
                    FrescoImageLoader.loadUri(idCardImage, ImageUrlUtils.getImageUrl(image));
                }
                applyStatusText.setVisibility(View.VISIBLE);
                applyStatusText.setText(R.string.agency_apply_on_file);
            }

            @Override
            public void onFail(Void extra, String errCode, String msg) {
                // No application on file.
            }
        }).execute();
    }

    private static void setIfPresent(EditText edit, String value) {
        if (!TextUtils.isEmpty(value)) {
            edit.setText(value);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips other request codes, a cancelled pick and a missing result intent.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        PickedImageUploader.upload(this, data, new PickedImageUploader.Callback() {
            @Override
            public void onUploaded(Imagemodels result, File file) {
                // A null upload result clears the path, so submit asks for the photo again even
                // though the preview shows the picked file.
                idCardImageUrl = result == null ? null : result.getImage_path();
                FrescoImageLoader.loadFile(idCardImage, file);
            }
        });
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        String industry = industryEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        // Checks stop at the first failure, each with its own toast. For the plan, one message is
        // used when no plan can be chosen (nextPlan is -1) and another when a plan could be chosen
        // but was not.
        if (chosenPlan < 0) {
            showToast(nextPlan < 0 ? R.string.agency_no_plan : R.string.please_choose_agency_plan);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.please_input_real_name);
            return;
        }
        // Only the length is checked: exactly 11 characters after trimming, whatever they are.
        if (mobile.length() != 11) {
            showToast(R.string.please_input_right_mobile);
            return;
        }
        // Only the length is checked: 15 or 18 characters after trimming.
        if (idCard.length() != 15 && idCard.length() != 18) {
            showToast(R.string.please_input_id_card);
            return;
        }
        if (TextUtils.isEmpty(idCardImageUrl)) {
            showToast(R.string.please_upload_id_card);
            return;
        }
        showLoadingDialog();
        // The plan is sent as its level: the first plan is level 1.
        new AgencyApplyTask(this, name, mobile, idCard, idCardImageUrl, industry, address,
                chosenPlan + 1, new HttpCallback<String, Void>() {
            @Override
            public void onSuccess(String data, Void extra, String msg) {
                dismissLoadingDialog();
                // Shows the server's message, or a fixed text when it is empty, then closes the
                // form.
                showToast(TextUtils.isEmpty(msg) ? getString(R.string.agency_apply_submitted) : msg);
                finish();
            }

            @Override
            public void onFail(Void extra, String errCode, String msg) {
                dismissLoadingDialog();
                showToast(msg);
            }
        }).execute();
    }
}
