/*
 * Accepts a non-null string whose length is 6 to 18 chars inclusive, so "abcde" fails and an
 * 18-char string passes.
 */
package com.miriro.fauten.utils;

public class LengthValidator {
    private static final int MIN_LENGTH = 6;
    private static final int MAX_LENGTH = 18;

    public static boolean isValidLength(String text){
        return text != null && text.length() >= MIN_LENGTH && text.length() <= MAX_LENGTH;
    }
}
