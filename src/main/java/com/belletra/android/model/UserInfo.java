/*
 * Holds twenty-six String profile fields behind plain accessors; none is checked, parsed or
 * derived, so each value reads back exactly as last set and an unset one is null.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Profile of the logged-in member.
 */
public class UserInfo implements Serializable {

    /**
     * Fixed at 1L, so a profile serialized before fields were added still deserializes, with the
     * new fields null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Member id and member code are separate; neither is derived from the other.
     */
    private String memberId;
    private String memberCode;
    /**
     * Account name and type are independent strings; the type is not inferred from the form of the
     * name.
     */
    private String accountName;
    private String accountType;
    private String password;
    private String loginInfo;
    private String name;
    private String gender;
    /**
     * Birth date is unparsed text with no format rule, so age or date math needs parsing by the
     * caller.
     */
    private String birthDate;
    /**
     * Id type and number are stored separately; nothing checks the number against the type.
     */
    private String idType;
    private String idNo;
    /**
     * Email and phone fields are stored as typed, with no format check.
     */
    private String email;
    private String mobile;
    private String phoneNo;
    private String msn;
    private String qq;
    private String company;
    /**
     * The address is split into six independent parts; setting the city does not change province,
     * area or postcode.
     */
    private String country;
    private String province;
    private String city;
    private String area;
    private String address;
    private String postcode;
    private String securityQuestion;
    private String securityAnswer;
    /**
     * Creation date is text set by the caller, not stamped by this class.
     */
    private String createDate;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLoginInfo() {
        return loginInfo;
    }

    public void setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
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

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * These accessors use upper case while the field is lower case, so tools that derive names
     * from getters see the property as MSN, not msn; the QQ pair below behaves the same way.
     */
    public String getMSN() {
        return msn;
    }

    public void setMSN(String msn) {
        this.msn = msn;
    }

    public String getQQ() {
        return qq;
    }

    public void setQQ(String qq) {
        this.qq = qq;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public void setSecurityQuestion(String securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public void setSecurityAnswer(String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        // Null or empty values are accepted and overwrite what was there.
        this.createDate = createDate;
    }
}
