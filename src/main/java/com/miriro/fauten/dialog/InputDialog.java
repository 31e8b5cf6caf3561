/*
 * Shows a full-window dialog with a text field and two buttons whose labels and starting text can
 * be set before or after creation. Each setter stores its value and applies it at once only if the
 * view exists, and onCreate applies the stored values. Empty values are skipped, so the layout's
 * own text stays. The left button notifies the listener and closes the dialog. The right button
 * passes the text on only when it parses to a nonzero integer, and otherwise shows a toast and
 * stays open.
 */
package com.miriro.fauten.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.miriro.fauten.R;
import com.miriro.fauten.listener.DebouncedClickListener;

public class InputDialog extends Dialog {
    private EditText input;
    private Button leftButton;
    private Button rightButton;
    private InputDialogListener listener;
    private String leftText;
    private String rightText;
    private CharSequence hintText;
    /**
     * Kept for the toast shown on refused input.
     */
    private Context context;

    public InputDialog(@NonNull Context context, InputDialogListener listener) {
        super(context, R.style.Dialog_Common);
        this.listener = listener;
        this.context=context;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        View mAlertLayout = win.getDecorView();
        mAlertLayout.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        win.setGravity(Gravity.CENTER);
        setContentView(R.layout.day_choosepop);
        input = findViewById(R.id.speackview);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        InputClickListener listener=new InputClickListener();
        leftButton.setOnClickListener(listener);
        rightButton.setOnClickListener(listener);

        // The stored value is written as the field's actual text, not as its hint.
        if(!TextUtils.isEmpty(hintText)){
            input.setText(hintText);
        }
        if(!TextUtils.isEmpty(leftText)){
            leftButton.setText(leftText);
        }
        if(!TextUtils.isEmpty(rightText)){
            rightButton.setText(rightText);
        }
    }

    public void setLeftTextRes(@StringRes int leftTextRes){
        setLeftText(getContext().getString(leftTextRes));
    }
    public void setRightText(String rightText){
        this.rightText=rightText;
        if(rightButton!=null&&!TextUtils.isEmpty(this.rightText)){
            rightButton.setText(this.rightText);
        }
    }
    public void setRightTextRes(@StringRes int rightTextRes){
        setRightText(getContext().getString(rightTextRes));
    }
    public void setLeftText(String leftText) {
        this.leftText = leftText;
        if(leftButton!=null&&!TextUtils.isEmpty(this.leftText)){
            leftButton.setText(this.leftText);
        }
    }

    public void setInputTextRes(@StringRes int hintTextRes){
        setInputText(getContext().getString(hintTextRes));
    }
    /**
     * Empty or null text is stored but never written to the field, so earlier text stays.
     */
    public void setInputText(CharSequence hintText) {
        this.hintText = hintText;
        if(input!=null&&!TextUtils.isEmpty(this.hintText)){
            input.setText(this.hintText);
        }
    }

    private class InputClickListener extends DebouncedClickListener{

        @Override
        public void onSafetyClick(View v) {
            // With a null listener, clicks do nothing and the dialog stays open.
            if(listener!=null){
                if(v.getId()==R.id.btn_left){
                    listener.onLeftBtnClick(v);
                    dismiss();
                }else if(v.getId()==R.id.btn_right){
                    int time;
                    try {
                        // Non-numeric text, an empty field or text with spaces throws and counts
                        // as 0.
                        time = Integer.parseInt(input.getText().toString());
                    } catch (NumberFormatException e) {
                        // 空或非数字的输入按0处理
                        time = 0;
                    }
                    // Only 0 is refused; any other integer, negative ones included, is passed on.
                    if (time == 0){
                        Toast.makeText(context,"请输入大于0的时间",Toast.LENGTH_LONG).show();
                    }else {
                        // The listener receives the raw text, not the parsed number, so "007"
                        // arrives as "007".
                        listener.onRightBtnClick(v, input.getText().toString());
                        dismiss();
                    }
                }
            }
        }
    }

    public interface InputDialogListener{
        public void onLeftBtnClick(View v);
        public void onRightBtnClick(View v,String input);
    }
}
