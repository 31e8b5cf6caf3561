/*
 * Shows a full-window message that the user can only acknowledge. Neither the back key nor an
 * outside touch closes it, and its single btn_known closes it and then calls
 * KnownListener.onKnown. The message can be set before or after onCreate: the setter stores it and
 * writes it to the view once that view exists, and onCreate applies any stored value.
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
import com.miriro.fauten.listener.DebouncedClickListener;

public class StatusErrorDialog extends Dialog {

    private TextView messageView;
    private String message;
    private KnownListener listener;

    public interface KnownListener {
        void onKnown();
    }

    public StatusErrorDialog(@NonNull Context context, @NonNull KnownListener listener) {
        super(context, R.style.Dialog_Common);
        this.listener = listener;
        setCancelable(false);
        // With both disabled, btn_known is the user's only way to close the dialog, so every user
        // close reaches onKnown.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        setContentView(R.layout.dialog_login_status_error);

        messageView = findViewById(R.id.tv_message);
        findViewById(R.id.btn_known).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                dismiss();
                // The listener is called after dismiss, so it can open other UI without this
                // dialog still showing.
                listener.onKnown();
            }
        });
        // A null or empty message leaves the layout's default text.
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public void setMessage(@StringRes int resId) {
        setMessage(getContext().getString(resId));
    }

    public void setMessage(String message) {
        this.message = message;
        // Before onCreate messageView is null, so the text is only stored here and onCreate shows
        // it later.
        if (messageView != null && !TextUtils.isEmpty(this.message)) {
            messageView.setText(this.message);
        }
    }

}
