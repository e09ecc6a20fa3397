/*
 * Wraps one page of passenger check-in results. It holds the query keys (ticket, airport,
 * passenger name, ID number), the paging counters and the list of CussInfo records found.
 */
package com.belletra.android.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CussQueryResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tktNo;
	private String orgId;
	private String passName;
	private String idNo;
	/**
	 * currentPageNo and recordCount are strings, so callers must parse them before computing pages
	 * or comparing counts.
	 */
	private String currentPageNo;
	private String recordCount;
	private ArrayList<CussInfo> cussInfoList;

	public String getTktNo() {
		return tktNo;
	}

	public void setTktNo(String tktNo) {
		this.tktNo = tktNo;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getPassName() {
		return passName;
	}

	public void setPassName(String passName) {
		this.passName = passName;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getCurrentPageNo() {
		return currentPageNo;
	}

	public void setCurrentPageNo(String currentPageNo) {
		this.currentPageNo = currentPageNo;
	}

	public String getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(String recordCount) {
		this.recordCount = recordCount;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it are seen by every
	 * holder. It is null until the setter has been called.
	 */
	public ArrayList<CussInfo> getCussInfoList() {
		return cussInfoList;
	}

	/**
	 * Keeps the caller's list reference. Serializing this object works because CussInfo, the
	 * element type, is Serializable.
	 */
	public void setCussInfoList(ArrayList<CussInfo> cussInfoList) {
		this.cussInfoList = cussInfoList;
	}

}
