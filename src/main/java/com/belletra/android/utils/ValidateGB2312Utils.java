package com.belletra.android.utils;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

/**
 * Finds characters in passenger names that the GB2312 character set (and so the booking system)
 * cannot represent.
 */
public class ValidateGB2312Utils {

    /**
     * Returns "" when every character of every name is ASCII or a GB2312 character. Otherwise
     * returns, for each name with such characters, "name|characters@" (e.g. "王喆|喆@"), joined
     * in order.
     */
    public static String checkPassengerNames(String[] names) {
        StringBuilder result = new StringBuilder();
        // One encoder serves every character of every name. A null names array throws; null
        // entries are skipped.
        CharsetEncoder encoder = Charset.forName("GBK").newEncoder();
        for (String name : names) {
            if (name == null) {
                continue;
            }
            StringBuilder invalid = new StringBuilder();
            for (int i = 0; i < name.length(); ) {
                // Steps by code point, so a character outside the BMP (two chars) is tested and
                // reported whole.
                int codePoint = name.codePointAt(i);
                String ch = new String(Character.toChars(codePoint));
                if (!isGB2312(encoder, ch)) {
                    invalid.append(ch);
                }
                i += Character.charCount(codePoint);
            }
            if (invalid.length() > 0) {
                // A character that appears twice in a name is listed twice.
                result.append(name).append('|').append(invalid).append('@');
            }
        }
        return result.toString();
    }

    /**
     * GBK encodes the GB2312 characters exactly as GB2312 does: one ASCII byte, or two bytes with
     * the first in 0xA1-0xF7 and the second in 0xA1-0xFE. Other GBK codes are extensions.
     */
    private static boolean isGB2312(CharsetEncoder encoder, String ch) {
        if (ch.length() == 1 && ch.charAt(0) < 0x80) {
            return true;
        }
        // getBytes would substitute a replacement for an unmappable character, so canEncode has to
        // decide first.
        if (!encoder.canEncode(ch)) {
            return false;
        }
        byte[] bytes = ch.getBytes(Charset.forName("GBK"));
        // The only single-byte GBK codes are ASCII, which was accepted above; anything other than
        // two bytes is rejected.
        if (bytes.length != 2) {
            return false;
        }
        int b1 = bytes[0] & 0xFF;
        int b2 = bytes[1] & 0xFF;
        // "啊" encodes as B0 A1, inside both ranges.
        return b1 >= 0xA1 && b1 <= 0xF7 && b2 >= 0xA1 && b2 <= 0xFE;
    }
}
