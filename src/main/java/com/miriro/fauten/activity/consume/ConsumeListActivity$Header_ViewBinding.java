/*
 * Binds the Header's views from a source view. The constructor looks up nine views by id, casts
 * each to its type and stores it in the matching Header field. unbind() sets those fields back to
 * null.
 */
package com.miriro.fauten.activity.consume;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class ConsumeListActivity$Header_ViewBinding implements Unbinder
{
  /**
   * Kept only so that unbind() can reach the fields; it is null once unbind() has run.
   */
  private ConsumeListActivity.Header target;

  @UiThread
  public ConsumeListActivity$Header_ViewBinding(ConsumeListActivity.Header target, View source)
  {
    this.target = target;
    // findRequiredViewAsType throws when the id is missing from source; its message names the
    // field given in the description string.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.llStartTime = Utils.findRequiredViewAsType(source, R.id.ll_start_time, "field 'llStartTime'", LinearLayout.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.llEndTime = Utils.findRequiredViewAsType(source, R.id.ll_end_time, "field 'llEndTime'", LinearLayout.class);
    target.llProject = Utils.findRequiredViewAsType(source, R.id.ll_project, "field 'llProject'", LinearLayout.class);
    target.llReset = Utils.findRequiredViewAsType(source, R.id.ll_reset, "field 'llReset'", LinearLayout.class);
    target.llQuery = Utils.findRequiredViewAsType(source, R.id.ll_query, "field 'llQuery'", LinearLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvProject = Utils.findRequiredViewAsType(source, R.id.tv_project, "field 'tvProject'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    // The target is read into a local and the field is set to null before the views are cleared,
    // so a second unbind() call sees null and throws.
    ConsumeListActivity.Header target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvStartTime = null;
    target.llStartTime = null;
    target.tvEndTime = null;
    target.llEndTime = null;
    target.llProject = null;
    target.llReset = null;
    target.llQuery = null;
    target.tvDesc = null;
    target.tvProject = null;
  }
}
