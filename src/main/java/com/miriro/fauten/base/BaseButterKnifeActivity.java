/*
 * Binds the subclass's ButterKnife-annotated fields after each of the three setContentView forms,
 * since those views exist only once content is set. The binding is released in onDestroy, before
 * BaseActivity's teardown runs.
 */
package com.miriro.fauten.base;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Binds ButterKnife fields whenever content is set, and unbinds them when the screen is destroyed.
 */
public class BaseButterKnifeActivity extends BaseActivity {

    private Unbinder unbinder;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        bind();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        bind();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        bind();
    }

    private void bind() {
        // Undoing the previous binding first lets a screen set its content more than once without
        // keeping views of the replaced layout.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
            // Nulled so that nothing is left to unbind.
            unbinder = null;
        }
        super.onDestroy();
    }
}
