/*
 * Holds three String fields behind plain accessors with no checks.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * New app version available for download.
 */
public class UpdateVesion implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Version is text, so ordering is left to the caller; plain String comparison would put "1.10"
     * before "1.9".
     */
    private String version;
    private String desc;
    /**
     * The download address is stored unparsed.
     */
    private String apkUrl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }
}
