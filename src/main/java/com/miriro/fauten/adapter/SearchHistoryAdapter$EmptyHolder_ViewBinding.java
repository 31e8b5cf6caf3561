/*
 * Binds the footer holder's tvClear field to the tv_clear view, and unbind sets it back to null. A
 * second unbind throws IllegalStateException because the first call drops the target reference.
 */
package com.miriro.fauten.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class SearchHistoryAdapter$EmptyHolder_ViewBinding implements Unbinder {
    private SearchHistoryAdapter.EmptyHolder target;

    @UiThread
    public SearchHistoryAdapter$EmptyHolder_ViewBinding(SearchHistoryAdapter.EmptyHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with a message naming the field if the view is missing or
        // is not a TextView.
        target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchHistoryAdapter.EmptyHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvClear = null;
    }
}
