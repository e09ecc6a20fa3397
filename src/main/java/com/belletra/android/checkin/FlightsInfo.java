/*
 * Holds sixteen string fields that describe one passenger's flight segment. The constructor sets
 * them all at once through the setters, and each field can afterwards be read or replaced through
 * its own getter/setter pair. Nothing is validated, parsed or converted; every value, null
 * included, is stored exactly as given and returned unchanged. Because every parameter is a
 * String, the constructor's argument order is the only thing that puts each value in the right
 * field.
 */
package com.belletra.android.checkin;

public class FlightsInfo {
	
	private String date;
	
	private String segs;
	
	private String segIndex;
	
	private String segType;
	
	private String departure;
	
	private String arrival;
	
	/**
	 * Kept as a string; no date parsing happens here, so the format is whatever the caller passes
	 * in.
	 */
	private String takeoffDateTime;
	
	private String cabin;
	
	private String airline;
	
	private String flightNo;
	
	private String tktNo;
	
	private String bpnr;
	
	private String cpnr;
	
	/**
	 * Stored as text, so leading zeros or a leading plus sign survive.
	 */
	private String mobilePhone;
	
	private String passName;
	
	private String passType;
	
	/**
	 * All sixteen parameters are Strings, so swapping two of them, for example airline and
	 * flightNo, still compiles and silently stores each value in the other field.
	 */
	public FlightsInfo(String date,String segs,String segIndex,String segType,String departure,String arrival,
			String takeoffDateTime,String cabin,String airline,String flightNo,String tktNo,
			String bpnr,String cpnr,String mobilePhone,String passName,String passType){
		
		// Assignment goes through the setters, so any logic later added to a setter also applies
		// during construction.
		this.setDate(date);
		this.setSegs(segs);
		this.setSegIndex(segIndex);
		this.setSegType(segType);
		this.setDeparture(departure);
		this.setArrival(arrival);
		this.setTakeoffDateTime(takeoffDateTime);
		this.setCabin(cabin);
		this.setAirline(airline);
		this.setFlightNo(flightNo);
		this.setTktNo(tktNo);
		this.setBpnr(bpnr);
		this.setCpnr(cpnr);
		this.setMobilePhone(mobilePhone);
		this.setPassName(passName);
		this.setPassType(passType);
		
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setSegType(String segType) {
		this.segType = segType;
	}

	public String getSegType() {
		return segType;
	}

	public void setSegs(String segs) {
		this.segs = segs;
	}

	public String getSegs() {
		return segs;
	}

	public void setSegIndex(String segIndex) {
		this.segIndex = segIndex;
	}

	public String getSegIndex() {
		return segIndex;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public String getDeparture() {
		return departure;
	}

	public void setArrival(String arrival) {
		this.arrival = arrival;
	}

	public String getArrival() {
		return arrival;
	}

	public void setTakeoffDateTime(String takeoffDateTime) {
		this.takeoffDateTime = takeoffDateTime;
	}

	public String getTakeoffDateTime() {
		return takeoffDateTime;
	}

	public void setCabin(String cabin) {
		this.cabin = cabin;
	}

	public String getCabin() {
		return cabin;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public String getAirline() {
		return airline;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setTktNo(String tktNo) {
		this.tktNo = tktNo;
	}

	public String getTktNo() {
		return tktNo;
	}

	public void setBpnr(String bpnr) {
		this.bpnr = bpnr;
	}

	public String getBpnr() {
		return bpnr;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setCpnr(String cpnr) {
		this.cpnr = cpnr;
	}

	public String getCpnr() {
		return cpnr;
	}

	public void setPassName(String passName) {
		this.passName = passName;
	}

	public String getPassName() {
		return passName;
	}

	public void setPassType(String passType) {
		this.passType = passType;
	}

	public String getPassType() {
		return passType;
	}

}
