/*
 * A tab button made of an icon and a title that switches between a checked and an unchecked look,
 * changing both the icon and the title color. The title and both icon resource ids are read once
 * from XML attributes in initThis. Every instance starts unchecked, and setChecked repaints only
 * when the state really changes.
 */
package com.miriro.fauten.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miriro.fauten.R;

/**
 * 带有图标和文字的分页按钮，选中与未选中时显示不同的图标和文字颜色
 */

public class TabRadioButton extends LinearLayout {
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private int mCheckedIconResId;//选中图标
    private int mUnCheckedIconResId;//未选中时图标
    private boolean isChecked;//标识图标是否为选中状态

    public TabRadioButton(Context context) {
        super(context);
        initThis(context, null);
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        // A new button starts with isChecked false and the unchecked look from initThis, so
        // setChecked(false) on it correctly does nothing.
        if (checked == this.isChecked) {
            return;
        }
        this.isChecked = checked;
        if (this.isChecked) {
            mTvTitle.setTextColor(Color.parseColor("#000000"));
            mIvIcon.setImageResource(mCheckedIconResId);
        } else {
            mTvTitle.setTextColor(Color.parseColor("#80666666"));
            mIvIcon.setImageResource(mUnCheckedIconResId);
        }
    }

    /**
     * Styleable indices 0, 1 and 2 feed the checked icon, the title and the unchecked icon. A
     * missing icon attribute leaves its id at 0, as does a button built without attributes.
     */
    private void initThis(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_tab_rbt, this);
        mTvTitle = findViewById(R.id.tv_title);
        mIvIcon = findViewById(R.id.iv_icon);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabRadioButton);
            String title = a.getString(1);
            mTvTitle.setText(title);
            mCheckedIconResId = a.getResourceId(0, 0);
            mUnCheckedIconResId = a.getResourceId(2, 0);
            a.recycle();
        }
        // Applies the unchecked look directly, without setChecked, so it also covers the initial
        // state that setChecked would skip.
        mTvTitle.setTextColor(Color.parseColor("#80666666"));
        mIvIcon.setImageResource(mUnCheckedIconResId);
    }

    public TabRadioButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initThis(context, attrs);
    }

    public TabRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThis(context, attrs);
    }
}
