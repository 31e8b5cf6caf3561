/*
 * Password field shown or hidden through an image button: it starts masked, and bindButton makes
 * each click flip the visibility flag, swap the icon and switch the input type.
 */
package com.miriro.fauten.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.miriro.fauten.R;

public class PasswordEditText extends EditText {
    /**
     * Both keep text input; only the password variation differs, masking or showing characters.
     */
    private static final int INPUT_TYPE_INVISIBLE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int INPUT_TYPE_VISIBLE = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    private boolean isPasswordVisible;

    private void initThis() {
        // Runs after the superclass applied layout attributes, so any inputType set in XML is
        // overridden and the field always starts masked.
        isPasswordVisible = false;
        this.setInputType(INPUT_TYPE_INVISIBLE);
    }

    public PasswordEditText(Context context) {
        super(context);
        initThis();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initThis();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initThis();
    }

    public void bindButton(@NonNull ImageButton ib_pwdVisible) {
        // The icon first matches the current state, so binding after a toggle still shows the
        // right one.
        if(isPasswordVisible) {
            ib_pwdVisible.setImageResource(R.drawable.ic_pwd_visible);
        } else {
            ib_pwdVisible.setImageResource(R.drawable.ic_pwd_invisible);
        }

        ib_pwdVisible.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isPasswordVisible = !isPasswordVisible;
                if (isPasswordVisible) {
                    ((ImageButton) v).setImageResource(R.drawable.ic_pwd_visible);
                    setInputType(INPUT_TYPE_VISIBLE);
                } else {
                    ((ImageButton) v).setImageResource(R.drawable.ic_pwd_invisible);
                    setInputType(INPUT_TYPE_INVISIBLE);
                }
                // Puts the cursor back at the end of the text after the input type changes.
                PasswordEditText.this.setSelection(PasswordEditText.this.getText().length());
            }
        });
    }
}
