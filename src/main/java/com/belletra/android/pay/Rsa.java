package com.belletra.android.pay;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA (SHA1withRSA) signing with a Base64 PKCS8 private key; failures are printed and give null.
 */
public class Rsa {

    private static final String ALGORITHM = "RSA";
    private static final String SIGN_ALGORITHM = "SHA1WithRSA";

    /**
     * @param content    the text to sign (signed as UTF-8)
     * @param privateKey Base64 PKCS8 private key
     * @return Base64 signature, or null when signing failed
     */
    public static String sign(String content, String privateKey) {
        try {
            // The key must be bare Base64 of a PKCS8 key, while line breaks inside it are allowed.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            PrivateKey priKey = KeyFactory.getInstance(ALGORITHM).generatePrivate(keySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(priKey);
            signature.update(content.getBytes("utf-8"));
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
