/*
 * Binds the views of the income list's filter header in the ButterKnife style. The constructor
 * looks up each of the nine views by ID inside source, checks its type and stores it on the target
 * Header. If any view is missing, the lookup fails with an exception that names the field. unbind
 * then nulls the same fields so the holder keeps no views after its screen is gone. It may run
 * only once per binding.
 */
package com.miriro.fauten.activity.income;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class IncomeListActivity$Header_ViewBinding implements Unbinder {
    /**
     * The Header whose fields this binding fills; set to null by unbind, which is how a second
     * unbind is detected.
     */
    private IncomeListActivity.Header target;

    @UiThread
    public IncomeListActivity$Header_ViewBinding(IncomeListActivity.Header target, View source) {
        this.target = target;

        // Each lookup searches only within source, the header's inflated view, and the quoted
        // field name appears in the error if the ID is missing or has another type.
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
    public void unbind() {
        IncomeListActivity.Header target = this.target;
        // A second unbind throws instead of passing silently, because target was already cleared
        // by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so a new bound view must be added to
        // both places.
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
