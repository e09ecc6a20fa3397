package com.belletra.android.utils;

import java.util.regex.Pattern;

/**
 * Regex validators for mobile numbers, e-mail addresses and user names.
 */
public class RegularUtils {

    /** 11-digit mainland mobile number, e.g. 13800138000. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");

    /** 4 to 20 letters, digits or underscores, starting with a letter. */
    private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{3,19}$");

    public static boolean isMobile(String str) {
        // null gives false instead of throwing.
        return str != null && MOBILE.matcher(str).matches();
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isValidUserName(String str) {
        return str != null && USER_NAME.matcher(str).matches();
    }
}
