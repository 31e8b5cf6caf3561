/*
 * Shows a full-window, non-cancelable prompt with a message and two buttons, and reports which
 * button was pressed. The message and both button labels can be set before or after the dialog is
 * created. Each setter stores its value in a field and, once onCreate has looked up the views,
 * also writes it to the view; onCreate applies whatever was stored earlier. Both buttons share one
 * ClickHandler, which closes the dialog and then calls the matching ConfirmListener method. create
 * builds a ready-to-show instance whose buttons use the exits and re_try string resources.
 */
package com.miriro.fauten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

public class ConfirmDialog extends Dialog {
    private Button leftButton;
    private Button rightButton;
    private TextView messageView;
    private ConfirmListener listener;
    private String leftText;
    private String rightText;
    private CharSequence content;


    public interface ConfirmListener {

        void onLeftBtnClick(View v);

        void onRightBtnClick(View v);
    }

    public ConfirmDialog(@NonNull Context context,
                          ConfirmListener listener) {
        super(context, R.style.Dialog_Common);
        this.listener = listener;
        // With cancel disabled the back key does not close the dialog, so the user leaves through
        // one of the two buttons.
        setCancelable(false);
    }

    public void setLeftText(@StringRes int resId) {
        setLeftText(getContext().getString(resId));
    }

    public void setRightText(@StringRes int resId) {
        setRightText(getContext().getString(resId));
    }


    public void setContent(@StringRes int resId) {
        setContent(getContext().getString(resId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Clearing the decor padding and sizing the window to MATCH_PARENT lets dialog_normal fill
        // the whole window, so its own layout decides where the content appears.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        setContentView(R.layout.dialog_normal);

        messageView = findViewById(R.id.tv_message);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);

        ClickHandler clickListener = new ClickHandler();
        leftButton.setOnClickListener(clickListener);
        rightButton.setOnClickListener(clickListener);

        // Null or empty values are skipped so the layout's default text stays; the setters below
        // follow the same rule.
        if (!TextUtils.isEmpty(content)) {
            messageView.setText(content);
        }

        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }

        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
    }

    private class ClickHandler extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View v) {
            // Dismissing first means the listener runs with this dialog already closed and is free
            // to open another one.
            dismiss();
            if (listener != null) {
                if (v.getId() == R.id.btn_left) {
                    listener.onLeftBtnClick(v);
                } else {
                    listener.onRightBtnClick(v);
                }
            }
        }
    }

    public void setLeftText(String text) {
        this.leftText = text;
        // Before onCreate leftButton is null, so the text is only stored here and onCreate applies
        // it later.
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
        if (messageView != null && !TextUtils.isEmpty(content)) {
            messageView.setText(content);
        }
    }

    public static ConfirmDialog create(@NonNull Context context, @NonNull String message,
                                        ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context, listener);
        dialog.setContent(message);
        dialog.setLeftText(R.string.exits);
        dialog.setRightText(R.string.re_try);
        return dialog;
    }

}
