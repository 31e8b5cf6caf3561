/*
 * Connects AddDuplicationActivity's nine view fields to the layout: the constructor looks up each
 * id under a root view and casts it to the field's type, and unbind sets the same fields back to
 * null. By default the root is the activity window's decor view. findRequiredViewAsType throws
 * when an id is missing or its view has another type, and the quoted field name is used in that
 * error. unbind may run only once.
 */
package com.miriro.fauten.activity.duplication;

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
import com.miriro.fauten.view.SpeechVolumeView;

public class AddDuplicationActivity_ViewBinding implements Unbinder {
  private AddDuplicationActivity target;

  @UiThread
  public AddDuplicationActivity_ViewBinding(AddDuplicationActivity target) {
    // The window's decor view is used as the root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDuplicationActivity_ViewBinding(AddDuplicationActivity target, View source) {
    this.target = target;

    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", Button.class);
    target.mIvSpeech = Utils.findRequiredViewAsType(source, R.id.iv_speech, "field 'mIvSpeech'", ImageView.class);
    target.mBtnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'mBtnClear'", Button.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mLlStartTime = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'mLlStartTime'", LinearLayout.class);
    target.mTvRepetitionPeriod = Utils.findRequiredViewAsType(source, R.id.tv_repetition_period, "field 'mTvRepetitionPeriod'", TextView.class);
    target.mLlRepetitionPeriod = Utils.findRequiredViewAsType(source, R.id.ll_repetition_period, "field 'mLlRepetitionPeriod'", LinearLayout.class);
    target.mSpvVolume = Utils.findRequiredViewAsType(source, R.id.spv_volume, "field 'mSpvVolume'", SpeechVolumeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDuplicationActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so this binding no longer holds the activity.
    this.target = null;

    target.mBtnSubmit = null;
    target.mIvSpeech = null;
    target.mBtnClear = null;
    target.mEtContent = null;
    target.mTvStartTime = null;
    target.mLlStartTime = null;
    target.mTvRepetitionPeriod = null;
    target.mLlRepetitionPeriod = null;
    target.mSpvVolume = null;
  }
}
