/*
 * Binds a call-log row holder to its three text views and later detaches them: the constructor
 * looks up each view by id inside the given row view and stores it in the holder's field, and
 * unbind sets those fields back to null.
 */
package com.miriro.fauten.activity.calllog.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class CallLogAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already
   * cleared.
   */
  private CallLogAdapter.Holder holder;

  @UiThread
  public CallLogAdapter$Holder_ViewBinding(CallLogAdapter.Holder holder, View view) {
    this.holder = holder;

    // findRequiredViewAsType fails if the id is missing from the row or the view has another type;
    // the quoted text names the field in that error.
    holder.tvFirstName = Utils.findRequiredViewAsType(view, R.id.tv_first_name, "field 'tvFirstName'", TextView.class);
    holder.tvName = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.tvDesc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallLogAdapter.Holder holder = this.holder;
    // A second call to unbind reaches this throw, because the first call nulled the reference.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvFirstName = null;
    holder.tvName = null;
    holder.tvDesc = null;
  }
}
