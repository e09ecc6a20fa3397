/*
 * Maps one of four fixed time-of-day range labels to its code, "1" through "4" as a string, and
 * returns "" for any other input.
 */
package com.belletra.android.utils;

/**
 * 时段的工具类
 *
 */
public class TimeZoneUtils {
    /**
     * 根据时段类别名字得到时段的code
     * 1 表示 凌晨0点到上午6点
     * 2 表示 上午6点到中午12点
     * 3 表示 中午12点到下午6点
     * 4 表示 下午6点到夜晚12点
     */
    public static String getCodeByName(String timezoneName){
        // Stays "" if no label matches; because the literal is on the left of each equals, a null
        // name also gives "" instead of throwing.
        String timezone_code = "";
        if("凌晨0点到上午6点".equals(timezoneName)){
            timezone_code = "1";
        }else if("上午6点到中午12点".equals(timezoneName)){
            timezone_code = "2";
        }else if("中午12点到下午6点".equals(timezoneName)){
            timezone_code = "3";
        }else if("下午6点到夜晚12点".equals(timezoneName)){
            timezone_code = "4";
        }
        return timezone_code;
    }
}
