/*
 * Serializable bean of fourteen string fields describing one flight segment, each null until set
 * and exposed through plain accessors. Take-off date and take-off time are separate strings that
 * are never combined or parsed here. segIndex and tktNo have the same names and type as fields of
 * CussFlightPassagerInfo, but nothing in this class links the two.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * One flight segment that can be checked in.
 */
public class CussSeg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String segIndex;
    private String segType;
    private String tktNo;
    private String airline;
    private String flightNo;
    private String cabin;
    private String departure;
    private String arrival;
    private String deCity;
    private String arCity;
    /**
     * Date and time are stored apart as text, and their formats are not checked.
     */
    private String takeoffDate;
    private String takeoffTime;
    private String bpnr;
    private String cpnr;

    public String getSegIndex() {
        return segIndex;
    }

    public void setSegIndex(String segIndex) {
        this.segIndex = segIndex;
    }

    public String getSegType() {
        return segType;
    }

    public void setSegType(String segType) {
        this.segType = segType;
    }

    public String getTktNo() {
        return tktNo;
    }

    public void setTktNo(String tktNo) {
        this.tktNo = tktNo;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getCabin() {
        return cabin;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getArrival() {
        return arrival;
    }

    public void setArrival(String arrival) {
        this.arrival = arrival;
    }

    public String getDeCity() {
        return deCity;
    }

    public void setDeCity(String deCity) {
        this.deCity = deCity;
    }

    public String getArCity() {
        return arCity;
    }

    public void setArCity(String arCity) {
        this.arCity = arCity;
    }

    public String getTakeoffDate() {
        return takeoffDate;
    }

    public void setTakeoffDate(String takeoffDate) {
        this.takeoffDate = takeoffDate;
    }

    public String getTakeoffTime() {
        return takeoffTime;
    }

    public void setTakeoffTime(String takeoffTime) {
        this.takeoffTime = takeoffTime;
    }

    public String getBpnr() {
        return bpnr;
    }

    public void setBpnr(String bpnr) {
        this.bpnr = bpnr;
    }

    public String getCpnr() {
        return cpnr;
    }

    public void setCpnr(String cpnr) {
        this.cpnr = cpnr;
    }
}
