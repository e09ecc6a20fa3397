/*
 * Carries order data as fourteen String properties, each with a getter that returns the stored
 * reference and a setter that overwrites it, so nothing here parses, checks or derives a value and
 * an unset property reads back as null.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Result of creating or paying an order: order ids, amounts and account balances.
 */
public class FlightBookingModel implements Serializable {

    /**
     * Fixing the stream id at 1L lets Java serialization read objects written before fields were
     * added or removed; added fields come back null and unknown ones are dropped.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Order id and code are kept apart, and no method keeps them in step, so setting one leaves
     * the other unchanged.
     */
    private String orderId;
    private String code;
    private String memberId;
    private String email;
    private String password;
    /**
     * Held as text rather than boolean, so any string, including null, is accepted; whoever reads
     * it decides what counts as true.
     */
    private String isFirst;
    /**
     * The three money fields are independent strings and no sum or difference is computed; a
     * caller doing arithmetic must parse them and handle null or non-numeric text itself.
     */
    private String totalMoney;
    private String allTotalMoney;
    private String actualMoney;
    private String cabinPriceChange;
    private String flightOrgin;
    /**
     * Account and limit values are stored as given, with no link to the money fields above.
     */
    private String webAccount;
    private String xlbAccount;
    private String xlbLimit;

    public String getOrderId() {
        return orderId;
    }

    /**
     * Accepts null or empty ids without complaint, as do the other setters in the class.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getAllTotalMoney() {
        return allTotalMoney;
    }

    public void setAllTotalMoney(String allTotalMoney) {
        this.allTotalMoney = allTotalMoney;
    }

    public String getActualMoney() {
        return actualMoney;
    }

    public void setActualMoney(String actualMoney) {
        this.actualMoney = actualMoney;
    }

    public String getCabinPriceChange() {
        return cabinPriceChange;
    }

    public void setCabinPriceChange(String cabinPriceChange) {
        this.cabinPriceChange = cabinPriceChange;
    }

    public String getFlightOrgin() {
        return flightOrgin;
    }

    public void setFlightOrgin(String flightOrgin) {
        this.flightOrgin = flightOrgin;
    }

    public String getWebAccount() {
        return webAccount;
    }

    public void setWebAccount(String webAccount) {
        this.webAccount = webAccount;
    }

    public String getXlbAccount() {
        return xlbAccount;
    }

    public void setXlbAccount(String xlbAccount) {
        this.xlbAccount = xlbAccount;
    }

    public String getXlbLimit() {
        return xlbLimit;
    }

    /**
     * Replaces the field outright, so the later call wins and no earlier value is kept.
     */
    public void setXlbLimit(String xlbLimit) {
        this.xlbLimit = xlbLimit;
    }
}
