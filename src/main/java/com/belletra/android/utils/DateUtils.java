package com.belletra.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers: "yyyy-MM-dd" parsing and formatting, Chinese weekday names, day arithmetic.
 */
public class DateUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Indexed by DAY_OF_WEEK - 1. Calendar.SUNDAY is 1, so Sunday comes first.
     */
    private static final String[] CHINESE_WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * A fixed 86,400,000 ms, so a span that crosses a daylight-saving change comes out as a
     * fraction of a day.
     */
    private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

    /**
     * Parses the leading "yyyy-MM-dd" of s; text after the date (such as a time) is ignored.
     */
    public static Date parseDate(String s) throws ParseException {
        return parseDate(s, DATE_PATTERN);
    }

    public static Date parseDate(String s, String pattern) throws ParseException {
        if (s == null) {
            throw new ParseException("null date", 0);
        }
        // A new format on each call, because SimpleDateFormat keeps state while parsing. It is
        // lenient, so "2010-02-30" rolls over to 2 March.
        return new SimpleDateFormat(pattern).parse(s);
    }

    /**
     * Formats date with pattern; a null date gives "".
     */
    public static String getStringByDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern).format(date);
    }

    public static Calendar getCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        // Uses the default time zone and locale.
        cal.setTime(date);
        return cal;
    }

    /**
     * The date days after cal (negative goes back); cal itself is changed too.
     */
    public static Date addDay(Calendar cal, int days) {
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    /**
     * Chinese weekday such as "星期三"; a null date gives "".
     */
    public static String getChineseWeek(Date date) {
        if (date == null) {
            return "";
        }
        // 2010-01-30 is a Saturday: DAY_OF_WEEK 7 gives index 6, "星期六".
        return CHINESE_WEEK[getCalendar(date).get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Chinese weekday of a "yyyy-MM-dd" string, or "" when it cannot be parsed.
     */
    public static String getWeek(String dateStr) {
        try {
            return getChineseWeek(parseDate(dateStr));
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Days from start to end, with fractions (end before start gives a negative number).
     */
    public static double getIntervalDays(Date start, Date end) {
        // Two dates 36 hours apart give 1.5.
        return (end.getTime() - start.getTime()) / (double) MILLIS_PER_DAY;
    }

    /**
     * True when s is exactly "yyyy-MM-dd" and names a real calendar day, e.g. "2010-01-30".
     */
    public static boolean isValidDate(String s) {
        // The regex goes first because the parser accepts "2010-1-30" and ignores trailing text;
        // only the exact shape gets through.
        if (s == null || !s.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN);
        // Non-lenient, so "2010-02-30" is rejected instead of becoming 2 March.
        format.setLenient(false);
        try {
            format.parse(s);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
