/*
 * Builds the GET URL for member info from a member id and source set by the caller, plus service,
 * hardware and login values from Constants.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

/**
 * Request message for Account
 *
 */
public class AccountRequestMessage extends RequestMessage {
	private static final String TAG = "AccountRequestMessage";
	private String memberid;
	private String source;
	private String isLogined;
	
	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setLoginInfo(String isLogined) {
		this.isLogined = isLogined;
	}
	/**
	 * memberId and source come from the setters and are appended without encoding; a field never
	 * set appears as "null" in the URL.
	 */
	public String getRequsetString(){
		String param = new StringBuilder(BASE_REQUEST_URL)
									.append("/Account/MemberInfo.json")
									.append("?serviceCode=")
									.append(Constants.SERVICE_CODE)
									.append("&hwId=")
									
									.append(Constants.HWID)
									.append("&memberId=")
									.append(memberid)
									.append("&source=")
									.append(source)
									.append("&isLogined=")
									.append(Constants.IS_LOGIN)
									.toString();
		Log.d(TAG, param);
		return param;
		
	}
	
}
