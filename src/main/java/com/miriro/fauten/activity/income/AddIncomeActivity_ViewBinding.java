/*
 * Looks up each of the add-income screen's views by id and stores it in the matching field of
 * AddIncomeActivity, then nulls those fields again on unbind. The one-argument constructor
 * searches the activity window's decor view. unbind works once; a second call throws.
 */
package com.miriro.fauten.activity.income;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;
import com.miriro.fauten.view.AmountEditText;
import com.miriro.fauten.view.PhotoPickerView;

public class AddIncomeActivity_ViewBinding implements Unbinder {
  private AddIncomeActivity target;

  @UiThread
  public AddIncomeActivity_ViewBinding(AddIncomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddIncomeActivity_ViewBinding(AddIncomeActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and type to exist. If it is missing or of another
    // type, the quoted field name goes into the thrown error.
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
    target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'mEtAmount'", AmountEditText.class);
    target.mBtnType = Utils.findRequiredViewAsType(source, R.id.btn_type, "field 'mBtnType'", Button.class);
    target.mLlTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'mLlTime'", LinearLayout.class);
    target.mEtProject = Utils.findRequiredViewAsType(source, R.id.et_project, "field 'mEtProject'", EditText.class);
    target.mBtnProject = Utils.findRequiredViewAsType(source, R.id.btn_project, "field 'mBtnProject'", ImageButton.class);
    target.mPhotoPicker = Utils.findRequiredViewAsType(source, R.id.photo_picker, "field 'mPhotoPicker'", PhotoPickerView.class);
    target.mEtRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'mEtRemarks'", EditText.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'mTvTitleBarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddIncomeActivity target = this.target;
    // target is cleared before the fields are, so a second unbind call fails here instead of
    // touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the activity's references to the views.
    target.mBtnSave = null;
    target.mEtAmount = null;
    target.mBtnType = null;
    target.mLlTime = null;
    target.mEtProject = null;
    target.mBtnProject = null;
    target.mPhotoPicker = null;
    target.mEtRemarks = null;
    target.mTvTime = null;
    target.mTvTitleBarTitle = null;
  }
}
