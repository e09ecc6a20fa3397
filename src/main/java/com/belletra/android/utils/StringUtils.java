package com.belletra.android.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * True for null, "" and strings made only of whitespace.
     */
    public static boolean isBlank(String str) {
        // trim strips only chars up to U+0020, so a string holding the full-width space U+3000 is
        // not blank.
        return str == null || str.trim().length() == 0;
    }
}
