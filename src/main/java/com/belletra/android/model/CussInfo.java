/*
 * Holds one passenger's check-in and boarding-pass record. It covers names, flight, departure and
 * arrival places, seat, cabin, gate, barcodes, ticket, document and loyalty numbers, the system
 * result and timestamps. All fields are strings with plain getters and setters, and none is
 * derived from another. Related values, such as the Chinese and English names or the departure
 * date and time, must each be set on their own. The class is Serializable, so the lists of it held
 * in CussQueryResult can be serialized with that object.
 */
package com.belletra.android.model;

import java.io.Serializable;

public class CussInfo implements Serializable {
	/**
	 * Fixed at 1, so the serialized form keeps the same id when fields are added. Changing this
	 * number makes copies written earlier fail to load.
	 */
	private static final long serialVersionUID = 1L;

	// 乘客姓名(中文)
	private String name_ch;

	// 乘客姓名(英文)
	private String name_en;

	// 航班的出发地编码
	private String departure;

	// 航班的出发地名称(中文)
	private String departure_cn;

	// 航班的出发地名称(英文)
	private String departure_en;

	// 航空公司编码
	private String airlinecode;

	// 航班号
	private String airlineNo;

	// 乘客姓名
	private String passName;

	// 航班起飞时间
	private String deptime;

	// 航班起飞日期
	private String depdate;

	// 目的地，对应目的地的三字码
	private String arrival;

	// 目的地，对应目的地的中文名
	private String arrival_cn;

	// 目的地，对应目的地的英文名
	private String arrival_en;

	// 座位
	private String seatNo;

	// 舱位
	private String cabin;

	// 乘机登机口
	private String gateNo;

	// 额外说明
	private String extra;

	// bp提示
	private String bdt;

	// 机票识别号
	private String BPNR;

	// 条形码
	private String barcode;

	// 登机牌条形码
	private String bcbpBarcode;

	// 证件号码
	private String certNo;

	// 证件号码代码
	private String certcode;

	// 常旅客卡号
	private String ffpNo;

	// 常旅客代码
	private String ffpcode;

	// 票号
	private String etNo;

	// 票号标志
	private String etflag;

	// 记录编号
	private String recNo;

	// 系统返回的结果
	private String result;

	// 机场代码
	private String orgId;

	// 段落索引
	private String segIndex;

	// 登机序号
	private String bordingNo;

	// 验证码
	private String verifyNo;

	// 创建时间
	private String createDateTime;

	// 年份
	private String year;

	// 二维码信息
	private String streamInfo;

	// 基础舱位
	private String baseCabin;

	// 主机条形码
	private String hostBarcode;

	// 电话号码
	private String mobileNo;

	/**
	 * Like every other field, this stays null until its setter runs, because no constructor or
	 * default value fills it.
	 */
	private String pwId;

	private String prName;
	
	private String pwDateTime;

	public String getPwId() {
		return pwId;
	}

	public void setPwId(String pwId) {
		this.pwId = pwId;
	}

	public String getPrName() {
		return prName;
	}

	public void setPrName(String prName) {
		this.prName = prName;
	}

	// 用户ID
	private String userId;

	// 起飞时间
	private String takeoffDateTime;

	/**
	 * name_ch, name_en and passName are three independent fields, and setting one leaves the
	 * others unchanged. Code that shows a name must choose which one to read.
	 */
	public String getName_ch() {
		return name_ch;
	}

	public void setName_ch(String name_ch) {
		this.name_ch = name_ch;
	}

	public String getPassName() {
		return passName;
	}

	public void setPassName(String passName) {
		this.passName = passName;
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

	/**
	 * deptime and depdate hold the time and the date separately as text, and takeoffDateTime is a
	 * third, independent value. Nothing here joins them or checks them against each other.
	 */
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

	/**
	 * departure and arrival hold codes, while the _cn and _en variants hold names. They are set
	 * one at a time, so they can disagree if a caller updates only some of them.
	 */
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

	/**
	 * The field BPNR is upper case, so the setter's parameter bPNR differs from it and the
	 * assignment needs no this.
	 */
	public String getBPNR() {
		return BPNR;
	}

	public void setBPNR(String bPNR) {
		BPNR = bPNR;
	}

	/**
	 * barcode, bcbpBarcode and hostBarcode are three separate strings. No method converts between
	 * them, so each must be filled on its own.
	 */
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

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	/**
	 * segIndex and year are numbers kept as strings. Compare them only after parsing, since as
	 * text "10" sorts before "9".
	 */
	public String getSegIndex() {
		return segIndex;
	}

	public void setSegIndex(String segIndex) {
		this.segIndex = segIndex;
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

	/**
	 * streamInfo is stored verbatim; this class only keeps it and does no decoding.
	 */
	public String getStreamInfo() {
		return streamInfo;
	}

	public void setStreamInfo(String streamInfo) {
		this.streamInfo = streamInfo;
	}

	/**
	 * result keeps the returned value as a raw string, and this class does not interpret it.
	 */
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

	/**
	 * userId and takeoffDateTime are declared in the middle of the accessors. They still serialize
	 * like every other field, since they are neither static nor transient.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTakeoffDateTime() {
		return takeoffDateTime;
	}

	public void setTakeoffDateTime(String takeoffDateTime) {
		this.takeoffDateTime = takeoffDateTime;
	}

	public String getVerifyNo() {
		return verifyNo;
	}

	public void setVerifyNo(String verifyNo) {
		this.verifyNo = verifyNo;
	}

	/**
	 * Returns null until setPwDateTime has been called, because no default time is filled in.
	 */
	public String getPwDateTime() {
		return pwDateTime;
	}

	public void setPwDateTime(String pwDateTime) {
		this.pwDateTime = pwDateTime;
	}

}
