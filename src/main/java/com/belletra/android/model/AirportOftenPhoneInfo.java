/*
 * Serializable bean pairing a phone entry's name with its number, both strings that are null until
 * set.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * A commonly used airport phone number with its name.
 */
public class AirportOftenPhoneInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String phoneName;
    private String phoneNumber;

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
