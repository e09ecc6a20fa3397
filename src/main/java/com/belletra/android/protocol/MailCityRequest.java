/*
 * Builds the DeliveryFeeSearch.json URL from the version, source and login flag set through
 * setters, plus the service-code and hardware-id constants. Any unset field is written as the text
 * null.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

public class MailCityRequest extends RequestMessage {
	private static final String TAG = "MailCityRequest";
	private String version;
	private String source;
	private String isLogined;
	private String hotCity;

	public MailCityRequest() {
	}

	public void setLoginInfo(String loginInfo) {
		this.isLogined = loginInfo;
	}

	@Override
	public String getRequsetString() {
		// source here comes from setSource, unlike requests that take it from Constants.ISOURCE.
		String str = BASE_REQUEST_URL + "/Common/DeliveryFeeSearch.json?"
				+ "version=" + version + "&source=" + source + "&serviceCode="
				+ Constants.SERVICE_CODE + "&hwId=" + Constants.HWID
				+ "&isLogined=" + isLogined;
		Log.d(TAG, str);
		return str;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
