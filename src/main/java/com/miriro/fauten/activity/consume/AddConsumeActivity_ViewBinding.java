/*
 * Binds the nine view fields of AddConsumeActivity by looking each id up under a root view, and
 * clears them again in unbind. The one-argument constructor uses the window's decor view as that
 * root.
 */
package com.miriro.fauten.activity.consume;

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

public class AddConsumeActivity_ViewBinding implements Unbinder {
    private AddConsumeActivity target;

    @UiThread
    public AddConsumeActivity_ViewBinding(AddConsumeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddConsumeActivity_ViewBinding(AddConsumeActivity target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType fails with an exception naming the field when the id is
        // missing or the view has another type, so a layout change surfaces here rather than as a
        // later null.
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
        target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'mEtAmount'", AmountEditText.class);
        target.mBtnType = Utils.findRequiredViewAsType(source, R.id.btn_type, "field 'mBtnType'", Button.class);
        target.mLlTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'mLlTime'", LinearLayout.class);
        target.mEtProject = Utils.findRequiredViewAsType(source, R.id.et_project, "field 'mEtProject'", EditText.class);
        target.mBtnProject = Utils.findRequiredViewAsType(source, R.id.btn_project, "field 'mBtnProject'", ImageButton.class);
        target.mPhotoPicker = Utils.findRequiredViewAsType(source, R.id.photo_picker, "field 'mPhotoPicker'", PhotoPickerView.class);
        target.mEtRemarks = Utils.findRequiredViewAsType(source, R.id.et_remarks, "field 'mEtRemarks'", EditText.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddConsumeActivity target = this.target;
        // The target is cleared before the fields, so a second unbind call throws instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnSave = null;
        target.mEtAmount = null;
        target.mBtnType = null;
        target.mLlTime = null;
        target.mEtProject = null;
        target.mBtnProject = null;
        target.mPhotoPicker = null;
        target.mEtRemarks = null;
        target.mTvTime = null;
    }
}
