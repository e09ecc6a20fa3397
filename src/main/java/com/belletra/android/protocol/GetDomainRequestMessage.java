/*
 * Builds the domain-lookup request URL and logs it. source comes from setSource and reads as
 * "null" if never set. The login flag in the URL is always the app-wide Constants value.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

public class GetDomainRequestMessage extends RequestMessage {

	private static final String TAG = "GetDomainRequestMessage";
	private String isLogined;
	private String source;

	public void setLogin(String isLogined) {
		this.isLogined = isLogined;
	}

	@Override
	public String getRequsetString() {
		final String param = BASE_REQUEST_URL	+ "/Phone/GetDomanName.json?" + "source="+this.source+"&isLogined="+Constants.IS_LOGIN+"&serviceCode="+Constants.SERVICE_CODE+"&hwId="+Constants.HWID;
		Log.d(TAG, param);
		return param;
	}

	/**
	 * @param source the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}

}
