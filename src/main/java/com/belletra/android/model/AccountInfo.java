/*
 * Serializable bean of eleven string fields, each null until set and read or written through a
 * plain getter and setter. Nothing here validates or converts values: birthday, email and mobile
 * are stored exactly as given. mobileBinding is a separate field from mobile, and this class keeps
 * no relation between them.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Member account details shown and edited on the second account screens.
 */
public class AccountInfo implements Serializable {

    /**
     * With a fixed serialVersionUID, deserialization compares this value instead of one computed
     * from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private String memberid;
    private String account;
    private String name;
    private String sex;
    /**
     * The birthday is held as text, and this class enforces no date format.
     */
    private String birthday;
    private String email;
    private String mobile;
    private String mobileBinding;
    private String addr;
    private String code;
    private String xlb;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileBinding() {
        return mobileBinding;
    }

    public void setMobileBinding(String mobileBinding) {
        this.mobileBinding = mobileBinding;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getXlb() {
        return xlb;
    }

    public void setXlb(String xlb) {
        this.xlb = xlb;
    }
}
