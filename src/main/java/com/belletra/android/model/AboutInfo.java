/*
 * Serializable bean with four string fields, each null until set and exposed by a plain getter and
 * setter, with no checks.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Company "about us" details: name, address, phone and website.
 */
public class AboutInfo implements Serializable {

    /**
     * With a fixed serialVersionUID, deserialization compares this value instead of one computed
     * from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String address;
    private String phone;
    private String website;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
