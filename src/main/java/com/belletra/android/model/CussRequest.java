/*
 * Gathers the inputs for one passenger check-in lookup as strings: ticket number, segment index,
 * passenger name, origin, airline, airport code, verification code and user ID. The class extends
 * ActiveRecordBase. Unlike Airport, it keeps its fields private behind getters and setters.
 */
package com.belletra.android.model;

import org.kroz.activerecord.ActiveRecordBase;

public class CussRequest extends ActiveRecordBase{
	private String tktno;// 票号(订单号)
	/**
	 * segIndex is text, so a segment such as 0 is passed as "0", and nothing here checks that the
	 * value is numeric.
	 */
	private String segIndex;// 段落索引(0 对应这 航段)
	private String passName;// 乘客姓名
	private String org;// 出发地
	private String airline;// 航空公司
	private String orgId;// 机场代码
	/**
	 * symbols is only stored and returned; this class does no check of the code.
	 */
	private String symbols;// 验证码
	private String userId;// 用户ID

	public String getTktno() {
		return tktno;
	}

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
