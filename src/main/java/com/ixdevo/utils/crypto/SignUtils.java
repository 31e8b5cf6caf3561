package com.ixdevo.utils.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a request's digest into the "sign" parameter the server checks.
 */
public final class SignUtils {

    private SignUtils() {
    }

    /**
     * Base64 of the digest's UTF-8 bytes, on one line; null gives "".
     */
    public static String encode(String digest) {
        if (digest == null) {
            return "";
        }
        return Base64.encodeToString(digest.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
