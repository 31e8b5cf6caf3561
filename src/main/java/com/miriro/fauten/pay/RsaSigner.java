/*
 * Signs text with an RSA private key and returns the signature encoded by Base642, using SHA-256
 * or SHA-1 with RSA.
 */
package com.miriro.fauten.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String SHA1_ALGORITHM = "SHA1WithRSA";
    private static final String SHA256_ALGORITHM = "SHA256WithRSA";
    private static final String CHARSET = "UTF-8";

    /**
     * privateKey is decoded by Base642 into PKCS#8 bytes, and content is signed as UTF-8 bytes.
     * Any failure, such as a bad key or an unknown algorithm, is printed and returns null, so
     * callers must check for null.
     */
    public static String sign(String content, String privateKey, boolean useSha256) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base642.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PrivateKey privateKey2 = keyFactory.generatePrivate(keySpec);
            Signature signature = Signature.getInstance(signatureAlgorithm(useSha256));
            signature.initSign(privateKey2);
            signature.update(content.getBytes(CHARSET));
            byte[] signed = signature.sign();
            return Base642.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String signatureAlgorithm(boolean useSha256) {
        return useSha256 ? SHA256_ALGORITHM : SHA1_ALGORITHM;
    }
}
