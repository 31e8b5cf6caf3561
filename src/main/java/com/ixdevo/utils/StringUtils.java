/*
 * Static string helpers for emptiness checks, masking, whitespace removal, hex encoding, and
 * conversion between millisecond timestamps and SimpleDateFormat patterns.
 */
package com.ixdevo.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    private static String HEX_DIGITS = "0123456789abcdef";

    /**
     * A null varargs array, no arguments, and arrays holding only null or "" all return true.
     */
    public static boolean isAllEmpty(String... str) {
        if (str == null) {
            return true;
        }
        for (String s : str) {
            if (!TextUtils.isEmpty(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Masks only when isEmptyString, which delegates to TextHelper.isMobileNumber, returns true;
     * characters 3 to 6 then become four asterisks, so "abcdefghij" would become "abc****hij".
     * Otherwise the input comes back unchanged, with null turned into "".
     */
    public static String maskMiddle(String stringToMask) {
        if (isEmptyString(stringToMask)) {
            String subString = stringToMask.substring(3, 7);
            return stringToMask.substring(0, 3) + "****" + stringToMask.substring(7);
        }
        return stringToMask == null ? "" : stringToMask;
    }

    public static String removeWhitespace(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        // The alternation also matches zero-length spans, which replaceAll replaces with nothing,
        // so every whitespace run is removed: "a b\tc" becomes "abc".
        Pattern whitespace = Pattern.compile("\\s*|\t|\r|\n");
        Matcher matcher = whitespace.matcher(data);
        return matcher.replaceAll("");
    }

    public static String toHex(String intString) {
        if (TextUtils.isEmpty(intString)) {
            return null;
        }
        // Uses the platform default charset, so the hex of non-ASCII text depends on the device.
        byte[] bytes = intString.getBytes();
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        // Iterate over all bytes converting each of them to hexadecimal
        for (int i = 0; i < bytes.length; i++) {
            // High nibble first, lowercase: "A" (byte 0x41) encodes as "41".
            sb.append(HEX_DIGITS.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(HEX_DIGITS.charAt((bytes[i] & 0x0f)));
        }

        return sb.toString();
    }

    public static boolean isEmptyString(String in) {
        return TextHelper.isMobileNumber(in);
    }

    /**
     * Returns 0 on a ParseException; SimpleDateFormat uses the default locale and time zone here,
     * as it also does in formatDate.
     */
    public static long parseDate(@NonNull String pattern, @NonNull String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        try {
            return sdf.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static String formatDate(@NonNull String pattern, long dateInMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(dateInMillis));
    }
}
