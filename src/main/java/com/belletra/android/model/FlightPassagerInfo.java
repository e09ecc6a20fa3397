/*
 * Holds fourteen String properties for one passenger record behind plain accessors; nothing is
 * derived, so values read back exactly as last set, or null.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Passenger of an existing order with ticket, price and insurance details.
 */
public class FlightPassagerInfo implements Serializable {

    /**
     * Fixed at 1L so serialized instances stay readable after fields change; new fields
     * deserialize as null.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String type;
    private String certType;
    private String certNo;
    /**
     * Ticket number and status are stored independently; setting a number does not change the
     * status string.
     */
    private String etNo;
    private String ticketSts;
    /**
     * Ticket, construction and baf prices are separate strings with no total kept here; "500" and
     * "50" give 550 only after a caller parses them, while joining the strings gives "50050".
     */
    private String ticketPrice;
    private String constructionPrice;
    private String bafPrice;
    /**
     * The four insurance fields are not tied together, so a code can be present while the number
     * or status is null.
     */
    private String insurance;
    private String insuranceCode;
    private String insuranceNum;
    private String insuranceSts;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getEtNo() {
        return etNo;
    }

    public void setEtNo(String etNo) {
        this.etNo = etNo;
    }

    public String getTicketSts() {
        return ticketSts;
    }

    public void setTicketSts(String ticketSts) {
        this.ticketSts = ticketSts;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(String ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getConstructionPrice() {
        return constructionPrice;
    }

    public void setConstructionPrice(String constructionPrice) {
        this.constructionPrice = constructionPrice;
    }

    public String getBafPrice() {
        return bafPrice;
    }

    public void setBafPrice(String bafPrice) {
        this.bafPrice = bafPrice;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getInsuranceCode() {
        return insuranceCode;
    }

    public void setInsuranceCode(String insuranceCode) {
        this.insuranceCode = insuranceCode;
    }

    public String getInsuranceNum() {
        return insuranceNum;
    }

    public void setInsuranceNum(String insuranceNum) {
        this.insuranceNum = insuranceNum;
    }

    public String getInsuranceSts() {
        return insuranceSts;
    }

    /**
     * Null and empty strings are accepted here just as in the other setters.
     */
    public void setInsuranceSts(String insuranceSts) {
        this.insuranceSts = insuranceSts;
    }
}
