/*
 * Restricts an edit field to money amounts: an input filter checks the whole text that each edit
 * would produce, and getAmount reads the text back as a normalized decimal string. The filter
 * accepts or refuses each edit as a whole, so partial input such as "12." stays possible while
 * typing, and getAmount handles such leftovers.
 */
package com.miriro.fauten.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.math.BigDecimal;

/**
 * Money input: digits with at most one decimal point and two decimal places, no leading zeros
 * before other digits. {@link #getAmount()} gives the value in a normalized form.
 */
public class AmountEditText extends AppCompatEditText {

    private static final int MAX_INTEGER_DIGITS = 10;
    private static final int MAX_DECIMAL_DIGITS = 2;

    public AmountEditText(Context context) {
        super(context);
        init();
    }

    public AmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AmountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // setFilters replaces any filters given in XML, such as a maxLength, so the only length
        // limits are MAX_INTEGER_DIGITS and MAX_DECIMAL_DIGITS.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new AmountFilter()});
    }

    /**
     * The amount as plain text without trailing zeros ("12.50" gives "12.5", "0.00" gives "0"),
     * or "" when nothing valid was typed.
     */
    public String getAmount() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        String s = text.toString().trim();
        // A trailing point left while typing is dropped, so "12." reads as "12" and "." alone
        // gives "".
        if (s.endsWith(".")) {
            s = s.substring(0, s.length() - 1);
        }
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(s);
            // Any zero, such as "0.00" or "0.", is returned as "0" directly.
            if (value.signum() == 0) {
                return "0";
            }
            return value.stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Rejects an edit whose result would not be a well-formed amount.
     */
    private static class AmountFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Builds the text the edit would leave: with dest "12.5", a typed "0" at the end gives
            // "12.50", which passes, and a further "1" gives "12.501", which is refused.
            String result = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end)
                    + dest.subSequence(dend, dest.length());
            // Returning null accepts the edit as it is; an empty result is allowed so the field
            // can be cleared.
            if (result.isEmpty() || isValid(result)) {
                return null;
            }
            // Keep the old text for this range.
            return dest.subSequence(dstart, dend);
        }

        private boolean isValid(String s) {
            int dot = s.indexOf('.');
            if (dot != s.lastIndexOf('.')) {
                return false;
            }
            String integer = dot < 0 ? s : s.substring(0, dot);
            String decimal = dot < 0 ? "" : s.substring(dot + 1);
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c != '.' && (c < '0' || c > '9')) {
                    return false;
                }
            }
            // For example "0.5" and "7" pass, ".5" fails for its empty integer part, "05" fails
            // for its leading zero, and eleven integer digits or three decimals fail on length.
            if (integer.isEmpty() && dot >= 0) {
                return false;
            }
            if (integer.length() > 1 && integer.charAt(0) == '0') {
                return false;
            }
            return integer.length() <= MAX_INTEGER_DIGITS && decimal.length() <= MAX_DECIMAL_DIGITS;
        }
    }
}
