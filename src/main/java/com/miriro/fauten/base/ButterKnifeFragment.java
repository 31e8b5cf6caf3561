/*
 * Binds ButterKnife fields to the fragment's root container each time content is set, and unbinds
 * them when the lazy destroy callback runs.
 */
package com.miriro.fauten.base;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class ButterKnifeFragment extends BaseFragment {

    Unbinder unbinder;

    @Override
    protected void onDestroyLazy() {
        super.onDestroyLazy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // getView() returns the FrameLayout from onCreateView once it exists. Before that, no
        // binding happens.
        if (getView() != null) {
            unbinder = ButterKnife.bind(this, getView());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (getView() != null) {
            unbinder = ButterKnife.bind(this, getView());
        }
    }
}
