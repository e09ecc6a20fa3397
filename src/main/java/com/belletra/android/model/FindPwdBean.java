package com.belletra.android.model;

import java.io.Serializable;

/**
 * Result of a find-password request: how the password is sent (type) and the code.
 */
public class FindPwdBean implements Serializable {

    /**
     * Changing this id makes previously serialized results unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String type;
    private String code;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
