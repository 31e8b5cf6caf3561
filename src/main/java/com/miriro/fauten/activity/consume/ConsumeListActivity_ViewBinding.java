/*
 * Binds the four view fields of ConsumeListActivity from a root view, which defaults to the
 * window's decor view, and resets them to null in unbind. Each lookup requires the id to exist
 * with the declared view type.
 */
package com.miriro.fauten.activity.consume;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;
import com.miriro.fauten.view.swipe.SwipeMenuListView;
import com.miriro.fauten.view.swipe.SwipeRefreshViewLoadmore;

public class ConsumeListActivity_ViewBinding implements Unbinder {
    private ConsumeListActivity target;

    @UiThread
    public ConsumeListActivity_ViewBinding(ConsumeListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConsumeListActivity_ViewBinding(ConsumeListActivity target, View source) {
        this.target = target;

        target.mBtnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'mBtnAdd'", Button.class);
        target.mSwipeMenuListView = Utils.findRequiredViewAsType(source, R.id.swipe_menu_list_view, "field 'mSwipeMenuListView'", SwipeMenuListView.class);
        target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
        target.loadmore = Utils.findRequiredViewAsType(source, R.id.loadmore, "field 'loadmore'", SwipeRefreshViewLoadmore.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ConsumeListActivity target = this.target;
        // After the first call this.target is null, so calling unbind again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnAdd = null;
        target.mSwipeMenuListView = null;
        target.mFlContainer = null;
        target.loadmore = null;
    }
}
