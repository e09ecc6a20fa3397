/*
 * Holds six String fields for one flight entry behind plain accessors with no parsing, so each
 * value reads back exactly as set.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Flight to pick someone up from.
 */
public class MeetRemindInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String flightNumber;
    /**
     * Stored as text with no date format imposed.
     */
    private String flightData;
    /**
     * Up and down times are independent strings; no check keeps the down time after the up time.
     */
    private String flightUpTime;
    private String flightDownTime;
    /**
     * Departure and destination can hold the same value, since nothing compares them.
     */
    private String departure;
    private String destination;

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getFlightData() {
        return flightData;
    }

    public void setFlightData(String flightData) {
        this.flightData = flightData;
    }

    public String getFlightUpTime() {
        return flightUpTime;
    }

    public void setFlightUpTime(String flightUpTime) {
        this.flightUpTime = flightUpTime;
    }

    public String getFlightDownTime() {
        return flightDownTime;
    }

    public void setFlightDownTime(String flightDownTime) {
        this.flightDownTime = flightDownTime;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getDestination() {
        return destination;
    }

    /**
     * Overwrites the field with no validation.
     */
    public void setDestination(String destination) {
        this.destination = destination;
    }
}
