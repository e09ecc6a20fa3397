/*
 * Holds five String fields of an announcement behind plain accessors; none is checked or derived.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Home page announcement.
 */
public class Notice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String shortTitle;
    /**
     * The URL is kept as text and not parsed, so a malformed value only shows up where it is used.
     */
    private String url;
    private String desc;
    /**
     * Text, not boolean, so any value including null is accepted and left to the caller to
     * interpret.
     */
    private String isShow;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }
}
