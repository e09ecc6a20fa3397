/*
 * Builds the GET URL for the client configuration of a product; setProd and setSource fill the two
 * query values, and getRequsetString adds the shared Constants parameters and logs the result.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

/**
 * Fetches the client configuration (cover pictures, loading tip) of a product; read by
 * UpdateConfigResponseMessage.
 */
public class UpdateConfigRequestMessage extends RequestMessage {

	private static final String TAG = "UpdateConfigRequestMessage";
	private String prod;
	private String source;

	public void setProd(String prod) {
		this.prod = prod;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public String getRequsetString() {
		// Unset values are sent as the text null.
		String param = BASE_REQUEST_URL + "/Common/UpdateConfig.json?" + "prod=" + prod
				+ "&source=" + source + "&isLogined=" + Constants.IS_LOGIN
				+ "&serviceCode=" + Constants.SERVICE_CODE + "&hwId=" + Constants.HWID;
		Log.d(TAG, param);
		return param;
	}

}
