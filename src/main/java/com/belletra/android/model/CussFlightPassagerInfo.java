/*
 * Serializable bean of twelve string fields describing one passenger for check-in, each null until
 * set and reached through a plain getter and setter. Identifiers such as tktNo, etNo, certNo and
 * segIndex are all kept as text, so any numeric meaning is left to callers. No field is validated
 * or derived from another.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Check-in (CUSS) passenger: ticket, certificate, segment and airport of a passenger.
 */
public class CussFlightPassagerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String passName;
    private String certNo;
    private String tktNo;
    private String etNo;
    /**
     * The segment index is held as a string, so callers that compare or sort it must parse it
     * themselves.
     */
    private String segIndex;
    private String org;
    private String orgId;
    private String airline;
    private String symbols;
    private String mobilePhone;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassName() {
        return passName;
    }

    public void setPassName(String passName) {
        this.passName = passName;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getTktNo() {
        return tktNo;
    }

    public void setTktNo(String tktNo) {
        this.tktNo = tktNo;
    }

    public String getEtNo() {
        return etNo;
    }

    public void setEtNo(String etNo) {
        this.etNo = etNo;
    }

    public String getSegIndex() {
        return segIndex;
    }

    public void setSegIndex(String segIndex) {
        this.segIndex = segIndex;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getSymbols() {
        return symbols;
    }

    public void setSymbols(String symbols) {
        this.symbols = symbols;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
