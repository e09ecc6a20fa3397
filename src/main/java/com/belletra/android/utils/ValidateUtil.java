package com.belletra.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Form validators: ID-card number, passenger name, other certificate numbers, flight number.
 */
public class ValidateUtil {

    /**
     * Weight i is 2^(17-i) mod 11 (ISO 7064 MOD 11-2): 2^17 mod 11 = 7, down to 2^1 = 2.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by sum % 11. A sum of 167 leaves 2, so the check character is 'X'.
     */
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Chinese characters, optionally split by one "/" (张三, 张/君宝), and optionally ending in
     * pinyin that stands for a character the system cannot print (王YAN); or pinyin surname and
     * given name split by "/" (li/qiang, smith/john paul).
     */
    private static final Pattern CHINESE_NAME = Pattern.compile(
            "^[\\u3400-\\u4dbf\\u4e00-\\u9fff]+(/[\\u3400-\\u4dbf\\u4e00-\\u9fff]+)?[A-Za-z]*$");
    /**
     * Needs exactly one "/". The given name may hold space-separated words.
     */
    private static final Pattern PINYIN_NAME = Pattern.compile("^[A-Za-z]+/[A-Za-z]+( [A-Za-z]+)*$");

    /** Passport and other certificate numbers: letters, digits, Chinese characters and "-". */
    private static final Pattern CERT_NO = Pattern.compile("^[A-Za-z0-9\\u4e00-\\u9fa5-]+$");

    /** Fuzzy flight number: airline code + at least one digit, or at least three digits. */
    private static final Pattern FLIGHT_NO = Pattern.compile(
            "^([A-Za-z]{2}|[A-Za-z]\\d|\\d[A-Za-z])\\d{1,4}[A-Za-z]?$|^\\d{3,4}$");

    /**
     * Chinese resident ID number: 18 characters (17 digits + check digit or X, checksum verified)
     * or the old 15 digits; the birth date inside must be a real day.
     */
    public static boolean Verify(String idNo) {
        if (idNo == null) {
            return false;
        }
        // The old 15-digit number has no check digit. Its birth date is yyMMdd at positions 6-11,
        // and the century is taken as 19.
        if (idNo.matches("\\d{15}")) {
            return isBirthDate("19" + idNo.substring(6, 12));
        }
        // A lowercase x is accepted here and compared uppercased below.
        if (!idNo.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        if (!isBirthDate(idNo.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idNo.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }

    public static boolean valiName(String name) {
        if (name == null) {
            return false;
        }
        // Trimmed first, so leading and trailing spaces do not fail a name.
        name = name.trim();
        return CHINESE_NAME.matcher(name).matches() || PINYIN_NAME.matcher(name).matches();
    }

    public static boolean CheckString(String certNo) {
        // Trimmed before matching; an empty or all-space number fails.
        return certNo != null && CERT_NO.matcher(certNo.trim()).matches();
    }

    public static boolean valiFlightNo(String flightNo) {
        // Not trimmed. "CA1234", "3U8881" and "8881" match.
        return flightNo != null && FLIGHT_NO.matcher(flightNo).matches();
    }

    /** yyyyMMdd naming a real day that is not in the future. */
    private static boolean isBirthDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient, so "19990230" fails instead of rolling into March.
        format.setLenient(false);
        try {
            Date birth = format.parse(yyyyMMdd);
            // Today's date passes; only a day after the current moment fails.
            return !birth.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
