/*
 * Holds the display data for one airline as four strings. The values are filled through the
 * setters and read back through the getters with no checks, so any of them may be null until it is
 * set.
 */
package com.belletra.android.model;

import java.io.Serializable;

/**
 * Implements Serializable but declares no serialVersionUID, so Java derives the id from the class
 * shape. Adding or renaming a field changes that id, and copies serialized earlier then fail to
 * load.
 */
public class AirlineCompanyInfo implements Serializable {
	private String airlineCompanyName; // 航空公司名称
	private String airlineCompangIcon; // 航空公司图标
	private String airlineCompangSTel; // 航空公司电话
	private String airlingCompangTerm; // 航空公司航站楼

	public String getAirlineCompanyName() {
		return airlineCompanyName;
	}

	public void setAirlineCompanyName(String airlineCompanyName) {
		this.airlineCompanyName = airlineCompanyName;
	}

	public String getAirlineCompangIcon() {
		return airlineCompangIcon;
	}

	public void setAirlineCompangIcon(String airlineCompangIcon) {
		this.airlineCompangIcon = airlineCompangIcon;
	}

	public String getAirlineCompangSTel() {
		return airlineCompangSTel;
	}

	public void setAirlineCompangSTel(String airlineCompangSTel) {
		this.airlineCompangSTel = airlineCompangSTel;
	}

	public String getAirlingCompangTerm() {
		return airlingCompangTerm;
	}

	public void setAirlingCompangTerm(String airlingCompangTerm) {
		this.airlingCompangTerm = airlingCompangTerm;
	}


}
