/*
 * Describes one ground-transport line serving an airport: its type, route, interval, direction,
 * fares, operating time, stops, hints and phone number, each kept as free text. Instances are
 * plain Serializable holders with matching getters and setters. BusListInformation reuses every
 * field by extending this class.
 */
package com.belletra.android.model;

import java.io.Serializable;

public class AirportTraficInfo implements Serializable {

	/**
	 * Fixed at 1, so the serialized form keeps the same id when fields are added. The static
	 * getter near the end only returns this constant.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 巴士 | 出租车
	 */
	private String trafficType;
	
	/**
	 * 路线
	 */
	private String trafficLine;
	
	/**
	 * 候车间隔时间
	 */
	private String interTime;
	
	/**
	 * 机场代码
	 */
	private String airportCode;
	
	/**
	 * 方向
	 */
	private String drivingDirection;
	
	/**
	 * 提示
	 */
	private String hints;
	
	/**
	 * 费用
	 */
	private String lineFares;
	
	/**
	 * 线路名称
	 */
	private String LineName;
	
	/**
	 * 运行时间
	 */
	private String lineOpertionTime;
	
	/**
	 * 停靠站
	 */
	private String lineStops;
	
	/**
	 * 电话
	 */
	private String phoneNum;

	
	/**
	 * Intervals, fares and times all stay strings and are never parsed. Callers must convert them
	 * before doing arithmetic or sorting, because as text "10" sorts before "9".
	 */
	public String getInterTime() {
		return interTime;
	}

	public void setInterTime(String interTime) {
		this.interTime = interTime;
	}

	public String getAirportCode() {
		return airportCode;
	}

	public void setAirportCode(String airportCode) {
		this.airportCode = airportCode;
	}

	public String getDrivingDirection() {
		return drivingDirection;
	}

	public void setDrivingDirection(String drivingDirection) {
		this.drivingDirection = drivingDirection;
	}

	public String getHints() {
		return hints;
	}

	public void setHints(String hints) {
		this.hints = hints;
	}

	public String getLineFares() {
		return lineFares;
	}

	public void setLineFares(String lineFares) {
		this.lineFares = lineFares;
	}

	/**
	 * The field is spelled LineName with a capital L. The accessors still expose it as lineName,
	 * and the setter assigns it without this because the names differ in case.
	 */
	public String getLineName() {
		return LineName;
	}

	public void setLineName(String lineName) {
		LineName = lineName;
	}

	public String getLineOpertionTime() {
		return lineOpertionTime;
	}

	public void setLineOpertionTime(String lineOpertionTime) {
		this.lineOpertionTime = lineOpertionTime;
	}

	public String getLineStops() {
		return lineStops;
	}

	public void setLineStops(String lineStops) {
		this.lineStops = lineStops;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getTrafficLine() {
		return trafficLine;
	}

	public void setTrafficLine(String trafficLine) {
		this.trafficLine = trafficLine;
	}

	public String getTrafficType() {
		return trafficType;
	}

	public void setTrafficType(String trafficType) {
		this.trafficType = trafficType;
	}

	/**
	 * Static, so it is called on the class rather than on an instance, and it always returns 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	

   
}
