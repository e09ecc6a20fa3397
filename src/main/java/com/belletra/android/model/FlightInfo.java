/*
 * Plain mutable record of one flight segment's details: airline, flight number, airports and
 * cities with their codes, dates and times, cabin and fare figures, taxes and surcharges, insured
 * adult and child, contact, and order and payment status. Every scalar is a String that stays null
 * until its setter runs. No method parses, validates or derives one field from another, so related
 * fields such as departureDate and departureDateStr, or the adult and child fees, agree only if
 * the caller sets each. It implements Serializable and carries the nested flightCabinInfoList with
 * it, and toString prints a fixed subset of fields for logging.
 */
package com.belletra.android.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 航班信息类，用于保存航班详情
 * 
 */
public class FlightInfo implements Serializable{

	/**
	 * Fixed at 1L instead of being computed from the class shape, so adding a field does not by
	 * itself make previously serialized instances unreadable; a field missing from an older stream
	 * comes back null. Changing this number makes every earlier stream fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 提示信息
	 */
	private String promotionMessage;
	
	/**
	 * 中文舱位等级说明
	 */
	private String sLowestCabinCN;
	
	/**
	 * 单航段最大保险数量
	 */
	private String maxInsuranceNum;
	
	/**
	 * 保险价格
	 */
	private String insurancePrice;
	
	/**
	 * 出发日期
	 */
	private String departureDateStr;
	
	/**
	 * 出发时间
	 */
	private String departureTimeStr;
	
	/**
	 * 到达日期
	 */
	private String arrivalDateStr;
	
	/**
	 * 到达时间
	 */
	private String arrivalTimeStr;
	
	/**
	 * Has two accessor pairs, getpCode/setpCode and getPCode/setPCode, and both read and write
	 * this one field. JavaBeans naming turns them into two property names, pCode and PCode, so a
	 * value written through either spelling is seen through both.
	 */
	private String pCode;
	
	/**
	 * 是否是客票组单中的第一个航段
	 * 0:不是第一个 1:是第一个
	 */
	private String isFirst;
	
	/**
	 * 订单状态
	 */
	private String orderSts;
	
	/**
	 * 支付状态
	 */
	private String paySts;
	
	/**
	 * 是国内还是国际产品，0为国内，非0为国际
	 */
	private String prodType;
	
	/**
	 * 特殊要求
	 */
	private String rmk;
	
	/**
	 * 渠道来源
	 */
	private String source;
	
	/**
	 * 会员Id
	 */
	private String memberId;
	
	/**
	 * 成人保险人姓名
	 */
	private String adlut_name;
	
	/**
	 * 成人保险人证件类型
	 * 1:身份证,2:护照,3:军官证,4:台湾身份证,5:港澳身份证
	 */
	private String adlut_card_type;
	
	/**
	 * 成人保险人证件号码
	 */
	private String adlut_card_number;
	
	/**
	 * 儿童保险人姓名
	 */
	private String child_name;
	
	/**
	 * 儿童保险人证件类型
	 */
	private String child_card_type;
	
	/**
	 * 儿童保险人证件号码
	 */
	private String child_card_number;
	
	/**
	 * 航班联系人
	 */
	private String flight_contact;
	
	/**
	 * 航班联系人电话
	 */
	private String flight_phoe;
	
	/**
	 * 航空公司
	 */
	private String airlineCompany;
	
	/**
	 * 航空公司Code
	 */
    private String airlineCompanyCode;
    
    /**
     * 机场名称
     */
    private String arrivalAirport;
    
    /**
     * 到达时间（年、月、日）
     */
    private String arrivalDate;
    
    /**
     * 到达时间（时、分、秒）
     */
    private String arrivalTime;
    
    /**
     * 机场名称
     */
    private String departureAirport;
    
    /**
     * 起飞时间（年、月、日）
     */
    private String departureDate;
    
    /**
     * 起飞时间（时、分、秒）
     */
    private String departureTime;
    
    /**
     * 经济舱折扣Y
     */
    private String lowestCabin;
    
    /**
     * 經濟艙折扣Code
     */
    private String lowestCabinCode;
    
    /**
     * 经济舱折扣率X
     */
    private String lowestDiscount;
    
    /**
     * 經濟艙報價Y
     */
    private String lowestPrice;
    
    /**
     * 机型
     */
    private String plantype;
    
    /**
     * 经济舱舱位数
     */
    private String lowestSeatNum;
    
    /**
     * 经济舱全价Y
     */
    private String cabinYPrice;
	
    /**
     * 航班号
     */
    private String flightNo;
    
    /**
     * 到达机场（三码）
     */
    private String arrivalAirportCode;
    
    /**
     * 出发机场（三码）
     */
    private String departureAirportCode;
    
    /**
     * 需要购买的舱位信息列表
     */
    private ArrayList<FlightCabinInfo> flightCabinInfoList;
    
    /**
     * 申请的舱位价格（单人单程含税）
     */
    private String applyCabinPrice;
    
    /**
     * 单人单程L价格
     */
    private String standerPrice;
    
    /**
     * 餐食
     */
    private String meal;
    
    /**
     * 出发城市Code
     */
    private String departureCityCode;
    
    /**
     * 出发城市
     */
    private String departureCity;
    
    /**
     * 到达城市Code
     */
    private String arrivalCityCode;
    
    /**
     * 到达城市
     */
    private String  arrivalCity;
    
    /**
     * 时差
     */
    private String timeZone;
    
    /**
     * 航班来源
     */
    private String ftype;
    
    /**
     * 建设机场费
     */
    private String constructionFee;
    
    /**
     * 燃油附加费
     */
    private String adulBaf;
    
    /**
     * 儿童建设机场费
     */
    private String childConstructionFee;
    
    /**
     * 儿童燃油附加费
     */
    private String childBaf;
    
    /**
     * 儿童舱位信息
     */
    private String lowestChildTicket;
    
    /**
     * 儿童补助价格
     */
    private String childPrice;
    
    /**
     * 佣金
     */
    private String commissionRate;
    
    /**
     * 航班信息是否可修改（0：可修改，1：不可修改）
     */
    private String flightOrgin;
    
    /**
     * Stays null until setChangeInfo is called; toString does not print it, so it never shows in
     * the logged text of this object.
     */
    private String changeInfo;
    
    public String getPromotionMessage() {
		return promotionMessage;
	}

	public void setPromotionMessage(String promotionMessage) {
		this.promotionMessage = promotionMessage;
	}
	
	/**
	 * The lowercase s after get keeps the JavaBeans property name as sLowestCabinCN; renaming the
	 * accessor to getSLowestCabinCN would change the derived name to SLowestCabinCN.
	 */
	public String getsLowestCabinCN() {
		return sLowestCabinCN;
	}

	public void setsLowestCabinCN(String sLowestCabinCN) {
		this.sLowestCabinCN = sLowestCabinCN;
	}
	
	/**
	 * Returned as raw text, so a caller comparing an insurance count against it must parse it
	 * first; Integer.parseInt throws NumberFormatException on null, empty or non-numeric values.
	 */
	public String getMaxInsuranceNum() {
		return maxInsuranceNum;
	}

	public void setMaxInsuranceNum(String maxInsuranceNum) {
		this.maxInsuranceNum = maxInsuranceNum;
	}

	/**
	 * Price as text, with no currency or rounding applied; any total, such as "30" for two insured
	 * people at "15" each, is computed by the caller after parsing.
	 */
	public String getInsurancePrice() {
		return insurancePrice;
	}

	public void setInsurancePrice(String insurancePrice) {
		this.insurancePrice = insurancePrice;
	}
	
	/**
	 * Separate from arrivalDate: setting one never updates the other, so this returns null unless
	 * setArrivalDateStr was called, even when arrivalDate is filled.
	 */
	public String getArrivalDateStr() {
		return arrivalDateStr;
	}

	public void setArrivalDateStr(String arrivalDateStr) {
		this.arrivalDateStr = arrivalDateStr;
	}

	/**
	 * Its setter is declared further down, beside setDepartureDateStr; like the other Str fields,
	 * arrivalTimeStr changes only through that setter.
	 */
	public String getArrivalTimeStr() {
		return arrivalTimeStr;
	}
	
	public String getpCode() {
		return pCode;
	}

	public void setpCode(String pCode) {
		this.pCode = pCode;
	}

	/**
	 * Compared as text: "1".equals(getIsFirst()) is the null-tolerant test for the first segment,
	 * while getIsFirst().equals("1") throws NullPointerException when the field was never set.
	 */
	public String getIsFirst() {
		return isFirst;
	}

	public void setIsFirst(String isFirst) {
		this.isFirst = isFirst;
	}
	
	public String getOrderSts() {
		return orderSts;
	}

	public void setOrderSts(String orderSts) {
		this.orderSts = orderSts;
	}

	public String getPaySts() {
		return paySts;
	}

	public void setPaySts(String paySts) {
		this.paySts = paySts;
	}

	/**
	 * Only the text "0" means domestic, so a check written as !"0".equals(getProdType()) treats
	 * both null and the empty string as international.
	 */
	public String getProdType() {
		return prodType;
	}

	public void setProdType(String prodType) {
		this.prodType = prodType;
	}

	public String getRmk() {
		return rmk;
	}

	public void setRmk(String rmk) {
		this.rmk = rmk;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	/**
	 * Each adlut_ and child_ field holds one value, so an instance carries at most one insured
	 * adult and one insured child. The accessor names keep the field spelling, and that spelling
	 * is what name-based property mapping sees.
	 */
	public String getAdlut_name() {
		return adlut_name;
	}

	public void setAdlut_name(String adlut_name) {
		this.adlut_name = adlut_name;
	}

	public String getAdlut_card_type() {
		return adlut_card_type;
	}

	public void setAdlut_card_type(String adlut_card_type) {
		this.adlut_card_type = adlut_card_type;
	}

	/**
	 * Identity number stored verbatim; nothing checks it against adlut_card_type, so a number and
	 * its type code may disagree.
	 */
	public String getAdlut_card_number() {
		return adlut_card_number;
	}

	public void setAdlut_card_number(String adlut_card_number) {
		this.adlut_card_number = adlut_card_number;
	}

	public String getChild_name() {
		return child_name;
	}

	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}
	
	public void setArrivalTimeStr(String arrivalTimeStr) {
		this.arrivalTimeStr = arrivalTimeStr;
	}

	public void setDepartureDateStr(String departureDateStr) {
		this.departureDateStr = departureDateStr;
	}

	public String getChild_card_type() {
		return child_card_type;
	}

	public void setChild_card_type(String child_card_type) {
		this.child_card_type = child_card_type;
	}

	public String getChild_card_number() {
		return child_card_number;
	}

	public void setChild_card_number(String child_card_number) {
		this.child_card_number = child_card_number;
	}

	public String getFlight_contact() {
		return flight_contact;
	}

	public void setFlight_contact(String flight_contact) {
		this.flight_contact = flight_contact;
	}

	public String getFlight_phoe() {
		return flight_phoe;
	}

	public void setFlight_phoe(String flight_phoe) {
		this.flight_phoe = flight_phoe;
	}
    
	public String getAirlineCompany() {
		return airlineCompany;
	}

	public void setAirlineCompany(String airlineCompany) {
		this.airlineCompany = airlineCompany;
	}

    public String getAirlineCompanyCode() {
		return airlineCompanyCode;
	}

	public void setAirlineCompanyCode(String airlineCompanyCode) {
		this.airlineCompanyCode = airlineCompanyCode;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getDepartureDate() {
		return departureDate;
	}

	public String getDepartureDateStr() {
		return departureDateStr;
	}

	/**
	 * Does not touch departureDateStr or departureTime; a full departure moment needs the date and
	 * time halves set separately and joined by the caller.
	 */
	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}
	
	public String getDepartureTimeStr() {
		return departureTimeStr;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) 
	{
		this.departureTime = departureTime;
	}

	public String getArrivalDate() {
		return arrivalDate;
	}

	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public String getDepartureCity() {
		return departureCity;
	}
	
	public void setDepartureCity(String departureCity) {
		this.departureCity = departureCity;
	}
	
	public String getDepartureAirport() {
		return departureAirport;
	}

	public void setDepartureAirport(String departureAirport) {
		this.departureAirport = departureAirport;
	}

	public void setDepartureTimeStr(String departureTimeStr) {
		this.departureTimeStr = departureTimeStr;
	}
	
	public String getArrivalCity() {
		return arrivalCity;
	}
	
	public void setArrivalCity(String arrivalCity) {
		this.arrivalCity = arrivalCity;
	}
	
	public String getArrivalAirport() {
		return arrivalAirport;
	}

	public void setArrivalAirport(String arrivalAirport) {
		this.arrivalAirport = arrivalAirport;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so adding or removing cabins through the result
	 * changes this object; it is null until setFlightCabinInfoList runs.
	 */
	public ArrayList<FlightCabinInfo> getFlightCabinInfoList() {
		return flightCabinInfoList;
	}

	/**
	 * Keeps the caller's list reference, so later edits to that list show here too. Serializing
	 * this object writes the list and its elements, so each element must be serializable or
	 * writeObject throws NotSerializableException.
	 */
	public void setFlightCabinInfoList(ArrayList<FlightCabinInfo> flightCabinInfoList) {
		this.flightCabinInfoList = flightCabinInfoList;
	}
	
	public String getLowestCabinCode() {
		return lowestCabinCode;
	}

	public void setLowestCabinCode(String lowestCabinCode) {
		this.lowestCabinCode = lowestCabinCode;
	}

	public String getLowestPrice() {
		return lowestPrice;
	}

	public void setLowestPrice(String lowestPrice) {
		this.lowestPrice = lowestPrice;
	}

	public String getLowestSeatNum() {
		return lowestSeatNum;
	}

	public void setLowestSeatNum(String lowestSeatNum) {
		this.lowestSeatNum = lowestSeatNum;
	}

	public String getArrivalAirportCode() {
		return arrivalAirportCode;
	}

	public void setArrivalAirportCode(String arrivalAirportCode) {
		this.arrivalAirportCode = arrivalAirportCode;
	}

	public String getCabinYPrice() {
		return cabinYPrice;
	}

	public void setCabinYPrice(String cabinYPrice) {
		this.cabinYPrice = cabinYPrice;
	}

	public String getDepartureAirportCode() {
		return departureAirportCode;
	}

	public void setDepartureAirportCode(String departureAirportCode) {
		this.departureAirportCode = departureAirportCode;
	}

	public String getLowestCabin() {
		return lowestCabin;
	}

	public void setLowestCabin(String lowestCabin) {
		this.lowestCabin = lowestCabin;
	}

	public String getPlantype() {
		return plantype;
	}

	public void setPlantype(String plantype) {
		this.plantype = plantype;
	}

	public String getLowestDiscount() {
		return lowestDiscount;
	}

	public void setLowestDiscount(String lowestDiscount) {
		this.lowestDiscount = lowestDiscount;
	}
	
	public String getDepartureCityCode() {
		return departureCityCode;
	}

	public void setDepartureCityCode(String departureCityCode) {
		this.departureCityCode = departureCityCode;
	}

	public String getArrivalCityCode() {
		return arrivalCityCode;
	}

	public void setArrivalCityCode(String arrivalCityCode) {
		this.arrivalCityCode = arrivalCityCode;
	}
	
	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}
	
	public String getFtype() {
		return ftype;
	}

	public void setFtype(String ftype) {
		this.ftype = ftype;
	}

	/**
	 * Second accessor for pCode, identical in effect to getpCode.
	 */
	public String getPCode() {
		return pCode;
	}

	public void setPCode(String pCode) {
		this.pCode = pCode;
	}

	/**
	 * Adult construction fee only; childConstructionFee and the fuel surcharges adulBaf and
	 * childBaf are separate fields, and no method adds them into a total.
	 */
	public String getConstructionFee() {
		return constructionFee;
	}

	public void setConstructionFee(String constructionFee) {
		this.constructionFee = constructionFee;
	}

	public String getAdulBaf() {
		return adulBaf;
	}

	public void setAdulBaf(String adulBaf) {
		this.adulBaf = adulBaf;
	}

	public String getChildBaf() {
		return childBaf;
	}

	public void setChildBaf(String childBaf) {
		this.childBaf = childBaf;
	}
	
	public String getApplyCabinPrice() {
		return applyCabinPrice;
	}
	
	public void setApplyCabinPrice(String applyCabinPrice) {
		this.applyCabinPrice = applyCabinPrice;
	}
	
	public String getStanderPrice() {
		return standerPrice;
	}

	public void setStanderPrice(String standerPrice) {
		this.standerPrice = standerPrice;
	}
	
	public String getMeal() {
		return meal;
	}

	public void setMeal(String meal) {
		this.meal = meal;
	}
	
	/**
	 * Begins with Object's default text (class name, @, hex hash code), since the class extends
	 * Object directly and overrides no hashCode, then appends 32 named fields. Insured persons'
	 * names and card numbers, memberId, contact, phone, order and payment status, the Str fields,
	 * child prices and changeInfo are not printed.
	 */
	@Override
	public String toString() {
		// Null fields print as the word null through string concatenation. The list prints through
		// ArrayList.toString, which puts each element's own toString inside brackets. A new field
		// appears here only if it is added to this chain by hand.
		return "FlightInfo ( "
				+ super.toString()
				+ "    arrivalAirportCode = " + arrivalAirportCode
				+ "    arrivalAirport = " + arrivalAirport
				+ "    arrivalTime = " + arrivalTime
				+ "    cabinYPrice = " + cabinYPrice
				+ "    airlineCompany = " + airlineCompany
				+ "    airlineCompanyCode = " + airlineCompanyCode
				+ "    flightNo = " + flightNo
				+ "    departureAirportCode = " + departureAirportCode
				+ "    departureAirport = " + departureAirport
				+ "    departureTime = " + departureTime
				+ "    lowestCabinCode = " + lowestCabinCode
				+ "    lowestCabin = " + lowestCabin
				+ "    lowestPrice = " + lowestPrice
				+ "    lowestSeatNum = " + lowestSeatNum
				+ "    applyCabinPrice = " + applyCabinPrice
				+ "    plantype = " + plantype
				+ "    lowestDiscount = " + lowestDiscount
				+ "    standerPrice = " + standerPrice
				+ "    meal = " + meal
				+ "    departureDate = " + departureDate
				+ "    arrivalDate = " + arrivalDate
				+ "    departureCityCode = " + departureCityCode
				+ "    departureCity = " + departureCity
				+ "    arrivalCityCode = " + arrivalCityCode
				+ "    arrivalCity = " + arrivalCity
				+ "    timeZone = " + timeZone
				+ "    ftype = " + ftype
				+ "    pCode = " + pCode
				+ "    constructionFee = " + constructionFee
				+ "    adulBaf = " + adulBaf
				+ "    childBaf = " + childBaf
				+ "    flightCabinInfoList = " + flightCabinInfoList
				+ "     )";
	}

	public String getLowestChildTicket() {
		return lowestChildTicket;
	}

	public void setLowestChildTicket(String lowestChildTicket) {
		this.lowestChildTicket = lowestChildTicket;
	}

	public String getChildPrice() {
		return childPrice;
	}

	public void setChildPrice(String childPrice) {
		this.childPrice = childPrice;
	}

	public String getChildConstructionFee() {
		return childConstructionFee;
	}

	public void setChildConstructionFee(String childConstructionFee) {
		this.childConstructionFee = childConstructionFee;
	}

	public String getCommissionRate() {
		return commissionRate;
	}

	public void setCommissionRate(String commissionRate) {
		this.commissionRate = commissionRate;
	}

	/**
	 * Nothing in this class reads the flag, so when it is "1" every setter here still accepts
	 * changes; enforcing it is up to callers.
	 */
	public String getFlightOrgin() {
		return flightOrgin;
	}

	public void setFlightOrgin(String flightOrgin) {
		this.flightOrgin = flightOrgin;
	}

	public String getChangeInfo() {
		return changeInfo;
	}

	public void setChangeInfo(String changeInfo) {
		this.changeInfo = changeInfo;
	}
		
}
