/*
 * Builds the airport-guide query URL from the chosen request type plus fixed source, service,
 * hardware and login values from Constants, and logs it on each call.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

public class SaleRequestMessage extends RequestMessage {
	private static final String TAG = "SaleRequestMessage";
	/**
	 * Written into the query unchanged; if it is never set it appears as the text null.
	 */
	private String requestType;
	
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	@Override
	public String getRequsetString() {
		String paramerts = BASE_REQUEST_URL+"/Web/AirportGuide.json?" +
				  "RequestType=" + requestType +
				  "&source=" + Constants.ISOURCE+
				  "&serviceCode="+Constants.SERVICE_CODE+
				  "&hwId="+Constants.HWID+"&isLogined="+Constants.IS_LOGIN;
		Log.e(TAG, paramerts);
		return paramerts;
	}

}
