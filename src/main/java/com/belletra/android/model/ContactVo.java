package com.belletra.android.model;

import java.io.Serializable;

/**
 * Order contact person (name and mobile), used to look up and pay orders.
 */
public class ContactVo implements Serializable {

    /**
     * Changing this id makes previously serialized contacts unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String contactName;
    /**
     * Mobile is text. Leading zeros and any prefix are kept as given.
     */
    private String contactMobile;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }
}
