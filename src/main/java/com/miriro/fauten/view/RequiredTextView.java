/*
 * Shows every text with an asterisk prefix, colored through a ForegroundColorSpan on that first
 * character.
 */
package com.miriro.fauten.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class RequiredTextView extends TextView {

    public RequiredTextView(Context context) {
        super(context);
    }

    @Override
    public void setText( CharSequence text,  BufferType type) {
        // Concatenation turns null text into "*null".
        String textString =  "*"   + text;
        Spannable sp = new SpannableString( textString);
        // Span covers only index 0, the asterisk.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#d8262c")),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(sp, type);
    }
}
