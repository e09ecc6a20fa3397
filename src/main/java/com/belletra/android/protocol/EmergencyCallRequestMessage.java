/*
 * Builds the GET URL for the airport guide endpoint from a request type and airline code, plus
 * source, service, hardware-id and login values taken from Constants.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

public class EmergencyCallRequestMessage extends RequestMessage {

	private String airlineCode;
	
	private String requestType;

	public void setAirLineCode(String pAirlineCode) {
		airlineCode = pAirlineCode;
	}
	

	public String getRequestType() {
		return requestType;
	}


	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}


	@Override
	public String getRequsetString() {

		// Any field left unset appears as the text "null".
		String queryStr = BASE_REQUEST_URL + "/Web/AirportGuide.json?" + 
				"&RequestType=" + requestType +
				"&source=" + Constants.ISOURCE +
				"&serviceCode=" + Constants.SERVICE_CODE +
				"&hwId=" + Constants.HWID +
				"&isLogined=" + Constants.IS_LOGIN + 
				"&ArilineCode=" + airlineCode;
		return queryStr;
	}
}
