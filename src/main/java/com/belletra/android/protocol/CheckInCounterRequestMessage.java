/*
 * Builds the GET URL for check-in counter information at /Web/AirportGuide.json. The stored
 * request type comes first, then the airport name, then the shared Constants parameters. Both
 * fields are read on every call, so a setter used after construction changes the next URL built.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

/**
 * 城市办票柜台信息请求request
 * 
 */
public class CheckInCounterRequestMessage extends RequestMessage {
	private String airportName;
	private String requestType;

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

	@Override
	public String getRequsetString() {
		StringBuilder queryStr = new StringBuilder();
		// /Web/AirportGuide.json?RequestType=1&ArilineCode=PEK
		queryStr.append(BASE_REQUEST_URL).append("/Web/AirportGuide.json?");
		queryStr.append("&RequestType=").append(requestType);
		// The airport name travels under the ArilineCode key, the same key that the airline and
		// introduction requests use for their codes.
		queryStr.append("&ArilineCode=").append(airportName);
		queryStr.append("&source=").append(Constants.ISOURCE);
		queryStr.append("&serviceCode=").append(Constants.SERVICE_CODE);
		queryStr.append("&hwId=").append(Constants.HWID);
		queryStr.append("&isLogined=").append(Constants.IS_LOGIN);

		return queryStr.toString();
	}
}
