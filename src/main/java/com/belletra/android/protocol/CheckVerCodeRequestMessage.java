/*
 * Builds the GET URL for /Account/VerifyIDCode.json to submit a verification code for a phone
 * number. It uses the stored phone, code and source together with the login, hardware-id and
 * service values from Constants, and logs the result at debug level.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

/**
 * 上传验证码request
 * 
 */
public class CheckVerCodeRequestMessage extends RequestMessage {

	private static final String TAG = "CheckVerCodeRequestMessage";
	private String phone;

	private String code;
	private String source;
	private String isLogined;

	public CheckVerCodeRequestMessage() {

	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setLogin(String login) {
		isLogined = login;
	}

	@Override
	public String getRequsetString() {
		StringBuilder parm = new StringBuilder();
		// /Account/VerifyIDCode.json?
		parm.append(BASE_REQUEST_URL).append("/Account/VerifyIDCode.json?");
		// The phone number is sent twice, once as type and once as key.
		parm.append("type=").append(phone);
		parm.append("&code=").append(code);
		parm.append("&key=").append(phone);
		// Comes from setSource; if that was never called, the query carries the literal text
		// "null".
		parm.append("&source=").append(source);
		parm.append("&isLogined=").append(Constants.IS_LOGIN);
		parm.append("&hwId=").append(Constants.HWID);
		parm.append("&serviceCode=").append(Constants.SERVICE_CODE);

		
		Log.d(TAG, parm.toString());
		return parm.toString();
	}

}
