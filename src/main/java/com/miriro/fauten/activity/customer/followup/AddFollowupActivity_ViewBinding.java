/*
 * Binds the follow-up activity's view fields to views looked up by id under a root view, and
 * releases them again on unbind. The one-argument constructor takes the activity's window decor
 * view as that root and hands off to the two-argument constructor, which assigns every field. One
 * binding can be unbound only once, because the stored target is cleared on the first call.
 */
package com.miriro.fauten.activity.customer.followup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;
import com.miriro.fauten.view.PhotoPickerView;
import com.miriro.fauten.view.SpeechVolumeView;

public class AddFollowupActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled in. It is set to null by unbind, and that is how a repeated
   * unbind is detected.
   */
  private AddFollowupActivity target;

  @UiThread
  public AddFollowupActivity_ViewBinding(AddFollowupActivity target) {
    // The decor view must already contain the activity's layout, because every lookup in the next
    // constructor is required and fails if its id is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFollowupActivity_ViewBinding(AddFollowupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.mTvTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_title, "field 'mTvTitleBarTitle'", TextView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    target.mIvSpeech = Utils.findRequiredViewAsType(source, R.id.iv_speech, "field 'mIvSpeech'", ImageView.class);
    target.mBtnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'mBtnClear'", Button.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mTvFollowupWay = Utils.findRequiredViewAsType(source, R.id.tv_followup_way, "field 'mTvFollowupWay'", TextView.class);
    target.mLlFollowupWay = Utils.findRequiredViewAsType(source, R.id.ll_followup_way, "field 'mLlFollowupWay'", LinearLayout.class);
    target.mTvCustomerStep = Utils.findRequiredViewAsType(source, R.id.tv_customer_step, "field 'mTvCustomerStep'", TextView.class);
    target.mLlCustomerStep = Utils.findRequiredViewAsType(source, R.id.ll_customer_step, "field 'mLlCustomerStep'", LinearLayout.class);
    target.mTvFollowupTime = Utils.findRequiredViewAsType(source, R.id.tv_followup_time, "field 'mTvFollowupTime'", TextView.class);
    target.mLlFollowupTime = Utils.findRequiredViewAsType(source, R.id.ll_followup_time, "field 'mLlFollowupTime'", LinearLayout.class);
    target.mTvNextFollowupTime = Utils.findRequiredViewAsType(source, R.id.tv_next_followup_time, "field 'mTvNextFollowupTime'", TextView.class);
    target.mLlNextFollowupTime = Utils.findRequiredViewAsType(source, R.id.ll_next_followup_time, "field 'mLlNextFollowupTime'", LinearLayout.class);
    // The two custom view classes must match the classes declared for these ids in the layout, or
    // the cast check above fails.
    target.mPhotoPicker = Utils.findRequiredViewAsType(source, R.id.photo_picker, "field 'mPhotoPicker'", PhotoPickerView.class);
    target.mSpvVolume = Utils.findRequiredViewAsType(source, R.id.spv_volume, "field 'mSpvVolume'", SpeechVolumeView.class);
  }

  /**
   * Subclasses that override unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the nulling below still
    // reaches the activity.
    AddFollowupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so a second unbind fails at the check above instead
    // of running again.
    this.target = null;

    // Releases every field assigned in the constructor, in the same order.
    target.mTvTitleBarTitle = null;
    target.mBtnSubmit = null;
    target.mTvTips = null;
    target.mIvSpeech = null;
    target.mBtnClear = null;
    target.mEtContent = null;
    target.mTvFollowupWay = null;
    target.mLlFollowupWay = null;
    target.mTvCustomerStep = null;
    target.mLlCustomerStep = null;
    target.mTvFollowupTime = null;
    target.mLlFollowupTime = null;
    target.mTvNextFollowupTime = null;
    target.mLlNextFollowupTime = null;
    target.mPhotoPicker = null;
    target.mSpvVolume = null;
  }
}
