/*
 * Builds the FlightRemind.json URL for one member from the memberId set through setMemberId, plus
 * service-code, hardware-id, login and source constants. An unset memberId is sent as the text
 * null.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

/**
 * 接机提醒
 */
public class MeetRemindRequestMessage extends RequestMessage 
{
	private String memberId;

	public MeetRemindRequestMessage() {
	}
	
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	

	@Override
	public String getRequsetString() {
        String queryStr = BASE_REQUEST_URL + "/Flight/FlightRemind.json?"
						+ "serviceCode=" + Constants.SERVICE_CODE
						+ "&memberId=" + memberId
						+ "&hwId=" + Constants.HWID
						+ "&isLogined=" + Constants.IS_LOGIN
						+ "&source=" + Constants.ISOURCE;
		return queryStr;
	}
}
