/*
 * Shows a small, centered loading dialog sized to its content, with an optional message line.
 * setMessage stores the text and, once onCreate has found the message view, shows or hides that
 * view to match. onCreate applies a message stored before it ran.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.miriro.fauten.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context) {
        // No cancel settings are changed, so Dialog's default cancelable behavior applies.
        super(context, R.style.Dialog_Loading);
    }

    public void setMessage(@StringRes int resId) {
        setMessage(getContext().getString(resId));
    }

    private String message;
    private TextView messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        setContentView(R.layout.dialog_loading);

        messageView = findViewById(R.id.tv_message);
        // Here only a non-empty message makes the view visible; an empty one leaves the visibility
        // the layout gives it.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }


    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            // After creation an empty message hides the line with GONE so it takes no space, and a
            // later non-empty message shows it again.
            if (TextUtils.isEmpty(this.message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(this.message);
            }
        }
    }
}
