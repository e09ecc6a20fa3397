/*
 * Holds five String member fields behind plain accessors; nothing is validated.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Frequent flyer member: card id, name, sex, address and points.
 */
public class FreqyentFlyerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cid;
    private String name;
    private String sex;
    /**
     * The accessor pair follows this field's spelling, getAddreString and setAddreString, so code
     * binding by property name must use that spelling.
     */
    private String addreString;
    /**
     * Points are text, so summing or comparing them needs parsing first.
     */
    private String points;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddreString() {
        return addreString;
    }

    public void setAddreString(String addreString) {
        this.addreString = addreString;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
