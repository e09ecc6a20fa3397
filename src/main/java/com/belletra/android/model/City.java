package com.belletra.android.model;

import org.kroz.activerecord.ActiveRecordBase;

/**
 * Domestic city row persisted through the ActiveRecord base class; its public fields are the
 * table columns (NAME, CODE, PINYIN, HOTCITY, where HOTCITY "1" marks a hot city).
 */
public class City extends ActiveRecordBase {

    /**
     * The public fields are what ActiveRecordBase maps to columns. Renaming or retyping one
     * changes the stored column.
     */
    public String name;

    public String code;

    public String pinyin;

    /**
     * Compare with equals("1"). Any other value, null included, is not a hot city.
     */
    public String hotcity;

    public City() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getHotcity() {
        return hotcity;
    }

    public void setHotcity(String hotcity) {
        this.hotcity = hotcity;
    }

    @Override
    public String toString() {
        // super.toString is included so the base record's own state shows in logs.
        return "City ( "
                + super.toString()
                + "    name = " + this.name
                + "    code = " + this.code
                + "    pinyin = " + this.pinyin
                + "    hotcity = " + this.hotcity
                + "     )";
    }

}
