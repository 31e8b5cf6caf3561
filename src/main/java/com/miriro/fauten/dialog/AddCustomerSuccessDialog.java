/*
 * Shows a centred, full-width dialog after a customer is added, with three navigation buttons and
 * a save button, each reported through ActionListener. A navigation button closes the dialog
 * before calling its callback, and a flag keeps that close from also being reported as onDismiss.
 * Any other way of closing the dialog reaches onDismiss. The save button leaves the dialog open.
 */
package com.miriro.fauten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

public class AddCustomerSuccessDialog extends Dialog {

    private ActionListener callback;

    // set when a navigation button closed the dialog, so onDismiss is not reported
    private boolean dismissedByButton;



    public AddCustomerSuccessDialog(@NonNull Context context,
                                    @NonNull ActionListener callback) {
        super(context, R.style.Dialog_Common);
        this.callback = callback;
        // The flag is read and then cleared on every dismissal, so one button-driven close
        // suppresses exactly one onDismiss.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!dismissedByButton) {
                    AddCustomerSuccessDialog.this.callback.onDismiss();
                }
                dismissedByButton = false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Zero decor padding together with MATCH_PARENT width lets the layout span the full screen
        // width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_add_customer_success);
        ButtonClickHandler clickHandler = new ButtonClickHandler();
        findViewById(R.id.btn_company).setOnClickListener(clickHandler);
        findViewById(R.id.btn_public_relations).setOnClickListener(clickHandler);
        findViewById(R.id.btn_followup).setOnClickListener(clickHandler);
        // Save does not dismiss; the listener decides whether to close the dialog.
        findViewById(R.id.btn_save).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafetyClick(View v) {
                callback.onSave();
            }
        });
    }

    /**
     * Sets the flag before calling dismiss(), so the dismiss listener sees it whenever it runs. A
     * view id outside the three cases still closes the dialog but calls nothing.
     */
    private class ButtonClickHandler extends DebouncedClickListener {

        @Override
        public void onSafetyClick(View v) {
            dismissedByButton = true;
            AddCustomerSuccessDialog.this.dismiss();
            switch (v.getId()) {
                case R.id.btn_company:
                    callback.onCompany();
                    break;
                case R.id.btn_public_relations:
                    callback.onPublicRelations();
                    break;
                case R.id.btn_followup:
                    callback.onFollowUp();
                    break;
            }
        }
    }

    /**
     * Every button and the dismissal map to one method, so implementers must supply all five.
     */
    public static interface ActionListener {
        public void onCompany();

        public void onPublicRelations();

        public void onFollowUp();

        public void onSave();

        public void onDismiss();
    }
}
