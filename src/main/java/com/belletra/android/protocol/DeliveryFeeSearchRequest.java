/*
 * Builds a GET URL for the delivery-fee lookup from the source set by the caller plus the login,
 * service and hardware-id values from Constants.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

public class DeliveryFeeSearchRequest extends RequestMessage {
	private static final String TAG = "DeliveryFeeSearchRequest";

	private String source;

	private String isLogined;

	public void setLogin(String pLogin) {
		isLogined = pLogin;
	}

	@Override
	public String getRequsetString() {
		// Values are concatenated as they are; a source never set appears as the text "null".
		String param = BASE_REQUEST_URL + "/Common/DeliveryFeeSearch.json?source=" + source + "&isLogined=" + Constants.IS_LOGIN + "&serviceCode=" + Constants.SERVICE_CODE
				+ "&hwId=" + Constants.HWID;
		Log.d(TAG, param);
		return param;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
