/*
 * Wires the customer detail activity's eleven text views and its follow-up container into the
 * activity's fields, and nulls them again on unbind. The one-argument constructor takes the
 * window's decor view as the root and passes it to the two-argument one, which does all the
 * lookups. Unbind works only once: it clears the stored target first, and a second call throws.
 */
package com.miriro.fauten.activity.synergismfollowup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

/**
 * Binds the detail screen's text views and the container of its follow-ups.
 */
public class SynergismCustomerDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the activity; it is null after unbind, which is how a repeated
   * unbind is detected.
   */
  private SynergismCustomerDetailActivity target;

  @UiThread
  public SynergismCustomerDetailActivity_ViewBinding(SynergismCustomerDetailActivity target) {
    // The decor view is the window's root, so every id in the content view lies under it; the
    // content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SynergismCustomerDetailActivity_ViewBinding(SynergismCustomerDetailActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view is not of the given class; the
    // quoted text names the field in that error.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
    target.mTvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    target.mTvDuty = Utils.findRequiredViewAsType(source, R.id.tv_duty, "field 'mTvDuty'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvGrade = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mTvGrade'", TextView.class);
    target.mTvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'mTvSource'", TextView.class);
    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    target.mTvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'mTvQq'", TextView.class);
    target.mTvWx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'mTvWx'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mLlFollowupContainer = Utils.findRequiredViewAsType(source, R.id.ll_followup_container, "field 'mLlFollowupContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SynergismCustomerDetailActivity target = this.target;
    // A second unbind fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means a late use of a view field shows up as a null pointer rather
    // than touching a view of a finished screen.
    target.mTvName = null;
    target.mTvMobile = null;
    target.mTvCompanyName = null;
    target.mTvDuty = null;
    target.mTvStatus = null;
    target.mTvGrade = null;
    target.mTvSource = null;
    target.mTvEmail = null;
    target.mTvQq = null;
    target.mTvWx = null;
    target.mTvAddress = null;
    target.mLlFollowupContainer = null;
  }
}
