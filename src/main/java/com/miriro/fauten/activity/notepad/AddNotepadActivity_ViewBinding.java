/*
 * Fills AddNotepadActivity's view fields by looking up each id in the given root view, and clears
 * them again in unbind.
 */
package com.miriro.fauten.activity.notepad;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;
import com.miriro.fauten.view.SpeechVolumeView;

public class AddNotepadActivity_ViewBinding implements Unbinder {
  private AddNotepadActivity target;

  @UiThread
  public AddNotepadActivity_ViewBinding(AddNotepadActivity target) {
    // Without an explicit root, views are looked up from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddNotepadActivity_ViewBinding(AddNotepadActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type; the quoted
    // field name appears in that error.
    target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", Button.class);
    target.mSpvVolume = Utils.findRequiredViewAsType(source, R.id.spv_volume, "field 'mSpvVolume'", SpeechVolumeView.class);
    target.mBtnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'mBtnClear'", Button.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mBtnSpeak = Utils.findRequiredViewAsType(source, R.id.btn_speak, "field 'mBtnSpeak'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNotepadActivity target = this.target;
    // A second unbind call throws instead of silently clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target reference is dropped before the fields are nulled, so this binding no longer
    // holds the activity.
    this.target = null;

    target.mBtnSave = null;
    target.mSpvVolume = null;
    target.mBtnClear = null;
    target.mEtContent = null;
    target.mBtnSpeak = null;
  }
}
