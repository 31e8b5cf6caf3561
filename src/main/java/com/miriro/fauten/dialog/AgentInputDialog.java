/*
 * Shows a full-window dialog with one text field and two buttons, and reports which button was
 * tapped along with the field's text. Labels and prefill text go through setters that store the
 * value. Once onCreate has looked up the views, the setters also push the value into them, so
 * callers may configure the dialog before or after show(). One debounced handler serves both
 * buttons: it dismisses first, then calls the ButtonClickListener given to the constructor,
 * passing the typed text only for the right button.
 */
package com.miriro.fauten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

public class AgentInputDialog extends Dialog {

    private String rightText;
    private String leftText;

    private CharSequence text;

    private ButtonClickListener listener;
    private EditText editText;
    private Button leftButton;
    private Button rightButton;
    private Context context;

    /**
     * The listener may be null, and clicks then only dismiss the dialog. setCancelable(true) lets
     * back press or an outside touch close it without any listener call.
     */
    public AgentInputDialog(@NonNull Context context, ButtonClickListener buttonClickListener) {
        super(context, R.style.Dialog_Common);
        this.listener = buttonClickListener;
        this.context = context;
        setCancelable(true);
    }

    /**
     * Resolves the string resource through getContext() and delegates to the String overload, so
     * the same store-then-apply rules hold.
     */
    public void setLeftButtonText(@StringRes int leftResId) {
        setLeftButtonText(getContext().getString(leftResId));
    }

    /**
     * The value is always stored, but the button changes only when it exists and the value is
     * non-empty; a null or "" label leaves the current text on the button.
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

    public void setText(CharSequence text) {
        this.text = text;
        // Only applied once editText exists. onCreate applies the stored text, so text set
        // before the first show() appears then.
        if (null != editText && !TextUtils.isEmpty(this.text)) {
            editText.setText(this.text);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero decor padding plus MATCH_PARENT width and height make the layout fill the whole
        // window rather than the theme's default dialog size.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.showdailipop);
        // These lookups run once, on the first show(); until then editText and both buttons are
        // null, which is why every setter checks them for null.
        editText = findViewById(R.id.speackview);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);

        ButtonClickHandler clickHandler = new ButtonClickHandler();
        leftButton.setOnClickListener(clickHandler);
        rightButton.setOnClickListener(clickHandler);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The button labels and the stored text are copied into the views here.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }

    }

    public interface ButtonClickListener {
        void onLeftBtnClick(View view);
        void onRightBtnClick(View view, String text);
    }
    /**
     * The dialog is dismissed before the listener runs, for either button. The right button hands
     * over the field's current contents as a String, which may be empty; nothing here checks it.
     */
    private class ButtonClickHandler extends DebouncedClickListener {
        @Override
        public void onSafetyClick(View v) {
            dismiss();
            if (null != listener) {
                if (v.getId() == R.id.btn_left) {
                    listener.onLeftBtnClick(v);
                } else if (v.getId() == R.id.btn_right) {

                    listener.onRightBtnClick(v, editText.getText().toString());


                }
            }
        }
    }
}
