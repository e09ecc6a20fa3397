/*
 * Holds twelve String search fields behind plain accessors; the class enforces none of the
 * combinations its fields imply and leaves that to whoever builds or reads the query.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Flight search criteria (ftype 1 = one way, 2 = round trip).
 */
public class FlightQryInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The setter accepts any string, and nothing here rejects values other than the two listed
     * above.
     */
    private String ftype;
    /**
     * City name and airport code are separate fields at both ends; setting a city does not set or
     * clear its code, so the pair can disagree.
     */
    private String departureCity;
    private String departureAirportCode;
    private String arrivalCity;
    private String arrivalAirportCode;
    /**
     * Dates are plain strings with no format or order check; a return date earlier than the
     * departure date is stored as given.
     */
    private String departureDate;
    /**
     * Stored regardless of ftype, so a one-way query still carries a return date unless the caller
     * clears it.
     */
    private String returnDate;
    /**
     * Code and display name for the cabin, and likewise for the airline below, are kept
     * independently.
     */
    private String cabinCode;
    private String cabinName;
    private String airlineCompany;
    private String airlineCompanyCode;
    private String timeZone;

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getDepartureCity() {
        return departureCity;
    }

    public void setDepartureCity(String departureCity) {
        this.departureCity = departureCity;
    }

    public String getDepartureAirportCode() {
        return departureAirportCode;
    }

    public void setDepartureAirportCode(String departureAirportCode) {
        this.departureAirportCode = departureAirportCode;
    }

    public String getArrivalCity() {
        return arrivalCity;
    }

    public void setArrivalCity(String arrivalCity) {
        this.arrivalCity = arrivalCity;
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

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public String getCabinCode() {
        return cabinCode;
    }

    public void setCabinCode(String cabinCode) {
        this.cabinCode = cabinCode;
    }

    public String getCabinName() {
        return cabinName;
    }

    public void setCabinName(String cabinName) {
        this.cabinName = cabinName;
    }

    public String getAirlineCompany() {
        return airlineCompany;
    }

    public void setAirlineCompany(String airlineCompany) {
        this.airlineCompany = airlineCompany;
    }

    public String getAirlineCompanyCode() {
        return airlineCompanyCode;
    }

    public void setAirlineCompanyCode(String airlineCompanyCode) {
        this.airlineCompanyCode = airlineCompanyCode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * Time zone text is stored as given and is not applied to the date fields.
     */
    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
