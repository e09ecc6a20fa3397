/*
 * Builds the GET URL that asks the AirportGuide endpoint for taxi traffic tools, from the
 * direction and city code set beforehand plus fixed values from Constants, and logs it at debug
 * level.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

/**
 * 出租车API请求类
 */
public class TransportTaxiInfoRequest extends RequestMessage {

	private static final String TAG = "TransportTaxiInfoRequest";

	private String direction;

	private String cityCode;

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public void setCityCode(String citycode) {
		this.cityCode = citycode;
	}

	@Override
	public String getRequsetString() {
		// Values are concatenated without URL encoding; a field never set appears as the text
		// null.
		String paramerts = BASE_REQUEST_URL + "/Web/AirportGuide.json?"
				+ "RequestType=TrafficTools" + "&TrafficType=1"
				+ "&DrivingDirection=" + this.direction + "&ArilineCode="
				+ this.cityCode + "&hwId=" + Constants.HWID + "&source="
				+ Constants.ISOURCE + "&isLogined=" + Constants.IS_LOGIN
				+ "&serviceCode=" + Constants.SERVICE_CODE;
		Log.d(TAG, paramerts);
		return paramerts;
	}
}
