/*
 * Builds the GET URL for delayed flights at one airport, given through setAirport, plus source,
 * service, hardware and login parameters from Constants.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

/**
 * Request message for AirPortDelayFlight
 * 
 */
public class AirPortDelayRequestMessage extends RequestMessage {
	private static final String TAG = "AirPortDelayRequestMessage";

	private String Airport;

	public void setAirport(String Airport) {
		this.Airport = Airport;
	}
	
	public String getRequsetString() {
		// The airport value is appended unencoded and becomes "null" if setAirport was never
		// called.
		String paramerts = new StringBuilder(BASE_REQUEST_URL)
				.append("/web/phone/prod/flight/airPortDelayFlight.json?").append("airport=").append(Airport)
				.append("&source=").append(Constants.ISOURCE)
				.append("&serviceCode=")
				.append(Constants.SERVICE_CODE)
				.append("&hwId=").append(Constants.HWID)
				.append("&isLogined=")
				.append(Constants.IS_LOGIN).toString();
		Log.e(TAG, paramerts);
		return paramerts;
	}

}
