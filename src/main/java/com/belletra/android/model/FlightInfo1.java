/*
 * Serializable bean for one flight's schedule and live status: date, airline, flight number,
 * airports with their codes, terminals, and three sets of departure and arrival times (scheduled,
 * expected and actual). Every value is a String set and read through its own accessor pair, with
 * no parsing, cross-checks or derived fields. For example, realDeptTime may be null while
 * expectedDeptTime is set. Instances start with all fields null.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 *航班信息类
 * 
 *
 */
public class FlightInfo1 implements Serializable {

	/**
	 * Fixed at 1L, so adding fields keeps older serialized instances readable, with the new fields
	 * left null; getSerialversionuid returns this same constant.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 出发日期（yyyy-MM-dd）
	 */
	private String deptDate;

	/**
	 * 航空公司
	 */
	private String flightCompany;
	
	/**
	 * 航班号
	 */
	private String flightNum;

	/**
	 * 出发机场
	 */
	private String deptAirport;

	/**
	 * 出发机场code
	 */
	private String flightDepcode;
	
	/**
	 * 到达机场
	 */
	private String arrAirport;

	/**
	 * 到达机场code
	 */
	private String flightArrcode;
	
	/**
	 * 出发时间
	 */
	private String deptTime;

	/**
	 * 到达时间
	 */
	private String arrTime;

	/**
	 * 预计起飞时间
	 */
	private String expectedDeptTime;
	
	/**
	 * 预计到达时间
	 */
	private String expectedArrTime;
	
	/**
	 * 实际起飞时间
	 */
	private String realDeptTime;

	/**
	 * 实际到达时间
	 */
	private String realArrTime;

	/**
	 * 航班起飞航站楼
	 */
	private String flightTerminal;
	
	/**
	 * 航班到达航站楼
	 */
	private String flightHTerminal;

	/**
	 * 航班状态
	 */
	private String flightState;

	/**
	 * 航班id
	 */
	private String id;

	/**
	 * 航空公司航班号（航班动态列表）
	 */
	private String companyNum;

	/**
	 * The yyyy-MM-dd shape is not enforced by the setter; parsing with that pattern throws on null
	 * or on any other shape, so callers must check first.
	 */
	public String getDeptDate() {
		return deptDate;
	}

	public void setDeptDate(String deptDate) {
		this.deptDate = deptDate;
	}

	public String getFlightCompany() {
		return flightCompany;
	}

	public void setFlightCompany(String flightCompany) {
		this.flightCompany = flightCompany;
	}

	public String getFlightNum() {
		return flightNum;
	}

	public void setFlightNum(String flightNum) {
		this.flightNum = flightNum;
	}

	public String getFlightDepcode() {
		return flightDepcode;
	}

	public void setFlightDepcode(String flightDepcode) {
		this.flightDepcode = flightDepcode;
	}

	public String getFlightArrcode() {
		return flightArrcode;
	}

	public void setFlightArrcode(String flightArrcode) {
		this.flightArrcode = flightArrcode;
	}

	public String getDeptAirport() {
		return deptAirport;
	}

	public void setDeptAirport(String deptAirport) {
		this.deptAirport = deptAirport;
	}

	public String getArrAirport() {
		return arrAirport;
	}

	public void setArrAirport(String arrAirport) {
		this.arrAirport = arrAirport;
	}

	/**
	 * Scheduled value, independent of the expected and real times; any delay, meaning the gap
	 * between this and realDeptTime, is worked out by the caller.
	 */
	public String getDeptTime() {
		return deptTime;
	}

	public void setDeptTime(String deptTime) {
		this.deptTime = deptTime;
	}

	public String getArrTime() {
		return arrTime;
	}

	public void setArrTime(String arrTime) {
		this.arrTime = arrTime;
	}

	public String getExpectedDeptTime() {
		return expectedDeptTime;
	}

	public void setExpectedDeptTime(String expectedDeptTime) {
		this.expectedDeptTime = expectedDeptTime;
	}

	public String getExpectedArrTime() {
		return expectedArrTime;
	}

	public void setExpectedArrTime(String expectedArrTime) {
		this.expectedArrTime = expectedArrTime;
	}

	public String getRealDeptTime() {
		return realDeptTime;
	}

	public void setRealDeptTime(String realDeptTime) {
		this.realDeptTime = realDeptTime;
	}

	public String getRealArrTime() {
		return realArrTime;
	}

	public void setRealArrTime(String realArrTime) {
		this.realArrTime = realArrTime;
	}

	public String getFlightTerminal() {
		return flightTerminal;
	}

	public void setFlightTerminal(String flightTerminal) {
		this.flightTerminal = flightTerminal;
	}

	public String getFlightHTerminal() {
		return flightHTerminal;
	}

	public void setFlightHTerminal(String flightHTerminal) {
		this.flightHTerminal = flightHTerminal;
	}

	/**
	 * Status text passed through as given; no mapping to codes or an enum happens here.
	 */
	public String getFlightState() {
		return flightState;
	}

	public void setFlightState(String flightState) {
		this.flightState = flightState;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompanyNum() {
		return companyNum;
	}

	public void setCompanyNum(String companyNum) {
		this.companyNum = companyNum;
	}

	/**
	 * Static, so JavaBeans introspection does not list it as an instance property; it returns the
	 * 1L used for serialization.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
