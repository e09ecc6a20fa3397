/*
 * Holds one passenger's five String values, set through the five-argument constructor or through
 * setters, and exposes them as a String map on demand.
 */
package com.belletra.android.checkin;

import java.util.HashMap;

public class SeatMapRSPass {
	private HashMap<String, String> passMap = new HashMap<String, String>();
	// 乘机人名字
	private String name_ch = null;
	// 乘机人名字拼音
	private String name = null;
	// 常旅客卡号
	private String ffpNumber = null;
	// 座位号
	private String seatNo = null;
	// 同行人标识
	private String isUm = null;

	public SeatMapRSPass() {
	}

	public SeatMapRSPass(String name_ch, String name, String ffpNumber,
			String seatNo, String isUm) {
		this.name_ch = name_ch;
		this.name = name;
		this.ffpNumber = ffpNumber;
		this.seatNo = seatNo;
		this.isUm = isUm;
	}


	public String getName_ch() {
		return name_ch;
	}

	public String getName() {
		return name;
	}

	public String getFfpNumber() {
		return ffpNumber;
	}

	public String getSeatNo() {
		return seatNo;
	}

	public String getIsUm() {
		return isUm;
	}

	public void setName_ch(String name_ch) {
		this.name_ch = name_ch;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFfpNumber(String ffpNumber) {
		this.ffpNumber = ffpNumber;
	}

	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}

	public void setIsUm(String isUm) {
		this.isUm = isUm;
	}

	/**
	 * getPassMap later writes into the map given here, so it must not be null; its other entries
	 * are kept, and the five field keys are overwritten.
	 */
	public void setPassMap(HashMap<String, String> passMap) {
		this.passMap = passMap;
	}

	/**
	 * Each call writes the five current fields into passMap under fixed keys and returns that same
	 * map, so unset fields appear as null values; for example, with only seatNo "12A" set, the map
	 * holds five keys, four of them mapped to null.
	 */
	public HashMap<String, String> getPassMap() {
		passMap.put("seatNo", seatNo);
		passMap.put("ffpNumber", ffpNumber);
		passMap.put("name", name);
		passMap.put("name_ch", name_ch);
		passMap.put("isUm", isUm);
		return passMap;
	}
}
