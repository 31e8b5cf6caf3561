/*
 * Loads any earlier identity submission, fills the form from it and shows its review state. The
 * user can pick a business card photo, which is uploaded straight away, and then send the form.
 * The card's image id ties the upload to the submission: it comes from the loaded record or from
 * the upload result, and submit refuses to send without it. After a successful submission the "me"
 * tab is asked to refresh and the screen closes.
 */
package com.miriro.fauten.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixdevo.fresco.FrescoImageLoader;
import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.base.BaseActivity;
import com.miriro.fauten.config.ImageUrlUtils;
import com.miriro.fauten.fragment.conversation.ConversationFragment;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.IdentifyInfo;
import com.miriro.fauten.http.task.function.Imagemodels;
import com.miriro.fauten.image.PickedImageUploader;
import com.miriro.fauten.listener.DebouncedClickListener;

import java.io.File;

/**
 * 实名认证: the user's name, company, department, duty, what they sell and a photo of the
 * business card, sent for review. Shows the review state of an earlier submission; an approved
 * identity can no longer be edited.
 */
public class IdentifyActivity extends BaseActivity {

    private static final String URL_INFO = "v1/user/approve_info";
    private static final String URL_SUBMIT = "v1/user/approve";
    /**
     * Request code for the image picker; onActivityResult checks it so that results from other
     * requests are ignored.
     */
    private static final int REQUEST_PICK = 1;

    private TextView statusView;
    private EditText nameEdit;
    private EditText companyEdit;
    private EditText departmentEdit;
    private EditText dutyEdit;
    private EditText sellEdit;
    private SimpleDraweeView cardView;
    private Button submitButton;

    /** Id of the uploaded business card image, sent with the form. */
    private String imageId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify);
        statusView = findViewById(R.id.tv_identify_status);
        nameEdit = findViewById(R.id.et_user_name);
        companyEdit = findViewById(R.id.et_company);
        departmentEdit = findViewById(R.id.et_department);
        dutyEdit = findViewById(R.id.et_duty);
        sellEdit = findViewById(R.id.et_sell_content);
        cardView = findViewById(R.id.iv_card);
        submitButton = findViewById(R.id.btn_submit);

        cardView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                PickedImageUploader.pick(IdentifyActivity.this, REQUEST_PICK);
            }
        });
        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                submit();
            }
        });
        loadInfo();
    }

    private void loadInfo() {
        showLoadingDialog();
        new AppRequestBuilder<IdentifyInfo, Void>(this)
                .setUrl(URL_INFO)
                .setRespType(IdentifyInfo.class)
                .setListener(new HttpCallback<IdentifyInfo, Void>() {
                    @Override
                    public void onSuccess(IdentifyInfo info, Void extra, String msg) {
                        dismissLoadingDialog();
                        fill(info);
                    }

                    @Override
                    public void onFail(Void extra, String errCode, String msg) {
                        // Nothing submitted yet, or the request failed: the empty form stays.
                        dismissLoadingDialog();
                        statusView.setText(R.string.not_identify);
                    }
                })
                .build()
                .execute();
    }

    private void fill(IdentifyInfo info) {
        // A successful reply with no record is treated as nothing ever submitted.
        if (info == null) {
            statusView.setText(R.string.not_identify);
            return;
        }
        nameEdit.setText(info.getUserName());
        companyEdit.setText(info.getCompany());
        departmentEdit.setText(info.getDepartment());
        dutyEdit.setText(info.getDuty());
        sellEdit.setText(info.getSellContent());
        // Keeping the stored image id lets a refused identity be sent again without uploading the
        // card a second time.
        imageId = info.getImageId();
        // An empty image path leaves the card view as the layout draws it.
        if (!TextUtils.isEmpty(info.getImage())) {
            FrescoImageLoader.loadUri(cardView, ImageUrlUtils.getImageUrl(info.getImage()));
        }
        // The states are checked in order. Approve 1 means approved and locks the form. Failing
        // that, a refusal reason shows the refusal. Failing that, a creation time means the
        // submission is awaiting review. Otherwise nothing was submitted. For example, approve 0
        // with both a reason and a creation time shows the refusal.
        if (info.getApprove() == 1) {
            statusView.setText(R.string.identified);
            setEditable(false);
        } else if (!TextUtils.isEmpty(info.getReason())) {
            statusView.setText(getString(R.string.f_identify_refused, info.getReason()));
        } else if (!TextUtils.isEmpty(info.getCreateTime())) {
            statusView.setText(R.string.identify_reviewing);
        } else {
            statusView.setText(R.string.not_identify);
        }
    }

    private void setEditable(boolean editable) {
        nameEdit.setEnabled(editable);
        companyEdit.setEnabled(editable);
        departmentEdit.setEnabled(editable);
        dutyEdit.setEnabled(editable);
        sellEdit.setEnabled(editable);
        cardView.setEnabled(editable);
        // Hiding the submit button, as well as disabling the fields, is what stops an approved
        // identity from being sent again.
        submitButton.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and empty results leave the current card and image
        // id as they are.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null) {
            return;
        }
        PickedImageUploader.upload(this, data, new PickedImageUploader.Callback() {
            @Override
            public void onUploaded(Imagemodels result, File file) {
                // A null upload result clears the id even though the picked photo is still shown,
                // so submit will ask for the card again.
                imageId = result == null ? null : result.getImage_id();
                FrescoImageLoader.loadFile(cardView, file);
            }
        });
    }

    private void submit() {
        // Fields are trimmed, so input made only of spaces counts as empty.
        String name = nameEdit.getText().toString().trim();
        String company = companyEdit.getText().toString().trim();
        String department = departmentEdit.getText().toString().trim();
        String duty = dutyEdit.getText().toString().trim();
        String sell = sellEdit.getText().toString().trim();
        // Only the name, the company and the card are required; the department, duty and what the
        // user sells may be sent empty.
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.please_input_real_name);
            return;
        }
        if (TextUtils.isEmpty(company)) {
            showToast(R.string.please_input_company);
            return;
        }
        if (TextUtils.isEmpty(imageId)) {
            showToast(R.string.please_upload_card);
            return;
        }
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl(URL_SUBMIT)
                .addParam("userName", name)
                .addParam("company", company)
                .addParam("department", department)
                .addParam("duty", duty)
                .addParam("sellContent", sell)
                .addParam("imageId", imageId)
                .setRespType(String.class)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String data, Void extra, String msg) {
                        dismissLoadingDialog();
                        // Asks the "me" tab to refresh so that it shows the new review state.
                        ConversationFragment.setForceRefresh();
                        // The server's message is preferred; the local text is used only when the
                        // server's is empty.
                        showToast(TextUtils.isEmpty(msg) ? getString(R.string.identify_submitted) : msg);
                        finish();
                    }

                    @Override
                    public void onFail(Void extra, String errCode, String msg) {
                        dismissLoadingDialog();
                        // The form keeps its input, so the user can correct it and send it again.
                        showToast(msg);
                    }
                })
                .build()
                .execute();
    }
}
