/*
 * Free-text form field: a name label over an EditText whose trimmed text is the field's value. It
 * has no api, so getApi always returns null and setApi does nothing; callers that need listeners
 * or input settings reach the EditText through getEditText.
 */
package com.miriro.fauten.view.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miriro.fauten.R;

/**
 * 文字视图
 */
public class DynamicEditText extends LinearLayout implements IDynamicView {

    private String mKey;
    private TextView mTvName;
    private EditText mEtContent;

    public DynamicEditText(Context context) {
        super(context);
        initThis(context, null);
    }

    public DynamicEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initThis(context, attrs);
    }

    public DynamicEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThis(context, attrs);
    }

    /**
     * Every constructor inflates the layout here, so both views exist before any setter can run.
     */
    private void initThis(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_dynamic_edit_text, this);
        mTvName = findViewById(R.id.tv_name);
        mEtContent = findViewById(R.id.et_content);
    }

    @Override
    public String getApi() {
        return null;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public String getContent() {
        // Surrounding whitespace is dropped; an empty field yields an empty string.
        return mEtContent.getText().toString().trim();
    }

    public EditText getEditText() {
        return mEtContent;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public void setApi(String api) {
    }

    @Override
    public void setContent(String content) {
        // The text is set as given, untrimmed, so getContent may differ from it by surrounding
        // whitespace.
        mEtContent.setText(content);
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
