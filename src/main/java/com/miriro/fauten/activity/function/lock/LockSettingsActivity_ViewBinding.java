/*
 * Looks up LockSettingsActivity's three views by id and assigns them to its fields, and unbind
 * nulls them again. No click listeners are bound; the text watcher is added by the activity
 * itself.
 */
package com.miriro.fauten.activity.function.lock;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miriro.fauten.R;

public class LockSettingsActivity_ViewBinding implements Unbinder {
    private LockSettingsActivity target;

    @UiThread
    public LockSettingsActivity_ViewBinding(LockSettingsActivity target) {
        // Searches from the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LockSettingsActivity_ViewBinding(LockSettingsActivity target, View source) {
        this.target = target;

        target.mLlDots = Utils.findRequiredViewAsType(source, R.id.ll_dots, "field 'mLlDots'", LinearLayout.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
        target.mTvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'mTvTips'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LockSettingsActivity target = this.target;
        // A second unbind call throws, and the target reference is cleared before the fields are
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlDots = null;
        target.mEtPassword = null;
        target.mTvTips = null;
    }
}
