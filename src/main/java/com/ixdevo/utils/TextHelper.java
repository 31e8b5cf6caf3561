/*
 * One static check: whether text is a mainland mobile number, with null or empty text giving false
 * before the pattern runs.
 */
package com.ixdevo.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text checks.
 */
public final class TextHelper {
    /** Mainland mobile numbers: 11 digits, 1 then 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private TextHelper() {
    }

    public static boolean isMobileNumber(String text) {
        return !TextUtils.isEmpty(text) && MOBILE.matcher(text).matches();
    }
}
