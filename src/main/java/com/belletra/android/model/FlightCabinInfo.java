/*
 * Describes one cabin class offered on a flight, all as strings. It holds the code and names,
 * origin, price and child price, discount, seats left, change information, commission rate and
 * agreement code. The class is Serializable with a fixed id, and every field has a plain getter
 * and setter.
 */
package com.belletra.android.model;

import java.io.Serializable;

public class FlightCabinInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cabinCode;
	private String flightOrgin;
	private String cabinName;
	/**
	 * price, discount, childPrice and commissionRate are text. Any fare arithmetic must parse them
	 * first, and a null or empty value passes through unchanged.
	 */
	private String price;
	private String discount;
	/**
	 * seatNum is a string too, so comparing seat counts needs parsing first. As text, "10" sorts
	 * before "9".
	 */
	private String seatNum;
	private String changeInfo;
	private String childPrice;
	private String commissionRate;//佣金率
	private String pCode;//协议号
	private String sCabinCN;//舱位中文名称
	
	/**
	 * The lower-case letter after get and set matches the field names sCabinCN and pCode exactly.
	 */
	public String getsCabinCN() {
		return sCabinCN;
	}

	public void setsCabinCN(String sCabinCN) {
		this.sCabinCN = sCabinCN;
	}

	public String getpCode() {
		return pCode;
	}

	public void setpCode(String pCode) {
		this.pCode = pCode;
	}

	public String getCommissionRate() {
		return commissionRate;
	}

	public void setCommissionRate(String commissionRate) {
		this.commissionRate = commissionRate;
	}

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

	public String getChildPrice() {
		return childPrice;
	}

	public void setChildPrice(String childPrice) {
		this.childPrice = childPrice;
	}

	public String getCabinName() {
		return cabinName;
	}

	public void setCabinName(String cabinName) {
		this.cabinName = cabinName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getCabinCode() {
		return cabinCode;
	}

	public void setCabinCode(String cabinCode) {
		this.cabinCode = cabinCode;
	}

	public String getSeatNum() {
		return seatNum;
	}

	public void setSeatNum(String seatNum) {
		this.seatNum = seatNum;
	}
}
