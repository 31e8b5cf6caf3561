/*
 * An overlay that shows an icon, a message and two tip lines on a white background. It adds itself
 * to and removes itself from a FrameLayout chosen by bindContainer. show() adds the view to fill
 * that container and dismiss() takes it out; the isShow flag makes both calls do nothing when
 * repeated. bindContainer must be called before show or dismiss reaches the container. Texts come
 * from XML attributes at inflation, from string resources, or from plain strings.
 */
package com.miriro.fauten.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.miriro.fauten.R;

/**
 * 状态视图，添加到绑定的容器中显示图标、消息和提示
 */
public class StatusView extends LinearLayout {
    private FrameLayout mContainer;
    /**
     * True only between a show() and the next dismiss(); it keeps the view from being added twice
     * or removed when absent.
     */
    private boolean isShow;
    private ImageView mIvIcon;
    private TextView mTvMessage;
    private TextView mTvTips;
    private TextView mTvTips1;

    public StatusView(Context context) {
        super(context);
        initThis(context, null);
    }

    /**
     * 绑定容器
     *
     * @param container 需要添加的容器
     */
    public void bindContainer(@NonNull FrameLayout container) {
        // Only stores the container; nothing is added until show() is called.
        mContainer = container;
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        if (isShow) {
            mContainer.removeView(StatusView.this);
            isShow = false;
        }
    }

    public boolean isShow() {
        return isShow;
    }


    /**
     * 重置状态
     */
    public void reset() {
        // Clears the icon, the message and the first tips line.
        mIvIcon.setImageBitmap(null);
        mTvTips.setText("");
        mTvMessage.setText("");
    }

    /**
     * 设置图标
     *
     * @param resId drawable文件的id
     */
    public void setIcon(@DrawableRes int resId) {
        mIvIcon.setImageResource(resId);
    }

    /**
     * 设置消息
     *
     * @param resId string文件的id
     */
    public void setMessage(@StringRes int resId) {
        // The resource overloads resolve the string and reuse the String setters, which turn null
        // into an empty string.
        setMessage(getContext().getString(resId));
    }

    /**
     * 设置提示（比消息靠下）
     *
     * @param resId string文件的id
     */
    public void setTips(@StringRes int resId) {
        setTips(getContext().getString(resId));
    }

    /**
     * 设置提示2（比提示靠下）
     *
     * @param resId string文件的id
     */
    public void setTips1(@StringRes int resId) {
        setTips1(getContext().getString(resId));
    }

    /**
     * 显示
     */
    public void show() {
        if (!isShow) {
            // MATCH_PARENT in both directions makes the status view cover the whole container.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mContainer.addView(StatusView.this, params);
            isShow = true;
        }
    }


    /**
     * Runs from every constructor. Attributes are read only when the view comes from XML; a view
     * built in code starts empty.
     */
    public void initThis(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_status, this);


        mIvIcon = findViewById(R.id.iv_icon);
        mTvMessage = findViewById(R.id.tv_message);
        mTvTips = findViewById(R.id.tv_tips);
        mTvTips1 = findViewById(R.id.tv_tips1);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatusView);
            // Index 0 of the StatusView styleable is applied even when missing; a null drawable
            // just leaves the icon empty.
            Drawable icon = a.getDrawable(0);
            mIvIcon.setImageDrawable(icon);

            String message = a.getString(1);
            // Message and tips from attributes are set only when present, so the layout's own text
            // stays otherwise.
            if (message != null) {
                mTvMessage.setText(message);
            }
            String tips = a.getString(2);
            if (tips != null) {
                mTvTips.setText(tips);
            }
            a.recycle();
        }
        // An opaque white background hides whatever lies under the overlay in the container.
        setBackgroundColor(0xffffffff);
    }

    public void setMessage(String message) {
        mTvMessage.setText(message == null ? "" : message);
    }

    public void setTips(String tips) {
        mTvTips.setText(tips == null ? "" : tips);
    }

    public void setTips1(String tips1) {
        mTvTips1.setText(tips1 == null ? "" : tips1);
    }

    public StatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initThis(context, attrs);
    }

    public StatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThis(context, attrs);
    }
}
