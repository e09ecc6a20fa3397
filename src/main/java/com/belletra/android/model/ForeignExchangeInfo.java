/*
 * Holds four String fields for a rate row behind plain accessors, with no parsing or checks.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Exchange rate of one currency.
 */
public class ForeignExchangeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String currencyName;
    private String code;
    /**
     * Buy and sell prices are unrelated text here; nothing checks that either is numeric or
     * compares them, so callers must parse before any arithmetic.
     */
    private String buyPrice;
    private String sellPrice;

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }
}
