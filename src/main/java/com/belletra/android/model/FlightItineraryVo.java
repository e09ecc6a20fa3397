/*
 * Holds seven String delivery properties behind plain getters and setters, with no validation and
 * no computed values.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Delivery info of an order's itinerary receipt.
 */
public class FlightItineraryVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Type and fee are set separately; the fee is not looked up from the type, so changing one
     * does not update the other.
     */
    private String deliveryType;
    /**
     * Text, not a number; a caller adding it to a total must parse it and handle null.
     */
    private String deliveryFee;
    private String catchUser;
    private String mobile;
    private String city;
    private String address;
    private String postCode;

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getCatchUser() {
        return catchUser;
    }

    public void setCatchUser(String catchUser) {
        this.catchUser = catchUser;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPostCode() {
        return postCode;
    }

    /**
     * Any string is stored as is; no length or digit check is made.
     */
    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
