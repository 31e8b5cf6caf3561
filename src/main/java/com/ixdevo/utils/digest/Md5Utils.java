/*
 * Computes the MD5 digest of a string's default-charset bytes as 32 lowercase hex characters,
 * returning "" when anything throws, including on a null input.
 */
package com.ixdevo.utils.digest;

import java.security.MessageDigest;

public class Md5Utils {
    public static String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                // Pads single-digit bytes, e.g. 0x0a gives "0a", so every byte contributes exactly
                // two characters.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
