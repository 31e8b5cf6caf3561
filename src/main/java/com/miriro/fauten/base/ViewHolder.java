/*
 * Inflates the given layout with no parent and binds this object's ButterKnife-annotated fields to
 * views in it. Subclasses declare those fields and get the root through getView.
 */
package com.miriro.fauten.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import butterknife.ButterKnife;

public class ViewHolder {
    private View mView;
    // 相当于初始化
    public ViewHolder(@NonNull Context context, @LayoutRes int mLayoutId) {
        mView = LayoutInflater.from(context).inflate(mLayoutId, null);
        ButterKnife.bind(this, mView);
    }

    public View getView() {
        return mView;
    }
}
