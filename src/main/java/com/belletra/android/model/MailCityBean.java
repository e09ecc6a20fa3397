/*
 * Holds four String fields for a city entry behind plain accessors.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * City to which the itinerary receipt can be mailed.
 */
public class MailCityBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String code;
    /**
     * Pinyin text is stored as given; nothing here derives it from the name or sorts by it.
     */
    private String pinyin;
    /**
     * A string rather than a boolean, so any value is accepted.
     */
    private String hotcity;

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
}
