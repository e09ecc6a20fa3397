/*
 * Holds twenty String fields of one offer behind plain accessors; no field is derived from
 * another, so pairs such as city and city name, or the two date fields, agree only if the caller
 * sets both.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Special-fare flight offer.
 */
public class SpecialChannelModel implements Serializable {

    /**
     * The fixed stream id keeps older serialized offers readable after fields change.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Stored as a plain string id; no linked object is loaded from it here.
     */
    private String recommendCityId;
    /**
     * Each end has city, city name and airport fields, all set independently, so changing the city
     * does not reset its name or airport.
     */
    private String departureCity;
    private String departureCityName;
    private String departureAirport;
    private String arrivalCity;
    private String arrivalCityName;
    private String arrivalAirport;
    /**
     * Two separate date fields with no syncing: setting departureDate leaves dptDate unchanged,
     * and the reverse holds too.
     */
    private String departureDate;
    private String dptDate;
    private String airCompany;
    /**
     * Discount is text and is not used to compute any price here.
     */
    private String discount;
    /**
     * The three prices are independent strings; comparing them means parsing first, since as text
     * "980" sorts after "1200".
     */
    private String todayPrice;
    private String tomorrowPrice;
    private String weekPrice;
    /**
     * Free text; no allowed values are defined here.
     */
    private String sts;
    /**
     * Create and update user and time are plain fields with no automatic stamping; other setters
     * do not touch them, so they hold only what a caller sets.
     */
    private String createUser;
    private String createTime;
    private String updateUser;
    private String updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecommendCityId() {
        return recommendCityId;
    }

    public void setRecommendCityId(String recommendCityId) {
        this.recommendCityId = recommendCityId;
    }

    public String getDepartureCity() {
        return departureCity;
    }

    public void setDepartureCity(String departureCity) {
        this.departureCity = departureCity;
    }

    public String getDepartureCityName() {
        return departureCityName;
    }

    public void setDepartureCityName(String departureCityName) {
        this.departureCityName = departureCityName;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public void setDepartureAirport(String departureAirport) {
        this.departureAirport = departureAirport;
    }

    public String getArrivalCity() {
        return arrivalCity;
    }

    public void setArrivalCity(String arrivalCity) {
        this.arrivalCity = arrivalCity;
    }

    public String getArrivalCityName() {
        return arrivalCityName;
    }

    public void setArrivalCityName(String arrivalCityName) {
        this.arrivalCityName = arrivalCityName;
    }

    public String getArrivalAirport() {
        return arrivalAirport;
    }

    public void setArrivalAirport(String arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getDptDate() {
        return dptDate;
    }

    public void setDptDate(String dptDate) {
        this.dptDate = dptDate;
    }

    public String getAirCompany() {
        return airCompany;
    }

    public void setAirCompany(String airCompany) {
        this.airCompany = airCompany;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getTodayPrice() {
        return todayPrice;
    }

    public void setTodayPrice(String todayPrice) {
        this.todayPrice = todayPrice;
    }

    public String getTomorrowPrice() {
        return tomorrowPrice;
    }

    public void setTomorrowPrice(String tomorrowPrice) {
        this.tomorrowPrice = tomorrowPrice;
    }

    public String getWeekPrice() {
        return weekPrice;
    }

    public void setWeekPrice(String weekPrice) {
        this.weekPrice = weekPrice;
    }

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Overwrites without any check.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
