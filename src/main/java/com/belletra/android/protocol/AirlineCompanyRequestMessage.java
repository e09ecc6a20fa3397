/*
 * Builds the GET URL for an airline query against /Web/AirportGuide.json. The caller's request
 * type and airline code come first, then the fixed source, service code, hardware id and login
 * values from Constants. Set both fields before calling getRequsetString, because StringBuilder
 * appends an unset one as the text "null".
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

/**
 * 查询航空公司信息request
 * 
 */
public class AirlineCompanyRequestMessage extends RequestMessage {
	private String airlineCode;
	private String requestType;

	public void setAirlineCode(String airlineCode) {
		this.airlineCode = airlineCode;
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
		// /Web/AirportGuide.json?&RequestType=1&ArilineCode=HU
		queryStr.append(BASE_REQUEST_URL).append("/Web/AirportGuide.json?");
		queryStr.append("&RequestType=").append(requestType);
		queryStr.append("&ArilineCode=").append(airlineCode);
		queryStr.append("&source=").append(Constants.ISOURCE);
		queryStr.append("&serviceCode=").append(Constants.SERVICE_CODE);
		queryStr.append("&hwId=").append(Constants.HWID);
		queryStr.append("&isLogined=").append(Constants.IS_LOGIN);

		return queryStr.toString();
	}
}
