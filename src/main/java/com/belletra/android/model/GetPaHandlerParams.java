/*
 * Mutable holder for request parameters grouped by name prefix: cussRequest_ fields, pass_ fields
 * holding single passenger values, segment_ fields for one segment, and the unprefixed baseCabin,
 * ffpNum, ffpAirline, seatNos, idInfo, idInfoType and timestamp. Each field is an independent
 * String, null until set, with no validation. Look-alike fields are not linked, so pass_name,
 * pass_name_ch and cussRequest_passName, or pass_ffpNumber and ffpNum, or pass_seatNo and seatNos,
 * can hold different values. The class is not Serializable and has only the implicit no-argument
 * constructor.
 */
package com.belletra.android.model;

public class GetPaHandlerParams {

	// 入参
	private String timestamp;

	/**
	 * The cussRequest_ fields are related by prefix only and the class assembles nothing from
	 * them, so a partly filled set leaves the rest null, and a consumer must handle that.
	 */
	private String cussRequest_org;

	private String cussRequest_userId;

	private String cussRequest_airline;

	private String cussRequest_passName;

	private String cussRequest_symbols;

	private String cussRequest_tktNo;

	private String cussRequest_orgId;

	/**
	 * The getter and setter keep this exact spelling, getCussRequest_anguage and
	 * setCussRequest_anguage, so any name-based mapping sees the property as cussRequest_anguage.
	 */
	private String cussRequest_anguage;

	/**
	 * Index held as text; no bounds are checked, and nothing ties it to the single group of
	 * segment_ fields.
	 */
	private String cussRequest_segIndex;

	public String getCussRequest_segIndex() {
		return cussRequest_segIndex;
	}

	public void setCussRequest_segIndex(String cussRequest_segIndex) {
		this.cussRequest_segIndex = cussRequest_segIndex;
	}

	public String getCussRequest_org() {
		return cussRequest_org;
	}

	public void setCussRequest_org(String cussRequest_org) {
		this.cussRequest_org = cussRequest_org;
	}

	public String getCussRequest_userId() {
		return cussRequest_userId;
	}

	public void setCussRequest_userId(String cussRequest_userId) {
		this.cussRequest_userId = cussRequest_userId;
	}

	public String getCussRequest_airline() {
		return cussRequest_airline;
	}

	public void setCussRequest_airline(String cussRequest_airline) {
		this.cussRequest_airline = cussRequest_airline;
	}

	public String getCussRequest_passName() {
		return cussRequest_passName;
	}

	public void setCussRequest_passName(String cussRequest_passName) {
		this.cussRequest_passName = cussRequest_passName;
	}

	public String getCussRequest_symbols() {
		return cussRequest_symbols;
	}

	public void setCussRequest_symbols(String cussRequest_symbols) {
		this.cussRequest_symbols = cussRequest_symbols;
	}

	public String getCussRequest_tktNo() {
		return cussRequest_tktNo;
	}

	public void setCussRequest_tktNo(String cussRequest_tktNo) {
		this.cussRequest_tktNo = cussRequest_tktNo;
	}

	public String getCussRequest_orgId() {
		return cussRequest_orgId;
	}

	public void setCussRequest_orgId(String cussRequest_orgId) {
		this.cussRequest_orgId = cussRequest_orgId;
	}

	public String getCussRequest_anguage() {
		return cussRequest_anguage;
	}

	public void setCussRequest_anguage(String cussRequest_anguage) {
		this.cussRequest_anguage = cussRequest_anguage;
	}

	/**
	 * These accessors use fields declared at the end of the class. Java resolves fields anywhere
	 * in the class body, so the position of those declarations does not affect behaviour.
	 */
	public String getPass_isUm() {
		return pass_isUm;
	}

	public void setPass_isUm(String pass_isUm) {
		this.pass_isUm = pass_isUm;
	}

	public String getPass_name_ch() {
		return pass_name_ch;
	}

	public void setPass_name_ch(String pass_name_ch) {
		this.pass_name_ch = pass_name_ch;
	}

	public String getPass_name() {
		return pass_name;
	}

	public void setPass_name(String pass_name) {
		this.pass_name = pass_name;
	}

	public String getPass_ffpNumber() {
		return pass_ffpNumber;
	}

	public void setPass_ffpNumber(String pass_ffpNumber) {
		this.pass_ffpNumber = pass_ffpNumber;
	}

	public String getPass_seatNo() {
		return pass_seatNo;
	}

	public void setPass_seatNo(String pass_seatNo) {
		this.pass_seatNo = pass_seatNo;
	}

	public String getSegment_depAirportCode() {
		return segment_depAirportCode;
	}

	public void setSegment_depAirportCode(String segment_depAirportCode) {
		this.segment_depAirportCode = segment_depAirportCode;
	}

	public String getSegment_flightNo() {
		return segment_flightNo;
	}

	public void setSegment_flightNo(String segment_flightNo) {
		this.segment_flightNo = segment_flightNo;
	}

	public String getSegment_cabin() {
		return segment_cabin;
	}

	public void setSegment_cabin(String segment_cabin) {
		this.segment_cabin = segment_cabin;
	}

	public String getSegment_arrAirportCode() {
		return segment_arrAirportCode;
	}

	public void setSegment_arrAirportCode(String segment_arrAirportCode) {
		this.segment_arrAirportCode = segment_arrAirportCode;
	}

	public String getSegment_depTime() {
		return segment_depTime;
	}

	public void setSegment_depTime(String segment_depTime) {
		this.segment_depTime = segment_depTime;
	}

	public String getBaseCabin() {
		return baseCabin;
	}

	public void setBaseCabin(String baseCabin) {
		this.baseCabin = baseCabin;
	}

	public String getFfpNum() {
		return ffpNum;
	}

	public void setFfpNum(String ffpNum) {
		this.ffpNum = ffpNum;
	}

	public String getFfpAirline() {
		return ffpAirline;
	}

	public void setFfpAirline(String ffpAirline) {
		this.ffpAirline = ffpAirline;
	}

	/**
	 * One String despite the plural name; if it carries several seats, splitting them is left to
	 * the caller.
	 */
	public String getSeatNos() {
		return seatNos;
	}

	public void setSeatNos(String seatNos) {
		this.seatNos = seatNos;
	}

	public String getIdInfo() {
		return idInfo;
	}

	public void setIdInfo(String idInfo) {
		this.idInfo = idInfo;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getIdInfoType() {
		return idInfoType;
	}

	public void setIdInfoType(String idInfoType) {
		this.idInfoType = idInfoType;
	}

	private String pass_isUm;

	private String pass_name_ch;

	private String pass_name;

	private String pass_ffpNumber;

	private String pass_seatNo;

	private String segment_depAirportCode;

	private String segment_flightNo;

	private String segment_cabin;

	private String segment_arrAirportCode;

	/**
	 * Free text with no format check, kept apart from timestamp.
	 */
	private String segment_depTime;

	private String baseCabin;

	private String ffpNum;

	private String ffpAirline;

	private String seatNos;

	private String idInfo;

	/**
	 * Set independently of idInfo, so changing one leaves the other unchanged.
	 */
	private String idInfoType;

}
