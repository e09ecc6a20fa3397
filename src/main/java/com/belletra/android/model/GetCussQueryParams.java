/*
 * Mutable holder for the inputs of a passenger query: organisation values, passenger name,
 * identity number, page number and timestamp, plus recNo, pwId and etNo. Every field is a String
 * that stays null until its setter runs. Nothing is validated or derived, so numbers and times
 * must arrive already formatted. Unlike the flight classes, it does not implement Serializable.
 */
package com.belletra.android.model;

public class GetCussQueryParams {

	// 入参
	/**
	 * org
	 */
	private String org;

	/**
	 * 乘客姓名
	 */
	private String passName;

	/**
	 * 当前页数
	 */
	private String currentPageNo;

	/**
	 * 航空公司代码(orgId)
	 */
	private String orgId;

	/**
	 * 证件号码
	 */
	private String idNo;

	/**
	 * 当前时间
	 */
	private String timestamp;

	private String recNo;

	private String pwId;

	private String etNo;

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}

	public String getPassName() {
		return passName;
	}

	public void setPassName(String passName) {
		this.passName = passName;
	}

	/**
	 * Page number as text; moving to the next page means parsing it, adding one and setting the
	 * result back.
	 */
	public String getCurrentPageNo() {
		return currentPageNo;
	}

	public void setCurrentPageNo(String currentPageNo) {
		this.currentPageNo = currentPageNo;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getRecNo() {
		return recNo;
	}

	public void setRecNo(String recNo) {
		this.recNo = recNo;
	}

	public String getPwId() {
		return pwId;
	}

	public void setPwId(String pwId) {
		this.pwId = pwId;
	}

	public String getEtNo() {
		return etNo;
	}

	public void setEtNo(String etNo) {
		this.etNo = etNo;
	}

}
