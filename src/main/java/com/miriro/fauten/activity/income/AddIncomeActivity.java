/*
 * Lets the user create a new income record or edit an existing one, chosen by whether a positive
 * "id" extra arrives in the launching intent. The save button only starts the photo picker's
 * upload. The upload's success callback then passes the evidence string to the add or update
 * request, and each request reads the amount, type, time, project and remark from the form and
 * fields. Editing first loads the record's detail, which fills the form and builds the date
 * dialog. A successful save sets RESULT_OK and finishes the activity.
 */
package com.miriro.fauten.activity.income;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.ixdevo.http.callback.HttpCallback;
import com.miriro.fauten.R;
import com.miriro.fauten.activity.income.model.IncomeDetail;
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
 * Acts as the photo picker's callback, so upload progress, image errors and the final evidence
 * string all come back through the overrides below.
 */
public class AddIncomeActivity extends BaseButterKnifeActivity implements PhotoPickerView.PhotoPickerCallback {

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
    @BindView(R.id.tv_title_bar_title)
    TextView mTvTitleBarTitle;
    /**
     * Server id of the record being edited; it stays -1 when the intent has no "id" extra, and any
     * value above zero switches the screen into edit mode.
     */
    private int incomeId;
    private WheelDialog typeDialog;
    /**
     * One-based income type: wheel position 0 maps to 1, and the detail response's type is turned
     * back into an array index by subtracting one.
     */
    private int incomeType = 1;
    /**
     * Selected date in whole seconds since the epoch, sent as "hTime"; it holds 0 until the date
     * dialog's listener runs.
     */
    private int timestamp;
    private WheelDialog projectDialog;
    private DateDialog datePickerDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_income);
        Intent intent = getIntent();
        // The project list decides whether projectDialog exists at all, and the project button's
        // click handler shows whatever that field holds.
        setupProjectPicker(intent.getStringArrayListExtra("array"));
        incomeId = intent.getIntExtra("id", -1);
        // The photo picker's height is computed from the screen width in pixels, so its size
        // follows the display width.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mPhotoPicker.measureHeight(getResources().getDisplayMetrics().widthPixels));
        mPhotoPicker.setLayoutParams(llParams);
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
                // Saving never posts the form directly: the upload's success callback,
                // onUploadPhotoSuccess, sends the add or update request.
                mPhotoPicker.uploadPhoto();
            }
        });
        mBtnType.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                showTypeDialog();
            }
        });
        mLlTime.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                showDialogSafety(datePickerDialog);
            }
        });
        // The default label is the first income type, which matches the initial incomeType of 1.
        mBtnType.setText(getResources().getStringArray(R.array.array_income_type)[0]);
        // Edit mode shows the modify title and builds the date dialog only after the detail
        // arrives. Create mode builds it now with no server date, so the dialog keeps its default
        // date.
        if (incomeId > 0) {
            mTvTitleBarTitle.setText(R.string.modify_income);
            loadIncomeDetail();
        } else {
            showDatePicker(null);
            showInput(mEtAmount);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to the photo picker, which was bound to this activity in onCreate and so
        // receives its results through here.
        mPhotoPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Picker cleanup runs before super.onDestroy, while the bound views are still set.
        mPhotoPicker.onDestroy();
        hideSoftKeyboard(this);
        super.onDestroy();
    }

    @Override
    public void onShowLoadingDialog() {
        showLoadingDialog();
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
    public void onUploadPhotoCHANGE() {

    }

    @Override
    public void onUploadPhotoSuccess(String result) {
        // result is the evidence string from the upload. A positive incomeId sends it to the
        // update endpoint; otherwise a new record is created.
        if (incomeId > 0) {
            updateIncome(result);
        } else {
            addIncome(result);
        }
    }

    @Override
    public void onUploadPhotoError(String error) {
        showToast(error);
    }

    private void addIncome(String result) {
        // The request is sent only when the amount's text is neither "0" nor empty; otherwise a
        // toast is shown and nothing is posted. A null upload result is sent as an empty evidence
        // value.
        if (!(mEtAmount.getAmount().toString().equals("0") || mEtAmount.getAmount().toString().equals(""))) {
            showLoadingDialog();
            new AppRequestBuilder<String, Void>(this)
                    .setUrl("v1/project/addReturnedMoney")
                    .addParam("money", mEtAmount.getAmount())
                    .addParam("type", incomeType)
                    .addParam("hTime", timestamp)
                    .addParam("project", mEtProject.getText().toString().trim())
                    .addParam("remark", mEtRemarks.getText().toString().trim())
                    .addParam("evidence", result == null ? "" : result)
                    .setListener(new HttpCallback<String, Void>() {
                        @Override
                        public void onSuccess(String data, Void extra, String desc) {
                            dismissLoadingDialog();
                            setResult(RESULT_OK);
                            // Flags the workbench fragment to refresh; only the add path makes
                            // this call, and updateIncome does not.
                            WorkbenchFragment.setForceRefresh();
                            hideSoftKeyboard(AddIncomeActivity.this);
                            finish();
                        }

                        @Override
                        public void onFail(Void extra, String errorCode, String desc) {
                            dismissLoadingDialog();
                            showToast(desc);
                        }
                    })
                    .build()
                    .execute();
        } else {
            showToast("请先填写金额");
        }
    }

    /**
     * Creates a new DateDialog on each call. serverDate is expected as a yyyy-MM-dd string or
     * null; any parse failure is caught and leaves the dialog's default date. A null argument also
     * lands there, because calling split on null throws.
     */
    private void showDatePicker(String serverDate) {
        datePickerDialog = new DateDialog(this, new DateDialog.DateSelectListener() {
            @Override
            public void onDateSelected(long millis, int year, int month, int day) {
                // Converts milliseconds to seconds before the int cast; for example, 86,400,000 ms
                // becomes 86,400.
                timestamp = (int) (millis / 1000);
                // Month and day are zero-padded, so year y, month 3 and day 7 show as y-03-07.
                mTvTime.setText(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, month, day));
            }
        });
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The earliest selectable date is given as month 1, day 1 of the previous calendar year.
        datePickerDialog.setMinDate(currentYear - 1, 1, 1);
        try {
            // serverDate is expected as "yyyy-MM-dd"
            String[] split = serverDate.split("-");
            int sYear = Integer.parseInt(split[0]);
            int sMonth = Integer.parseInt(split[1]);
            int sDay = Integer.parseInt(split[2]);
            datePickerDialog.setToday(sYear, sMonth, sDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last, after the minimum date and any server date have been set on the dialog.
        datePickerDialog.confirm();
    }

    private void updateIncome(String result) {
        // Uses the same amount rule as addIncome, and also sends incomeId as "hid" to name the
        // record being changed.
        if (!(mEtAmount.getAmount().toString().equals("0") || mEtAmount.getAmount().toString().equals(""))) {
            showLoadingDialog();
            new AppRequestBuilder<String, Void>(this)
                    .setUrl("v1/project/setReturnedMoney")
                    .addParam("hid", incomeId)
                    .addParam("money", mEtAmount.getAmount())
                    .addParam("type", incomeType)
                    .addParam("hTime", timestamp)
                    .addParam("project", mEtProject.getText().toString().trim())
                    .addParam("remark", mEtRemarks.getText().toString().trim())
                    .addParam("evidence", result == null ? "" : result)
                    .setListener(new HttpCallback<String, Void>() {
                        @Override
                        public void onSuccess(String data, Void extra, String desc) {
                            dismissLoadingDialog();
                            setResult(RESULT_OK);
                            hideSoftKeyboard(AddIncomeActivity.this);
                            finish();
                        }

                        @Override
                        public void onFail(Void extra, String errorCode, String desc) {
                            dismissLoadingDialog();
                            showToast(desc);
                        }
                    })
                    .build()
                    .execute();
        } else {
            showToast("请先填写金额");
        }
    }

    /**
     * Fetches the record by "hid" and fills the form from it; on failure it shows the server
     * message and finishes.
     */
    private void loadIncomeDetail() {
        showLoadingDialog();
        new AppRequestBuilder<IncomeDetail, Void>(this)
                .setUrl("v1/project/ReturnedMoneyDetail")
                .addParam("hid", incomeId)
                .setRespType(IncomeDetail.class)
                .setListener(new HttpCallback<IncomeDetail, Void>() {
                    @Override
                    public void onSuccess(IncomeDetail data, Void extra, String desc) {
                        dismissLoadingDialog();
                        // Rebuilds the date dialog, seeding it with the record's stored date
                        // string.
                        showDatePicker(data.hTime);
                        // Appended into the amount field, which is still empty at this point
                        // because nothing else writes to it on the edit path.
                        mEtAmount.append(data.money);
                        mEtProject.setText(data.project);
                        // data.type is one-based, so type 2 reads array index 1. The same value is
                        // stored in incomeType so that a save resends it unchanged.
                        mBtnType.setText(getResources().getStringArray(R.array.array_income_type)[data.type - 1]);
                        incomeType = data.type;
                        mEtRemarks.setText(data.remark);
                        // evidence holds comma-separated ids matching the image paths one to one
                        if (data.path != null && !TextUtils.isEmpty(data.evidence)) {
                            String[] evidences = data.evidence.split(",");
                            // Images are added only when the counts match; if they differ, none
                            // are added. For example, evidence "11,12" with two paths gives two
                            // Image items: the first URL paired with 11 and the second with 12.
                            if (evidences.length == data.path.size()) {
                                for (int i = 0; i < evidences.length; i++) {
                                    Image item = new Image(ImageUrlUtils.getImageUrl(data.path.get(i)), evidences[i]);
                                    mPhotoPicker.addItem(item);
                                }
                            }
                        }
                        showInput(mEtAmount);
                    }

                    @Override
                    public void onFail(Void extra, String errorCode, String desc) {
                        dismissLoadingDialog();
                        showToast(desc);
                        finish();
                        showInput(mEtAmount);
                    }
                })
                .build()
                .execute();
    }

    private void showTypeDialog() {
        // The dialog is created on first use and then reused; its listener keeps incomeType one
        // more than the chosen wheel position.
        if (typeDialog == null) {
            typeDialog = new WheelDialog(this, new WheelDialog.OnItemConfirmListener() {
                @Override
                public void onItemConfirmed(int position, String item) {
                    incomeType = position + 1;
                    mBtnType.setText(item);
                }
            });
            typeDialog.setItemsRes(R.array.array_income_type);
        }
        showDialogSafety(typeDialog);
    }

    private void setupProjectPicker(List<String> list) {
        // The project picker is only offered when there is more than one project
        if (list != null && list.size() > 1) {
            mBtnProject.setImageResource(R.drawable.icon10_1);
            projectDialog = new WheelDialog(this, new WheelDialog.OnItemConfirmListener() {
                @Override
                public void onItemConfirmed(int position, String text) {
                    // Clearing and then appending replaces the field's whole text with the chosen
                    // project name.
                    mEtProject.setText("");
                    mEtProject.append(text);
                }
            });
            projectDialog.setItems(list);
        } else {
            // With a null list, an empty list or a single project, no dialog is built, and the
            // button shows the other icon.
            projectDialog = null;
            mBtnProject.setImageResource(R.drawable.icon10_2);
        }
    }
}
