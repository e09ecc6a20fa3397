/*
 * Holds nine String fields for an order row behind plain accessors; values are kept exactly as
 * set, with null for anything never set.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * One row of the order list.
 */
public class OrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private String code;
    private String type;
    /**
     * Stored as free text; the class defines no set of allowed values.
     */
    private String sts;
    /**
     * Amount is a string, so sorting a list by it compares text: "100" sorts before "20" unless
     * the caller parses.
     */
    private String totalMoney;
    /**
     * Creation time is unparsed text; sorting by it as a string matches time order only if all
     * values share one fixed format.
     */
    private String createTime;
    /**
     * Airport codes are stored independently and may be equal; nothing compares them.
     */
    private String depAirportCode;
    private String arrAirportCode;
    private String flightOrgin;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getFlightOrgin() {
        return flightOrgin;
    }

    public void setFlightOrgin(String flightOrgin) {
        this.flightOrgin = flightOrgin;
    }
}
