/*
 * Shows a full-window, centered dialog with a name field and two buttons. The left button closes
 * it. The right button closes it and hands the typed text to the NameConfirmListener given at
 * construction, but only when that text is non-empty. The views are found in onCreate, so
 * nameInput stays null until the dialog has been created.
 */
package com.miriro.fauten.activity.friends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

public class NameInputDialog extends Dialog {
    private NameConfirmListener callback;
    private EditText nameInput;

    public NameInputDialog(@NonNull Context context, NameConfirmListener callback) {
        super(context, R.style.Dialog_Common);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        // Zero decor padding together with width and height of -1, the MATCH_PARENT value, makes
        // the window cover the whole available area with no inset.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = -1;
        lp.height = -1;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_my_name);
        nameInput = findViewById(R.id.et_name);
        findViewById(R.id.btn_left).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.btn_right).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View view) {
                String name = nameInput.getText().toString();
                // Empty text leaves the dialog open and skips the callback. Whitespace-only text
                // is not empty, so it is accepted and passed on.
                if (!TextUtils.isEmpty(name)) {
                    // The dialog is dismissed before the callback runs, so the listener is invoked
                    // after dismissal has been requested.
                    dismiss();
                    callback.onNameConfirmed(name);
                }
            }
        });
    }

    public interface NameConfirmListener {
        void onNameConfirmed(String name);
    }
}
