/*
 * Builds the GET URL for an airport's guide phone list from a request type and an airport value,
 * plus Constants.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

public class AirOfterPhoneRequestMessage extends  RequestMessage {
	
	private String airportName;
	
	
	private String requestType;
	public AirOfterPhoneRequestMessage(){
		
	}
			
	public String getAirportName() {
		return airportName;
	}

	public void setAirportName(String airportName) {
		this.airportName = airportName;
	}

	public String getRequestType() {
		return requestType;
	}
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getRequsetString(){
		// airportName is sent as the ArilineCode parameter and requestType as RequestType. Neither
		// is URL-encoded, so values containing spaces or & must be encoded by the caller.
		String queryStr = new StringBuilder()
					.append(BASE_REQUEST_URL)
					.append("/Web/AirportGuide.json?")	
					.append("&RequestType=").append(requestType)
					.append("&ArilineCode=").append(this.airportName)
					.append("&source=").append(Constants.ISOURCE)
					.append("&serviceCode=")
					.append(Constants.SERVICE_CODE)
					.append("&hwId=")
					.append(Constants.HWID)
					.append("&isLogined=").append(Constants.IS_LOGIN)
					.toString();
		return queryStr;
	}
					

}
