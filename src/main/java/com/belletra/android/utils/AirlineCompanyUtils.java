package com.belletra.android.utils;

import com.belletra.android.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Airline lookups: two-letter code, Chinese name, short name and logo drawable.
 */
public class AirlineCompanyUtils {

    /** Airline code -> Chinese name, for every airline with an l_<code> logo. */
    public static final Map<String, String> AIR_COMPANYS = new LinkedHashMap<String, String>();

    /** Short names offered by the search options screen -> airline code. */
    private static final Map<String, String> SHORT_NAMES = new HashMap<String, String>();

    private static final Map<String, Integer> LOGOS = new HashMap<String, Integer>();

    static {
        // Codes must be upper case, because the lookups upper-case their input before matching.
        add("PN", "西部航空", R.drawable.l_pn);
        add("HU", "海南航空", R.drawable.l_hu);
        add("GS", "天津航空", R.drawable.l_gs);
        add("CN", "大新华航空", R.drawable.l_cn);
        add("JD", "首都航空", R.drawable.l_jd);
        add("8L", "祥鹏航空", R.drawable.l_8l);
        add("CA", "中国国际航空", R.drawable.l_ca);
        add("MU", "东方航空", R.drawable.l_mu);
        add("CZ", "南方航空", R.drawable.l_cz);
        add("3U", "四川航空", R.drawable.l_3u);
        add("ZH", "深圳航空", R.drawable.l_zh);
        add("MF", "厦门航空", R.drawable.l_mf);
        add("SC", "山东航空", R.drawable.l_sc);
        add("FM", "上海航空", R.drawable.l_fm);
        add("HO", "吉祥航空", R.drawable.l_ho);
        add("9C", "春秋航空", R.drawable.l_9c);
        add("BK", "奥凯航空", R.drawable.l_bk);
        add("KN", "中国联合航空", R.drawable.l_kn);
        add("KY", "昆明航空", R.drawable.l_ky);
        add("EU", "成都航空", R.drawable.l_eu);
        add("G5", "华夏航空", R.drawable.l_g5);
        add("JR", "幸福航空", R.drawable.l_jr);
        add("NS", "河北航空", R.drawable.l_ns);
        add("OQ", "重庆航空", R.drawable.l_oq);
        add("TV", "西藏航空", R.drawable.l_tv);
        add("VD", "鲲鹏航空", R.drawable.l_vd);
        add("HX", "香港航空", R.drawable.l_hx);
        add("UO", "香港快运航空", R.drawable.l_uo);
        add("CX", "国泰航空", R.drawable.l_cx);
        add("KA", "港龙航空", R.drawable.l_ka);
        add("NX", "澳门航空", R.drawable.l_nx);
        add("CY", "塞浦路斯航空", R.drawable.l_cy);
        add("NZ", "新西兰航空", R.drawable.l_nz);
        add("SK", "北欧航空", R.drawable.l_sk);

        // Each short name must map to a code that add() registered, or it finds no logo.
        SHORT_NAMES.put("西部", "PN");
        SHORT_NAMES.put("海航", "HU");
        SHORT_NAMES.put("天津", "GS");
        SHORT_NAMES.put("大新华", "CN");
        SHORT_NAMES.put("首航", "JD");
        SHORT_NAMES.put("祥鹏", "8L");
    }

    /**
     * Keeps AIR_COMPANYS and LOGOS in step, so every named airline has a logo.
     */
    private static void add(String code, String name, int logoId) {
        AIR_COMPANYS.put(code, name);
        LOGOS.put(code, logoId);
    }

    /**
     * Chinese name of an airline code (any case), or "" when the code is unknown.
     */
    public static String getNameByCode(String code) {
        // "ca" finds "CA", and a null or unknown code gives "" rather than null.
        String name = code == null ? null : AIR_COMPANYS.get(code.toUpperCase());
        return name == null ? "" : name;
    }

    /**
     * Code of an airline given by its full Chinese name (a code is accepted as it is), or "" when
     * unknown.
     */
    public static String getCodeByName(String name) {
        if (name == null) {
            return "";
        }
        name = name.trim();
        // Full names are matched first, in insertion order, and the match is exact after trimming.
        for (Map.Entry<String, String> entry : AIR_COMPANYS.entrySet()) {
            if (entry.getValue().equals(name)) {
                return entry.getKey();
            }
        }
        // A code typed as the name is accepted in any case, so " mu " gives "MU".
        if (AIR_COMPANYS.containsKey(name.toUpperCase())) {
            return name.toUpperCase();
        }
        return "";
    }

    /**
     * Code for the airline chosen on the search form, which shows short names ("西部", "海航")
     * or full names; "不限制" and unknown names give "" (any airline).
     */
    public static String getSCodeByName(String name) {
        // Short names win over full names, so "海航" gives "HU" directly.
        if (name != null && SHORT_NAMES.containsKey(name.trim())) {
            return SHORT_NAMES.get(name.trim());
        }
        return getCodeByName(name);
    }

    /**
     * Logo drawable (R.drawable.l_xx) of an airline given by name, or null when there is none.
     */
    public static Integer getLogoIdByName(String name) {
        String code = getSCodeByName(name);
        // An unknown name gives code "", and LOGOS has no "" key, so null comes back.
        return LOGOS.get(code);
    }
}
