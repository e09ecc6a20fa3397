package com.belletra.android.pay;

import java.security.MessageDigest;

/**
 * MD5 signing: lower-case hex MD5 of content followed by the key; failures are printed and give
 * null.
 */
public class Md5 {

    public static String sign(String content, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The key is appended to content with no separator, and both are hashed as UTF-8
            // bytes.
            byte[] digest = md.digest((content + key).getBytes("utf-8"));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first, and the masks drop sign
                // extension, so byte 0xAB gives "ab" and 0x05 gives "05".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
