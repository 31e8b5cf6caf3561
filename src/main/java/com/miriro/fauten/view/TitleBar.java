/*
 * A title bar made of a back button and a title text, inflated from view_title_bar. Whether the
 * back button shows, the title and the title color can be set by XML attributes when the bar is
 * inflated, and the first two also at runtime.
 */
package com.miriro.fauten.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.miriro.fauten.R;

public class TitleBar extends LinearLayout {
    private ImageButton mBtnTitleBarBack;
    private TextView mTvTitleBarTitle;


    public TitleBar(Context context) {
        super(context);
        initThis(context, null);
    }

    /**
     * 设置返回按键是否显示
     *
     * @param enable 是否显示的标识
     */
    public void setBackEnable(boolean enable) {
        // GONE rather than INVISIBLE, so a hidden back button takes no space in the bar.
        mBtnTitleBarBack.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * 设置标题
     *
     * @param title 新标题
     */
    public void setTitle(String title) {
        mTvTitleBarTitle.setText(title == null ? "" : title);
    }

    /**
     * 设置标题
     *
     * @param resId string文件的id
     */
    public void setTitle(@StringRes int resId) {
        // Hands the resource id to TextView, which looks up the string itself.
        mTvTitleBarTitle.setText(resId);
    }

    private void initThis(final Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);

        mBtnTitleBarBack = findViewById(R.id.btn_title_bar_back);
        mTvTitleBarTitle = findViewById(R.id.tv_title_bar_title);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
            // Defaults to true, so the back button shows unless the attribute turns it off.
            boolean isBackEnable = a.getBoolean(0, true);
            setBackEnable(isBackEnable);

            // A missing title attribute yields null, which setTitle turns into an empty title.
            String title = a.getString(2);
            setTitle(title);

            // Defaults to the text's current color, so without the attribute the layout's color
            // stays.
            int titleColor = a.getColor(1, mTvTitleBarTitle.getCurrentTextColor());
            mTvTitleBarTitle.setTextColor(titleColor);
            a.recycle();
        }
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThis(context, attrs);
    }
}
