/*
 * Screen for creating a new spending record or editing an existing one, depending on whether the
 * launching intent carries a positive "id" extra. In edit mode, onCreate calls loadBillDetail to
 * fill the form from v1/Bill/bill_detail; otherwise it prepares an empty date dialog and opens the
 * keyboard. Pressing save only starts the photo upload in PhotoPickerView. Its callback
 * onUploadPhotoSuccess then calls editBill or addBill with the image string. The fields billType,
 * consumeTime and billId are shared state, written by the pickers and by the loaded detail and
 * read when the request is built.
 */
package com.miriro.fauten.activity.consume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.consume.model.ConsumeRecordDetail;
import com.miriro.fauten.base.BaseButterKnifeActivity;
import com.miriro.fauten.config.ImageUrlUtils;
import com.miriro.fauten.dialog.DateDialog;
import com.miriro.fauten.dialog.WheelDialog;
import com.miriro.fauten.fragment.workbench.WorkbenchFragment;
import com.miriro.fauten.http.AppRequestBuilder;
import com.miriro.fauten.http.model.Image;
import com.miriro.fauten.listener.DebouncedClickListener;
import com.miriro.fauten.view.AmountEditText;
import com.miriro.fauten.view.PhotoPickerView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 添加消费记录
 */
public class AddConsumeActivity extends BaseButterKnifeActivity implements PhotoPickerView.PhotoPickerCallback {

    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(R.id.et_amount)
    AmountEditText mEtAmount;
    @BindView(R.id.btn_type)
    Button mBtnType;
    @BindView(R.id.ll_time)
    LinearLayout mLlTime;
    @BindView(R.id.et_project)
    EditText mEtProject;
    @BindView(R.id.btn_project)
    ImageButton mBtnProject;
    @BindView(R.id.photo_picker)
    PhotoPickerView mPhotoPicker;
    @BindView(R.id.et_remarks)
    EditText mEtRemarks;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    /**
     * 1-based index into R.array.array_consume_type; the default 6 matches element [5], which
     * onCreate shows as the initial type label.
     */
    private int billType = 6;
    /**
     * Seconds since the epoch, written only by the date dialog's selection callback; it stays 0
     * until that callback runs.
     */
    private int consumeTime;
    /**
     * Set to -1 when the intent has no "id" extra; any value above 0 switches the screen to edit
     * mode.
     */
    private int billId;
    /**
     * Created on first use by showTypePicker and reused afterwards.
     */
    private WheelDialog potypeDialog;
    /**
     * Stays null when fewer than two project choices were passed in.
     */
    private WheelDialog projectDialog;
    /**
     * Replaced by a new dialog on each call to showTimePicker.
     */
    private DateDialog timeDialog;


    private void addBill(String image) {
        // Only an amount that reads exactly "0" or is empty is rejected; in that case no loading
        // dialog is shown and no request is sent.
        if ("0".equals(mEtAmount.getAmount().toString()) || "".equals(mEtAmount.getAmount().toString())) {
            showToast("请先填写金额");
            return;
        }
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v1/Bill/add_bill")
                .addParam("money", mEtAmount.getAmount())
                .addParam("billType", billType)
                .addParam("consumeTime", consumeTime)
                .addParam("project", mEtProject.getText().toString().trim())
                .addParam("explain", mEtRemarks.getText().toString().trim())
                .addParam("image", image == null ? "" : image)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String data, Void extra, String msg) {
                        dismissLoadingDialog();
                        setResult(RESULT_OK);
                        // Only the add path asks the workbench to reload; editBill does not.
                        WorkbenchFragment.setForceRefresh();
                        hideSoftKeyboard(AddConsumeActivity.this);
                        finish();
                    }

                    @Override
                    public void onFail(Void extra, String code, String errMsg) {
                        dismissLoadingDialog();
                        showToast(errMsg);
                    }
                }).build().execute();
    }

    /**
     * Builds a fresh date dialog whose earliest selectable date is January 1 of the previous year;
     * for example, in year Y the minimum is Y-1, month 1, day 1.
     */
    private void showTimePicker(String time) {
        timeDialog = new DateDialog(AddConsumeActivity.this, new DateDialog.DateSelectListener() {
            @Override
            public void onDateSelected(long timestamp, int year, int month, int dayOfMonth) {
                // The timestamp is in milliseconds and is stored as whole seconds, so
                // 1700000000123 becomes 1700000000.
                consumeTime = (int) (timestamp / 1000);
                // Locale.ENGLISH keeps the digits ASCII, and %02d pads, so month 3 and day 5 print
                // as "03" and "05".
                String time = String.format(Locale.ENGLISH, "%d-%02d-%02d",
                        year, month, dayOfMonth);
                mTvTime.setText(time);
            }
        });
        int minYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        timeDialog.setMinDate(minYear, 1, 1);
        try {
            // Expects "year-month-day"; a null argument (the new-record path) throws here, as do
            // missing or non-numeric parts.
            String[] ss = time.split("-");
            int year = Integer.parseInt(ss[0]);
            int monthOfYear = Integer.parseInt(ss[1]);
            int dayOfMonth = Integer.parseInt(ss[2]);
            timeDialog.setToday(year, monthOfYear, dayOfMonth);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs right after setup without showing the dialog; the time row's click listener shows
        // it later.
        timeDialog.confirm();
    }

    /**
     * Same validation and fields as addBill, plus "bid" to identify the record being changed.
     */
    private void editBill(String image) {
        if ("0".equals(mEtAmount.getAmount().toString()) || "".equals(mEtAmount.getAmount().toString())) {
            showToast("请先填写金额");
            return;
        }
        showLoadingDialog();
        new AppRequestBuilder<String, Void>(this)
                .setUrl("v1/Bill/edit_bill")
                .addParam("bid", billId)
                .addParam("money", mEtAmount.getAmount())
                .addParam("billType", billType)
                .addParam("consumeTime", consumeTime)
                .addParam("project", mEtProject.getText().toString().trim())
                .addParam("explain", mEtRemarks.getText().toString().trim())
                .addParam("image", image == null ? "" : image)
                .setListener(new HttpCallback<String, Void>() {
                    @Override
                    public void onSuccess(String data, Void extra, String msg) {
                        dismissLoadingDialog();
                        setResult(RESULT_OK);
                        hideSoftKeyboard(AddConsumeActivity.this);
                        finish();
                    }

                    @Override
                    public void onFail(Void extra, String code, String errMsg) {
                        dismissLoadingDialog();
                        showToast(errMsg);
                    }
                }).build().execute();
    }

    /**
     * Fills every form field from the server record; on failure the screen closes, because there
     * is nothing to edit.
     */
    private void loadBillDetail() {
        showLoadingDialog();
        new AppRequestBuilder<ConsumeRecordDetail, Void>(this)
                .setUrl("v1/Bill/bill_detail")
                .addParam("bid", billId)
                .setRespType(ConsumeRecordDetail.class)
                .setListener(new HttpCallback<ConsumeRecordDetail, Void>() {
                    @Override
                    public void onSuccess(ConsumeRecordDetail data, Void extra, String msg) {
                        dismissLoadingDialog();
                        // Rebuilds the date dialog seeded with the record's own date string, so it
                        // opens on that date.
                        showTimePicker(data.consumeTime);
                        mEtAmount.append(data.money);
                        mEtProject.setText(data.project);
                        // The server type is 1-based, so billType 3 shows array element [2].
                        mBtnType.setText(getResources().getStringArray(R.array.array_consume_type)[data.billType - 1]);
                        billType = data.billType;
                        mEtRemarks.setText(data.explain);
                        // The photo is restored only when both the path and the id are non-empty;
                        // the path is passed through ImageUrlUtils.getFullUrl first.
                        if (!TextUtils.isEmpty(data.image) && !TextUtils.isEmpty(data.imageId)) {
                            Image image = new Image(ImageUrlUtils.getFullUrl(data.image), data.imageId);
                            mPhotoPicker.addItem(image);
                        }
                        showInput(mEtAmount);
                    }

                    @Override
                    public void onFail(Void extra, String code, String errMsg) {
                        dismissLoadingDialog();
                        showToast(errMsg);
                        finish();
                        showInput(mEtAmount);//不管失败成功 都弹出键盘
                    }
                }).build().execute();
    }

    /**
     * A wheel position is 0-based, so position 0 stores billType 1; confirming also overwrites the
     * remarks with the chosen label.
     */
    private void showTypePicker() {
        if (potypeDialog == null) {
            potypeDialog = new WheelDialog(AddConsumeActivity.this, new WheelDialog.OnItemConfirmListener() {
                @Override
                public void onItemConfirmed(int position, String item) {
                    billType = position + 1;
                    mBtnType.setText(item);
                    mEtRemarks.setText(item);
                }
            });
            potypeDialog.setItemsRes(R.array.array_consume_type);
        }
        showDialogSafety(potypeDialog);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result so that images picked or captured by PhotoPickerView
        // reach it.
        mPhotoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_consume);
        Intent intent = getIntent();
        // The project list must be set up before any click listener can open projectDialog.
        setupProjectPicker(intent.getStringArrayListExtra("array"));
        billId = intent.getIntExtra("id", -1);
        // The picker's height is computed from the screen width in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                mPhotoPicker.measureHeight(getResources().getDisplayMetrics().widthPixels));
        mPhotoPicker.setLayoutParams(params);
        mPhotoPicker.bindActivity(this);
        mPhotoPicker.setCallback(this);
        mBtnProject.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                showDialogSafety(projectDialog);
            }
        });
        mBtnSave.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // Saving only starts the upload; the bill request is sent later from
                // onUploadPhotoSuccess.
                mPhotoPicker.uploadPhoto();
            }
        });
        mBtnType.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                showTypePicker();
            }
        });

        mLlTime.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // timeDialog is assigned only by showTimePicker: immediately for a new record, and
                // after the detail loads in edit mode.
                showDialogSafety(timeDialog);
            }
        });
        // Index 5 is the label for the default billType 6.
        mBtnType.setText(getResources().getStringArray(R.array.array_consume_type)[5]);
        if (billId > 0) {
            loadBillDetail();
        } else {
            showTimePicker(null);
            showInput(mEtAmount);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the photo picker and hides the keyboard before the base class tears down.
        mPhotoPicker.onDestroy();
        hideSoftKeyboard(this);
        super.onDestroy();
    }

    @Override
    public void onDismissLoadingDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void onHandleImageError(String error) {
        showToast(error);
    }

    @Override
    public void onShowLoadingDialog() {
        showLoadingDialog();
    }

    @Override
    public void onUploadPhotoError(String error) {
        showToast(error);
    }

    @Override
    public void onUploadPhotoSuccess(String image) {
        // The same billId test as in onCreate decides between updating and creating.
        if (billId > 0) {
            editBill(image);
        } else {
            addBill(image);
        }
    }

    @Override
    public void onUploadPhotoCHANGE() {

    }

    /**
     * A null list or a list with one entry leaves no dialog and shows icon10_2; two or more
     * entries build a wheel dialog and show icon10_1.
     */
    private void setupProjectPicker(List<String> s) {
        if (s == null || s.size() <= 1) {
            projectDialog = null;
            mBtnProject.setImageResource(R.drawable.icon10_2);
            return;
        }
        mBtnProject.setImageResource(R.drawable.icon10_1);
        projectDialog = new WheelDialog(this, new WheelDialog.OnItemConfirmListener() {
            @Override
            public void onItemConfirmed(int position, String item) {
                // Clearing the text and then appending leaves the cursor after the chosen project
                // name.
                mEtProject.setText("");
                mEtProject.append(item);
            }
        });
        projectDialog.setItems(s);
    }

}
