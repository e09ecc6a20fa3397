/*
 * Holds a flat set of check-in values (ticket, passenger, flight, seat, barcode and certificate
 * fields) as plain mutable properties, each a private field with a get/set pair and no other
 * logic. Nothing is validated, defaulted or derived, so every field stays null until a caller sets
 * it, and each getter returns exactly what its setter last stored. Times come in two forms:
 * Calendar for pwDateTime and takeoffDateTime, and free-form String for the rest. The single
 * ticket and passenger values sit beside list forms that are set separately. Which fields must be
 * filled, and in what order, is decided by callers outside this class.
 */
package com.belletra.android.checkin;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Only the implicit no-argument constructor exists, so an instance starts empty and is filled
 * through the setters.
 */
public class SeatMapRSCussRequest {
	/**
	 * 预留活动序列号
	 */
	private String pwId;
	/**
	 * Kept as a Calendar, which is mutable, and neither accessor copies it, so a caller that
	 * changes the returned or passed-in object also changes this request's value.
	 */
	private Calendar pwDateTime;
	/**
	 * Has the same handling as pwDateTime: the setter keeps the caller's instance, so later edits
	 * to that instance show through getTakeoffDateTime.
	 */
	private Calendar takeoffDateTime;
	/*
	 * 白名单验证码
	 */
	private String verifyNo;
	private String extra;
	/*
	 * 手机号码
	 */
	private String mobileNo;
	/*
	 * sub ticket no
	 */
	private String tktno;
	/*
	 * current legindex
	 */
	private String segIndex;
	/*
	 * current passName
	 */
	private String passName;
	/*
	 * all passName string split by ","
	 */
	private ArrayList<String> passNameArray;
	/**
	 * Stored by reference like passNameArray; the class does not check that its size or order
	 * matches passNameArray or that tktno is one of its entries.
	 */
	private ArrayList<String> tktnoArray;
	/*
	 * return result of request
	 */
	private String result;
	/*
	 * the org
	 */
	private String org;
	/*
	 * the airline
	 */
	private String airline;
	/*
	 * the orgId
	 */
	private String orgId;
	private String symbols;
	private String language;
	private String userId;
	/*
	 * checkin record no
	 */
	private String recNo;
	/*
	 * service response base64coding streaminfo
	 */
	private String streamInfo;
	/*
	 * barcode
	 */
	private String barcode;
	/*
	 * mss host barcode
	 */
	private String hostBarcode;
	/*
	 * mss barcode
	 */
	private String bcbpBarcode;
	/*
	 * mss bpnr
	 */
	private String BPNR;
	/*
	 * mss year
	 */
	private String year;
	/*
	 * mss certCode
	 */
	private String certcode;
	/*
	 * mss certNo
	 */
	private String certNo;
	/**
	 * Kept as a raw String, unlike the Calendar fields, so its format is whatever the caller
	 * stored and nothing here parses or checks it.
	 */
	private String createDateTime;
	private String etflag;
	private String etNo;
	private String ffpcode;
	private String ffpNo;
	/*
	 * business passenger name
	 */
	private String name_ch;
	/*
	 * FIRST NAME
	 */
	private String name_en;
	/*
	 * business cabin
	 */
	private String baseCabin;
	private String airlinecode;
	private String airlineNo;
	/**
	 * deptime and depdate are separate unchecked Strings, so turning them into one point in time
	 * is left to the caller.
	 */
	private String deptime;
	private String depdate;
	private String cabin;
	/*
	 * business departure
	 */
	private String departure;
	/*
	 * business arrival
	 */
	private String arrival;
	/*
	 * business departure chinese
	 */
	private String departure_cn;
	/*
	 * business departure english
	 */
	private String departure_en;
	/*
	 * business arrival chinese
	 */
	private String arrival_cn;
	/*
	 * business arrival english
	 */
	private String arrival_en;
	private String bordingNo;
	private String gateNo;
	private String bdt;
	/*
	 * business seatno
	 */
	private String seatNo;
	/*
	 * business departure plane type
	 */
	private String planeType;

	public String getTktno() {
		return tktno;
	}

	/**
	 * Sets only the single ticket value and leaves tktnoArray as it was, so the two can disagree
	 * until both are set.
	 */
	public void setTktno(String tktno) {
		this.tktno = tktno;
	}

	public String getSegIndex() {
		return segIndex;
	}

	public void setSegIndex(String segIndex) {
		this.segIndex = segIndex;
	}

	public String getPassName() {
		return passName;
	}

	/**
	 * Updates only the current name. passNameArray is not rebuilt or checked, so a caller that
	 * splits a comma-separated string must set both itself.
	 */
	public void setPassName(String passName) {
		this.passName = passName;
	}

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public String getAirline() {
		return airline;
	}

	public void setAirline(String airline) {
		this.airline = airline;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getSymbols() {
		return symbols;
	}

	public void setSymbols(String symbols) {
		this.symbols = symbols;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns the live list, not a copy, so add or remove calls on the result change this
	 * request's contents.
	 */
	public ArrayList<String> getTktnoArray() {
		return tktnoArray;
	}

	/**
	 * Keeps the caller's list itself, and null is accepted, in which case getTktnoArray returns
	 * null.
	 */
	public void setTktnoArray(ArrayList<String> tktnoArray) {
		this.tktnoArray = tktnoArray;
	}

	public ArrayList<String> getPassNameArray() {
		return passNameArray;
	}

	/**
	 * Keeps the caller's list, so later edits the caller makes to that list are visible through
	 * getPassNameArray.
	 */
	public void setPassNameArray(ArrayList<String> passNameArray) {
		this.passNameArray = passNameArray;
	}

	public String getPlaneType() {
		return planeType;
	}

	public void setPlaneType(String planeType) {
		this.planeType = planeType;
	}

	public String getName_ch() {
		return name_ch;
	}

	public void setName_ch(String name_ch) {
		this.name_ch = name_ch;
	}

	public String getName_en() {
		return name_en;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public String getAirlinecode() {
		return airlinecode;
	}

	public void setAirlinecode(String airlinecode) {
		this.airlinecode = airlinecode;
	}

	public String getAirlineNo() {
		return airlineNo;
	}

	public void setAirlineNo(String airlineNo) {
		this.airlineNo = airlineNo;
	}

	public String getDeptime() {
		return deptime;
	}

	public void setDeptime(String deptime) {
		this.deptime = deptime;
	}

	public String getDepdate() {
		return depdate;
	}

	public void setDepdate(String depdate) {
		this.depdate = depdate;
	}

	public String getCabin() {
		return cabin;
	}

	public void setCabin(String cabin) {
		this.cabin = cabin;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getDeparture_cn() {
		return departure_cn;
	}

	public void setDeparture_cn(String departure_cn) {
		this.departure_cn = departure_cn;
	}

	public String getDeparture() {
		return departure;
	}

	public void setDeparture(String departure) {
		this.departure = departure;
	}

	public String getDeparture_en() {
		return departure_en;
	}

	public void setDeparture_en(String departure_en) {
		this.departure_en = departure_en;
	}

	public String getArrival_cn() {
		return arrival_cn;
	}

	public void setArrival_cn(String arrival_cn) {
		this.arrival_cn = arrival_cn;
	}

	public String getArrival_en() {
		return arrival_en;
	}

	public void setArrival_en(String arrival_en) {
		this.arrival_en = arrival_en;
	}

	public String getArrival() {
		return arrival;
	}

	public void setArrival(String arrival) {
		this.arrival = arrival;
	}

	public String getBordingNo() {
		return bordingNo;
	}

	public void setBordingNo(String bordingNo) {
		this.bordingNo = bordingNo;
	}

	public String getGateNo() {
		return gateNo;
	}

	public void setGateNo(String gateNo) {
		this.gateNo = gateNo;
	}

	public String getBdt() {
		return bdt;
	}

	public void setBdt(String bdt) {
		this.bdt = bdt;
	}

	public String getSeatNo() {
		return seatNo;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	public String getEtflag() {
		return etflag;
	}

	public void setEtflag(String etflag) {
		this.etflag = etflag;
	}

	public String getEtNo() {
		return etNo;
	}

	public void setEtNo(String etNo) {
		this.etNo = etNo;
	}

	public String getFfpNo() {
		return ffpNo;
	}

	public void setFfpNo(String ffpNo) {
		this.ffpNo = ffpNo;
	}

	public String getFfpcode() {
		return ffpcode;
	}

	public void setFfpcode(String ffpcode) {
		this.ffpcode = ffpcode;
	}

	public String getBPNR() {
		return BPNR;
	}

	/**
	 * The parameter bPNR differs in case from the field BPNR, so the bare assignment targets the
	 * field; renaming the parameter to BPNR would turn this into a self-assignment that never sets
	 * the field.
	 */
	public void setBPNR(String bPNR) {
		BPNR = bPNR;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getCertNo() {
		return certNo;
	}

	public void setCertNo(String certNo) {
		this.certNo = certNo;
	}

	public String getCertcode() {
		return certcode;
	}

	public void setCertcode(String certcode) {
		this.certcode = certcode;
	}

	public String getRecNo() {
		return recNo;
	}

	public void setRecNo(String recNo) {
		this.recNo = recNo;
	}

	public String getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(String createDateTime) {
		this.createDateTime = createDateTime;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getStreamInfo() {
		return streamInfo;
	}

	public void setStreamInfo(String streamInfo) {
		this.streamInfo = streamInfo;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getBaseCabin() {
		return baseCabin;
	}

	public void setBaseCabin(String baseCabin) {
		this.baseCabin = baseCabin;
	}

	public String getHostBarcode() {
		return hostBarcode;
	}

	public void setHostBarcode(String hostBarcode) {
		this.hostBarcode = hostBarcode;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getBcbpBarcode() {
		return bcbpBarcode;
	}

	public void setBcbpBarcode(String bcbpBarcode) {
		this.bcbpBarcode = bcbpBarcode;
	}

	public Calendar getTakeoffDateTime() {
		return takeoffDateTime;
	}

	public void setTakeoffDateTime(Calendar takeoffDateTime) {
		this.takeoffDateTime = takeoffDateTime;
	}

	public String getVerifyNo() {
		return verifyNo;
	}

	public void setVerifyNo(String verifyNo) {
		this.verifyNo = verifyNo;
	}

	/**
	 * Declared among the accessors, but it behaves like the other fields and stays null until
	 * setPrName is called.
	 */
	private String prName;

	public String getPrName() {
		return prName;
	}

	public void setPrName(String prName) {
		this.prName = prName;
	}

	public String getPwId() {
		return pwId;
	}

	public void setPwId(String pwId) {
		this.pwId = pwId;
	}

	/**
	 * 获得预留时间
	 * @return
	 */
	public Calendar getPwDateTime() {
		return pwDateTime;
	}

	public void setPwDateTime(Calendar pwDateTime) {
		this.pwDateTime = pwDateTime;
	}

}
