/*
 * Choice field that shows a label and a chosen text while reporting a separate index string as its
 * value. setContent takes either plain text or "text,index"; getContent returns the last index
 * stored, not the shown text, and stays null until content with a comma has been set.
 */
package com.miriro.fauten.view.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miriro.fauten.R;

/**
 * 动态选择器
 */
public class DynamicSelector extends LinearLayout implements IDynamicView {

    private String mKey;
    private String mApi;
    /**
     * Only setContent with a comma writes this; it is null until then and keeps its old value when
     * later content has no comma.
     */
    private String mIndex;
    private TextView mTvName, mTvContent;

    public DynamicSelector(Context context) {
        super(context);
        initThis(context, null);
    }

    public DynamicSelector(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initThis(context, attrs);
    }

    public DynamicSelector(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThis(context, attrs);
    }

    private void initThis(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_dynamic_selector, this);
        mTvName = findViewById(R.id.tv_name);
        mTvContent = findViewById(R.id.tv_content);
    }

    @Override
    public String getApi() {
        return mApi;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public String getContent() {
        return mIndex;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public void setApi(String api) {
        this.mApi = api;
    }

    /**
     * 内容格式为 "显示文字,索引" 时分别取出显示文字和索引
     */
    @Override
    public void setContent(String content) {
        // content must not be null, since contains is called on it first.
        if (content.contains(",")) {
            // A limit of -1 keeps empty parts, so "Red," shows "Red" with index "", and "Red,2,x"
            // shows "Red" with index "2" and drops the rest.
            String[] split = content.split(",", -1);
            mTvContent.setText(split[0]);
            mIndex = split[1];
        } else {
            mTvContent.setText(content);
        }
    }

    @Override
    public void setKey(String key) {
        this.mKey = key;
    }

    @Override
    public void setName(String name) {
        mTvName.setText(name);
    }
}
