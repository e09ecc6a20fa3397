/*
 * Serializable bean pairing a department with its phone number, both strings that are null until
 * set.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Emergency phone entry: department and its phone number.
 */
public class EmergencyCallInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String department;
    private String phone;

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
