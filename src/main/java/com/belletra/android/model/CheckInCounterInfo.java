/*
 * Holds one airline's check-in counter, terminal and icon as plain strings, with getters and
 * setters and no checks.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the runtime computes one from the class shape. Any field change
 * therefore stops earlier serialized copies from being read back.
 */
public class CheckInCounterInfo implements Serializable {
	private String airCompanyName; // 航空公司名称
	private String airCompanyCounter; // 值机柜台
	private String airCompanyTerminal; // 航站楼
	private String airCompanyIcon; // 航空公司图标

	public String getAirCompanyName() {
		return airCompanyName;
	}

	public void setAirCompanyName(String airCompanyName) {
		this.airCompanyName = airCompanyName;
	}

	public String getAirCompanyCounter() {
		return airCompanyCounter;
	}

	public void setAirCompanyCounter(String airCompanyCounter) {
		this.airCompanyCounter = airCompanyCounter;
	}

	public String getAirCompanyTerminal() {
		return airCompanyTerminal;
	}

	public void setAirCompanyTerminal(String airCompanyTerminal) {
		this.airCompanyTerminal = airCompanyTerminal;
	}

	public String getAirCompanyIcon() {
		return airCompanyIcon;
	}

	public void setAirCompanyIcon(String airCompanyIcon) {
		this.airCompanyIcon = airCompanyIcon;
	}

}
