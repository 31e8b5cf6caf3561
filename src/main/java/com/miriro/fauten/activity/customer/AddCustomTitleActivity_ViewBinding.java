/*
 * Wires AddCustomTitleActivity's views and click handlers. The constructor looks up each required
 * view under a root view, stores it in the activity's fields and routes both buttons to
 * onViewClicked through debouncing listeners. unbind undoes all of this, and can run only once.
 */
package com.miriro.fauten.activity.customer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class AddCustomTitleActivity_ViewBinding implements Unbinder {
  private AddCustomTitleActivity target;

  /**
   * The button views are kept here so that unbind can detach their listeners after the activity
   * fields are cleared.
   */
  private View btnRecordedView;

  private View btnSaveView;

  @UiThread
  public AddCustomTitleActivity_ViewBinding(AddCustomTitleActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCustomTitleActivity_ViewBinding(final AddCustomTitleActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_recorded, "field 'mBtnRecorded' and method 'onViewClicked'");
    target.mBtnRecorded = Utils.castView(view, R.id.btn_recorded, "field 'mBtnRecorded'", Button.class);
    btnRecordedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'mBtnSave' and method 'onViewClicked'");
    target.mBtnSave = Utils.castView(view, R.id.btn_save, "field 'mBtnSave'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCustomTitleActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTips = null;
    target.mEtTitle = null;
    target.mBtnRecorded = null;
    target.mEtContent = null;
    target.mBtnSave = null;

    btnRecordedView.setOnClickListener(null);
    btnRecordedView = null;
    btnSaveView.setOnClickListener(null);
    btnSaveView = null;
  }
}
