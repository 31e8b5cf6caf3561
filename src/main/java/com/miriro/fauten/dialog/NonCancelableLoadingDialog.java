/*
 * Shows a content-sized, centered loading dialog with an optional message line. The user cannot
 * close it, so it stays up until code dismisses it. setMessage stores the text and, once onCreate
 * has found the message view, shows or hides that view. onCreate applies any text that was set
 * beforehand.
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

/**
 * NonCancelableLoadingDialog，不可取消的加载对话框（Cancelable=false）。
 */
public class NonCancelableLoadingDialog extends Dialog {

    public NonCancelableLoadingDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Loading);
        setCancelable(false);
        // Together these block both the back key and taps outside the window.
        setCanceledOnTouchOutside(false);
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
        // Only a non-empty message makes the view visible here; an empty one keeps the layout's
        // initial visibility.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }


    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            // After creation an empty message hides the line with GONE so it takes no space, and a
            // non-empty one shows it again with the new text.
            if (TextUtils.isEmpty(this.message)) {
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(this.message);
            }
        }
    }
}
