/*
 * Builds the GET URL for /Flight/SearchMemberPassenger.json, which looks up saved passengers for
 * the member id given to setMemberId. The hardware id, source and the Constants login and service
 * values are added, and the URL is logged at debug level before it is returned.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

/**
 * 获取常用乘机人列表request
 * 
 * 
 */
public class CommonConstactsRequestMessage extends RequestMessage {

	private static final String TAG = "CommonConstactsRequestMessage";
	private String source;
	private String isLogined;
	private String memberId;

	public CommonConstactsRequestMessage() {

	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setLogin(String login) {
		isLogined = login;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	@Override
	public String getRequsetString() {
		StringBuilder parm = new StringBuilder();
		// /Flight/SearchMemberPassenger.json?
		parm.append(BASE_REQUEST_URL).append("/Flight/SearchMemberPassenger.json?");
		parm.append("hwId=").append(Constants.HWID);
		parm.append("&source=").append(source);
		parm.append("&isLogined=").append(Constants.IS_LOGIN);
		// If setMemberId was never called, the member id is sent as the literal text "null".
		parm.append("&memberId=").append(memberId);
		parm.append("&serviceCode=").append(Constants.SERVICE_CODE);

		Log.d(TAG, parm.toString());
		return parm.toString();
	}
}
