/*
 * Mutable holder for one segment: departure and arrival airport codes, flight number, cabin and
 * departure time. Every field is a string that stays null until set.
 */
package com.belletra.android.checkin;

/**
 * The flight segment part of a seat map request.
 */
public class SeatMapRSSegment {
    // 出发机场三字码
    private String depAirportCode = null;
    // 到达机场三字码
    private String arrAirportCode = null;
    // 航班号
    private String flightNo = null;
    // 舱位
    private String cabin = null;
    // 起飞时间
    private String depTime = null;

    /**
     * The no-argument constructor leaves every field null, so callers fill the object through the
     * setters.
     */
    public SeatMapRSSegment() {
    }

    public String getDepAirportCode() {
        return depAirportCode;
    }

    public void setDepAirportCode(String depAirportCode) {
        this.depAirportCode = depAirportCode;
    }

    public String getArrAirportCode() {
        return arrAirportCode;
    }

    public void setArrAirportCode(String arrAirportCode) {
        this.arrAirportCode = arrAirportCode;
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

    /**
     * The departure time is kept as text; no format is checked or parsed here.
     */
    public String getDepTime() {
        return depTime;
    }

    public void setDepTime(String depTime) {
        this.depTime = depTime;
    }
}
