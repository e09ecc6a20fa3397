/*
 * A subclass of AirportTraficInfo that adds only a serialVersionUID of 1L.
 */
package com.belletra.android.model;

/**
 * 轨交的详细信息对象
 */
public class TrainListInformation extends AirportTraficInfo {
    private static final long serialVersionUID = 1L;
}
