/*
 * Builds a GET URL for the code request from the key, source and account set by the caller,
 * followed by the login, service and hardware-id values from Constants.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

public class FindPwdRequestMessage extends RequestMessage {

	private static final String TAG = "FindPwdRequestMessage";
	private String key;
	private String source;
	private String account;
	private String isLogined;
	
	public void setKey(String key) {
		this.key = key;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setAccount(String account) {
		this.account = account;
	}

	public void setLogin(String pLogin) {
		isLogined = pLogin;
	}
	
	@Override
	public String getRequsetString() {
		// Fields are concatenated as they are, so an unset key, source or account appears as the
		// text "null".
		String param = BASE_REQUEST_URL + "/Account/GetIDcode.json?"+
					"key="+key +
					"&source="+source +
					"&account="+account+
					"&isLogined="+Constants.IS_LOGIN+
					"&serviceCode="+Constants.SERVICE_CODE+
					"&hwId="+Constants.HWID;
					
					
		Log.d(TAG, param);
		return param;
	}
	
}
