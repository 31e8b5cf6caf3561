/*
 * Binds the history row holder's tvContent and ivDelete fields to their views in the row layout
 * and clears both on unbind. Unbinding twice throws IllegalStateException since the first call
 * drops the target.
 */
package com.miriro.fauten.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class SearchHistoryAdapter$Holder_ViewBinding implements Unbinder {
    private SearchHistoryAdapter.Holder target;

    @UiThread
    public SearchHistoryAdapter$Holder_ViewBinding(SearchHistoryAdapter.Holder target, View source) {
        this.target = target;

        // Each lookup throws with a message naming the field when the id is absent or the view has
        // another type.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is nulled, so the views can still be
        // cleared on it after the binding lets go of the holder.
        SearchHistoryAdapter.Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.ivDelete = null;
    }
}
