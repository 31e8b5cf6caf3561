/*
 * Ties the visibility of one bound view to whether the field holds text, through a text watcher
 * that runs after every change. The button can be bound after construction, and until then the
 * watcher does nothing.
 */
package com.miriro.fauten.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

/**
 * Text field with a bound clean button: the button shows only while the field has text, and a
 * tap on it empties the field.
 */
public class CleanableEditText extends EditText {
    private View cleanButton;

    public CleanableEditText(Context context) {
        super(context);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for typed and programmatic changes alike, including the setText("") of the
                // clean button, which then hides the button.
                updateCleanButton();
            }
        });
    }

    public void bindCleanButton(@NonNull View button) {
        cleanButton = button;
        cleanButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setText("");
                requestFocus();
            }
        });
        // Sets the right visibility at once, since the field may already hold text when the button
        // is bound.
        updateCleanButton();
    }

    private void updateCleanButton() {
        if (cleanButton != null) {
            // GONE rather than INVISIBLE, so the hidden button takes no room in its layout.
            cleanButton.setVisibility(length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
