/*
 * Full-window dialog for entering a bank account, with a text field and two buttons wired to a
 * BankAccountListener. Button labels and prefill text are stored by setters and copied into the
 * views in onCreate, or straight away once the views exist. The right button differs from the
 * left. An empty field keeps the dialog open and shows a toast instead of calling back, while a
 * non-empty field dismisses and passes the text along.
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
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

/**
 *
 * 银行卡收款账户输入对话框
 *
 */
public class BankAccountDialog extends Dialog {

    private String rightText;
    private String leftText;

    private CharSequence text;

    private BankAccountListener listener;
    private EditText editText;
    private Button leftButton;
    private Button rightButton;
    private Context context;

    /**
     * The Context is kept so the click handler can show its toast.
     */
    public BankAccountDialog(@NonNull  Context context, BankAccountListener buttonClickListener) {
        super(context, R.style.Dialog_Common);
        this.listener = buttonClickListener;
        this.context=context;
        setCancelable(true);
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
        setContentView(R.layout.showspeackpop1);
        // Views exist only after the first show(); the setters below check for null so they can be
        // called at any time.
        editText = findViewById(R.id.speackview);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);

        ButtonClickHandler clickHandler = new ButtonClickHandler();
        leftButton.setOnClickListener(clickHandler);
        rightButton.setOnClickListener(clickHandler);

        // The stored labels and text are applied here, so they may be set before show().
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
    }


    public void setLeftButtonText(@StringRes int leftResId) {
        setLeftButtonText(getContext().getString(leftResId));
    }

    /**
     * Stores the label. The button changes only if it is already created and the label is
     * non-empty, so null or "" never blanks a shown button.
     */
    public void setRightButtonText(String rightText) {
        this.rightText = rightText;
        if (null != rightButton && !TextUtils.isEmpty(this.rightText)) {
            rightButton.setText(this.rightText);
        }
    }

    public void setRightButtonText(@StringRes int rightResId) {
        setRightButtonText(getContext().getString(rightResId));
    }

    public void setLeftButtonText(String leftText) {
        this.leftText = leftText;
        if (null != leftButton && !TextUtils.isEmpty(this.leftText)) {
            leftButton.setText(this.leftText);
        }
    }

    public void setText(@StringRes int textResId) {
        setText(getContext().getString(textResId));
    }

    /**
     * Same rule as the labels: the stored value always updates, the field only when it exists and
     * the value is non-empty.
     */
    public void setText(CharSequence text) {
        this.text = text;
        if (null != editText && !TextUtils.isEmpty(this.text)) {
            editText.setText(this.text);
        }
    }


    public interface BankAccountListener {
        void onLeftBtnClick(View view);
        void onRightBtnClick(View view, String text);
    }
    private class ButtonClickHandler extends DebouncedClickListener {
        /**
         * The left button always dismisses and reports. The toast and the right-button callback
         * both sit inside the listener null check. With no listener, an empty right tap neither
         * closes nor warns, and a filled one just closes.
         */
        @Override
        public void onSafetyClick(View v) {
            // An empty entry keeps the dialog open, shows the toast, and skips the listener.
            if (v.getId() != R.id.btn_right || editText.getText().toString().length() > 0) {
                dismiss();
            }
            if (null != listener) {
                if (v.getId() == R.id.btn_left) {
                    listener.onLeftBtnClick(v);
                } else if (v.getId() == R.id.btn_right) {

                    // No trimming is done, so whitespace counts as input; e.g. a single space
                    // passes and is sent to the listener.
                    if(editText.getText().toString().length()<=0){
                        Toast.makeText(context,"请输入银行卡收款账号",Toast.LENGTH_LONG).show();
                    }else {

                        listener.onRightBtnClick(v, editText.getText().toString());

                    }
                }
            }
        }
    }
}
