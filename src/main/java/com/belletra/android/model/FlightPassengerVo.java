/*
 * Holds nine String properties for a passenger form behind plain getters and setters with no
 * checks, so blank or null entries pass through unchanged.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Passenger being entered for a new booking.
 */
public class FlightPassengerVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    /**
     * Kept separately from name; neither is filled in from the other.
     */
    private String englishName;
    private String type;
    private String certType;
    /**
     * Certificate type and number are independent strings; no format check ties the number to the
     * type.
     */
    private String certNo;
    private String nationality;
    /**
     * Counts are held as text, so "2" and "02" differ here and a caller comparing them must parse
     * first; the go and return values are not linked.
     */
    private String goInsuranceNum;
    private String returnInsuranceNum;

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

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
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

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getGoInsuranceNum() {
        return goInsuranceNum;
    }

    public void setGoInsuranceNum(String goInsuranceNum) {
        this.goInsuranceNum = goInsuranceNum;
    }

    public String getReturnInsuranceNum() {
        return returnInsuranceNum;
    }

    /**
     * Setting a return count does not require a go count; either may stay null.
     */
    public void setReturnInsuranceNum(String returnInsuranceNum) {
        this.returnInsuranceNum = returnInsuranceNum;
    }
}
