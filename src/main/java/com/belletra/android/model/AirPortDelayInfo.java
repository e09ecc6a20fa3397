/*
 * Serializable bean for one airport: its code, its name and two delay figures, all plain strings
 * that stay null until set.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Departure/arrival delay figures of one airport.
 */
public class AirPortDelayInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String airport;
    private String airportName;
    /**
     * Both delay figures are stored as text and are not parsed as numbers here.
     */
    private String deplayIn;
    private String deplayOut;

    public String getAirport() {
        return airport;
    }

    public void setAirport(String airport) {
        this.airport = airport;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getDeplayIn() {
        return deplayIn;
    }

    public void setDeplayIn(String deplayIn) {
        this.deplayIn = deplayIn;
    }

    public String getDeplayOut() {
        return deplayOut;
    }

    public void setDeplayOut(String deplayOut) {
        this.deplayOut = deplayOut;
    }
}
