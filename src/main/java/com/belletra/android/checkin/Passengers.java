/*
 * Holds one passenger's name, ID number and doCity as plain strings. The constructor passes each
 * argument through its setter, and all three values can still be changed afterwards.
 */
package com.belletra.android.checkin;

public class Passengers {
	public Passengers(String name, String idNo, String doCity) {
		this.setName(name);
		this.setIdNo(idNo);
		this.setDoCity(doCity);
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}
	public String getIdNo() {
		return idNo;
	}
	public void setDoCity(String doCity) {
		this.doCity = doCity;
	}
	public String getDoCity() {
		return doCity;
	}
	private String name;
	private String idNo;
	private String doCity;
	
}
