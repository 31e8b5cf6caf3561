/*
 * Shows a full-screen message dialog with one button, which dismisses it and then calls the
 * ConfirmListener given at construction. Back presses and outside touches do not close it. The
 * message can be set before or after onCreate: setMessage stores it and updates the TextView only
 * once that view exists, and onCreate applies any stored text.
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

import androidx.annotation.StringRes;
import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

/**
 * 提示 弹窗
 */
public class TipDialog extends Dialog {

    private ConfirmListener listener;

    private String message;
    private TextView messageView;

    public TipDialog(@NonNull Context context, @NonNull ConfirmListener listener) {
        super(context, R.style.Dialog_Common);
        this.listener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();

        View decorView = window.getDecorView();
        // Zero decor padding plus MATCH_PARENT in both directions let the layout fill the whole
        // window rather than the theme's inset size.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        setContentView(R.layout.dialog_tips);
        messageView = findViewById(R.id.tv_message);
        findViewById(R.id.btn_known).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // dismiss runs before onConfirm, so the dialog is already closing when the
                // listener runs and the listener may open another dialog.
                dismiss();
                listener.onConfirm();
            }
        });

        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public void setMessageRes(@StringRes int messageRes) {
        setMessage(getContext().getString(messageRes));
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setText(this.message);
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
