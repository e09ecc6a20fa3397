/*
 * Produces the address of the password-change endpoint, /Account/ChangePWD.json, with no query
 * parameters, and logs it at debug level before returning it.
 */
package com.belletra.android.protocol;

import android.util.Log;

/**
 * 上传密码request
 * 
 */
public class ChangePwdRequestMessage extends RequestMessage {

	private static final String TAG = "ChangePwdRequestMessage";

	private String OldPassword;
	private String newPassword;
	private String source;
	private String isLogined;
	private String memberid;

	public ChangePwdRequestMessage() {

	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setIsLogined(String Logined) {
		isLogined = Logined;
	}

	/**
	 * Old and new passwords are set together in one call, in that argument order.
	 */
	public void setPassword(String oldPWD, String newPWD) {
		OldPassword = oldPWD;
		newPassword = newPWD;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	@Override
	public String getRequsetString() {
		StringBuilder parm = new StringBuilder();
		// /Account/ChangePWD.json
		parm.append(BASE_REQUEST_URL).append("/Account/ChangePWD.json");

		// Only the endpoint URL is logged here, so no password value reaches this log line.
		Log.d(TAG, parm.toString());
		return parm.toString();
	}

}
