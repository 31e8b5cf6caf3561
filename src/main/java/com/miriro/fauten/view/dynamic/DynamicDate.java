/*
 * Form field that shows a date as text under a name label and reports it as a Unix timestamp in
 * seconds. Callers set key, api and label, fill the text through setContent, and read it back
 * through getContent, which parses that text as yyyy-MM-dd. The api value is only stored and
 * returned.
 */
package com.miriro.fauten.view.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miriro.fauten.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 动态日期选择器
 */
public class DynamicDate extends LinearLayout implements IDynamicView {

    private String mKey;
    private String mApi;
    private TextView mTvName, mTvContent;

    public DynamicDate(Context context) {
        super(context);
        initThis(context, null);
    }

    public DynamicDate(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThis(context, attrs);
    }

    private void initThis(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_dynamic_selector, this);
        mTvName = findViewById(R.id.tv_name);
        mTvContent = findViewById(R.id.tv_content);
        // The hint shows whenever the text is empty, which is what setContent produces for null or
        // empty input.
        mTvContent.setHint(R.string.today2);
    }

    @Override
    public String getApi() {
        return mApi;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * 返回所选日期的秒级时间戳
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public String getContent() {
        // Empty or whitespace-only text counts as no date and yields null, not zero.
        String dateStr = mTvContent.getText().toString().trim();
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        // Parsing lands on midnight in the device's default time zone, so the same text can give
        // different seconds on devices set to different zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(dateStr);
            if (date != null) {
                // Milliseconds become seconds by integer division, e.g. 1,700 ms gives "1".
                return String.valueOf(date.getTime() / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when parsing fails, so unreadable text reads back as null just like empty text.
        return null;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public void setApi(String api) {
        this.mApi = api;
    }

    @Override
    public void setContent(String content) {
        if (content == null || content.length() == 0) {
            mTvContent.setText("");
            return;
        }
        mTvContent.setText(content);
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
