/*
 * Full-window dialog that shows a name and a code and offers copy, call and close actions. The two
 * text values are stored by setters and written to their TextViews either at once, if onCreate has
 * already found them, or in onCreate itself. One debounced handler listens on the copy view, the
 * call image and the root layout. Every tap dismisses the dialog first, then calls the
 * ContactActionListener method that matches the view id.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

public class ContactDialog extends Dialog {

    private String name;
    private String code;
    private TextView nameView;
    private TextView codeView;
    private TextView copyView;
    private ImageView callImage;
    private RelativeLayout rootLayout;
    private ContactActionListener listener;
    private Context context;

    /**
     * A null listener is allowed; taps then only dismiss the dialog.
     */
    public ContactDialog(@NonNull Context context, ContactActionListener contactActionListener) {
        super(context, R.style.Dialog_Common);
        this.listener = contactActionListener;
        this.context=context;
    }

    /**
     * The view is updated only once it exists and only for a non-empty value; null or "" leaves
     * the shown text unchanged.
     */
    public void setName(String name) {
        this.name = name;
        if (null != nameView && !TextUtils.isEmpty(this.name)) {
            nameView.setText(this.name);
        }
    }

    public void setCode(String code) {
        this.code = code;
        if (null != codeView && !TextUtils.isEmpty(this.code)) {
            codeView.setText(this.code);
        }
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
        setContentView(R.layout.showdailipop1);
        nameView = findViewById(R.id.name);
        codeView = findViewById(R.id.code);
        copyView = findViewById(R.id.copy);
        callImage = findViewById(R.id.btn_call);
        rootLayout = findViewById(R.id.all_linne);

        ContactClickHandler clickHandler = new ContactClickHandler();
        copyView.setOnClickListener(clickHandler);
        callImage.setOnClickListener(clickHandler);
        // The root layout also takes clicks, so a tap on the layout itself closes the dialog and
        // reports onClose.
        rootLayout.setOnClickListener(clickHandler);

        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
        if (!TextUtils.isEmpty(code)) {
            codeView.setText(code);
        }
    }

    private class ContactClickHandler extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View v) {
            // Dismiss runs for every id, including ones not matched below, before any listener
            // call.
            dismiss();
            if (null != listener) {
                if (v.getId() == R.id.copy) {
                    listener.onCopyClick(v);
                } else if (v.getId() == R.id.btn_call) {
                    listener.onCALLClick(v);
                }else if (v.getId() == R.id.all_linne) {
                    listener.onClose(v);
                }
            }
        }
    }

    public interface ContactActionListener {

        void onCopyClick(View view);

        void onCALLClick(View view);

        void onClose(View view);

    }

}
