/*
 * Holds sixteen String fields per segment behind plain accessors; no amount, date or code is
 * computed or checked, so the object mirrors exactly what was set.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Passenger segment that can be refunded or rescheduled, with fees and rule text.
 */
public class RefundInfo implements Serializable {

    /**
     * Fixed at 1L so instances written before a field change still deserialize, with new fields
     * null.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Passenger type is free text; the class lists no allowed values.
     */
    private String passengerType;
    /**
     * Flight number and airline code are separate; the number is not split to fill the code.
     */
    private String flightNo;
    private String airlineCompanyCode;
    private String cabinCode;
    /**
     * Each end has a name and a code kept separately; setting one leaves the other as it was, so
     * they can disagree.
     */
    private String departureAirport;
    private String departureAirportCode;
    private String arrivalAirport;
    private String arrivalAirportCode;
    /**
     * Dates are strings with no format or order check, so an arrival earlier than departure is
     * stored without complaint.
     */
    private String departureDate;
    private String arrivalDate;
    /**
     * The three amounts are set one by one and none is computed from the others; setting apply to
     * "1000" and fee to "100" leaves the third field null until a caller sets it.
     */
    private String applyMoney;
    private String procedureFee;
    private String returnMoney;
    /**
     * Rule text is stored whole, with no length limit in this class.
     */
    private String ruleExlain;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getAirlineCompanyCode() {
        return airlineCompanyCode;
    }

    public void setAirlineCompanyCode(String airlineCompanyCode) {
        this.airlineCompanyCode = airlineCompanyCode;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public String getDepartureAirport() {
        return departureAirport;
    }

    public void setDepartureAirport(String departureAirport) {
        this.departureAirport = departureAirport;
    }

    public String getDepartureAirportCode() {
        return departureAirportCode;
    }

    public void setDepartureAirportCode(String departureAirportCode) {
        this.departureAirportCode = departureAirportCode;
    }

    public String getArrivalAirport() {
        return arrivalAirport;
    }

    public void setArrivalAirport(String arrivalAirport) {
        this.arrivalAirport = arrivalAirport;
    }

    public String getArrivalAirportCode() {
        return arrivalAirportCode;
    }

    public void setArrivalAirportCode(String arrivalAirportCode) {
        this.arrivalAirportCode = arrivalAirportCode;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(String applyMoney) {
        this.applyMoney = applyMoney;
    }

    public String getProcedureFee() {
        return procedureFee;
    }

    public void setProcedureFee(String procedureFee) {
        this.procedureFee = procedureFee;
    }

    public String getReturnMoney() {
        return returnMoney;
    }

    public void setReturnMoney(String returnMoney) {
        this.returnMoney = returnMoney;
    }

    public String getRuleExlain() {
        return ruleExlain;
    }

    /**
     * Null or empty text is accepted here as in the other setters.
     */
    public void setRuleExlain(String ruleExlain) {
        this.ruleExlain = ruleExlain;
    }
}
