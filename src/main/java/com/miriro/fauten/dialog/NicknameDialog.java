/*
 * Shows a full-window dialog with a text field and two buttons, used to collect a string from the
 * user. Button labels and the field's initial text are stored by the setters and applied right
 * away if onCreate has already found the views, or else by onCreate itself. A shared ClickHandler
 * closes the dialog, then calls onLeftBtnClick for btn_left or onRightBtnClick with the field's
 * current text for btn_right. The dialog is cancelable, so it can also close without any listener
 * call.
 */
package com.miriro.fauten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

public class NicknameDialog extends Dialog {
    private Button leftButton;
    private Button rightButton;
    private EditText input;
    private NicknameListener listener;
    private String leftText;
    private String rightText;
    private CharSequence content;
    private Context context;


    public interface NicknameListener {

        void onLeftBtnClick(View v);

        void onRightBtnClick(View v, String contexnt);
    }

    public NicknameDialog(@NonNull Context context,                          NicknameListener listener) {
        super(context, R.style.Dialog_Common);
        this.listener = listener;
        this.context = context;
        // Cancelable means the back key closes the dialog without calling either listener method.
        setCancelable(true);
    }

    public void setRightText(@StringRes int resId) {
        setRightText(getContext().getString(resId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Zero decor padding and a MATCH_PARENT window let shownicknamepop fill the whole window
        // and place its own content.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        setContentView(R.layout.shownicknamepop);

        input = findViewById(R.id.speackview);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);

        ClickHandler clickListener = new ClickHandler();
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

        });

        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }

        // A stored content value pre-fills the field; null or empty leaves whatever the layout
        // provides.
        if (!TextUtils.isEmpty(content)) {
            input.setText(content);
        }
    }

    public void setLeftText(@StringRes int resId) {
        setLeftText(getContext().getString(resId));
    }

    private class ClickHandler extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View v) {
            // The field's text is read after dismiss, from the view still held in input.
            dismiss();
            if (listener != null) {
                if (v.getId() == R.id.btn_left) {
                    listener.onLeftBtnClick(v);
                } else if (v.getId() == R.id.btn_right) {
                    // The text is taken at click time, so it reflects what the user typed, not the
                    // value passed to setContent.
                    listener.onRightBtnClick(v,input.getText().toString());
                }
            }
        }
    }

    public void setContent(@StringRes int resId) {
        setContent(getContext().getString(resId));
    }

    public void setLeftText(String text) {
        this.leftText = text;
        if (leftButton != null && !TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
    }

    public void setRightText(String text) {
        this.rightText = text;
        if (rightButton != null && !TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
    }

    public void setContent(CharSequence text) {
        this.content = text;
        // Only non-empty text overwrites the field; null or empty after creation leaves the
        // current input as it is.
        if (input != null && !TextUtils.isEmpty(content)) {
            input.setText(content);
        }
    }
}
