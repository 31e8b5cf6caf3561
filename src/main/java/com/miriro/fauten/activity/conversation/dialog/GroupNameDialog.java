/*
 * Full-screen dialog that asks for a group name. onCreate sizes the window to fill its parent,
 * sets the layout and wires two buttons. The left one only dismisses; the right one dismisses and
 * passes the typed text to the NameConfirmListener, but only when that text is not empty.
 */
package com.miriro.fauten.activity.conversation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

public class GroupNameDialog extends Dialog {

    private EditText nameInput;
    private NameConfirmListener listener;

    public GroupNameDialog(@NonNull Context context, NameConfirmListener listener) {
        super(context, R.style.Dialog_Common);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Removing the decor padding lets the MATCH_PARENT size below reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);

        setContentView(R.layout.dialog_group_name);

        // nameInput is set here, so it exists only once the dialog has been created.
        nameInput = findViewById(R.id.et_name);

        findViewById(R.id.btn_left).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                GroupNameDialog.this.dismiss();
            }
        });

        findViewById(R.id.btn_right).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                String name = nameInput.getText().toString();
                // Only a zero-length entry is rejected: a name of spaces still passes, and an
                // empty entry leaves the dialog open with no callback.
                if (!TextUtils.isEmpty(name)) {
                    GroupNameDialog.this.dismiss();
                    listener.onConfirm(name);
                }
            }
        });
    }

    public interface NameConfirmListener {
        void onConfirm(String name);
    }
}
