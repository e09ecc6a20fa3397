/*
 * A subclass of AirportTraficInfo that adds only a serialVersionUID of 1L.
 */
package com.belletra.android.model;

/**
 * 出租车的详细信息对象
 */
public class TaxiInformation extends AirportTraficInfo {
    private static final long serialVersionUID = 1L;
}
