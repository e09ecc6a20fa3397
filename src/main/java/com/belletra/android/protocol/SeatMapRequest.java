package com.belletra.android.protocol;

import android.net.Uri;

import com.belletra.android.common.Constants;

/**
 * Builds the seat map query for one passenger segment; every field except the passenger name goes
 * into the URL as set, the passenger name is URL encoded, and a null field is written as the text "null".
 */
public class SeatMapRequest extends RequestMessage {
	private String airline;
	private String org;
	private String orgId;
	private String passName;
	private String segIndex;
	private String tktno;

	@Override
	public String getRequsetString() {
		// The passenger name is URL encoded; other values are appended as set.
		return new StringBuilder(String.valueOf(BASE_REQUEST_URL))
				.append("/Checkin/GetSeatMapHandler.json?").append("tktno=")
				.append(tktno).append("&segIndex=").append(segIndex)
				.append("&passName=").append(Uri.encode(passName)).append("&airline=")
				.append(airline).append("&orgId=").append(orgId)
				.append("&org=").append(org).append("&source=")
				.append(Constants.ISOURCE)
				.append("&serviceCode=").append(Constants.SERVICE_CODE)
				.append("&hwId=").append(Constants.HWID)
				.append("&isLogined=").append(Constants.IS_LOGIN)
				.toString();
	}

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

	public String getOrg() {
		return org;
	}

	public void setOrg(String org) {
		this.org = org;
	}
}
