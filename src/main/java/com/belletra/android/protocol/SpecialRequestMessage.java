/*
 * Builds the flight recommendation URL, which carries only the shared source, service code,
 * hardware id and login flag from Constants.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

public class SpecialRequestMessage extends RequestMessage{

	@Override
	public String getRequsetString() {
		// The path ends in "?" and the first parameter starts with "&", so the query begins
		// "?&source=".
		String queryStr = new StringBuilder(String.valueOf(BASE_REQUEST_URL))
				.append("/Flight/FlightRecommend.json?")
				.append("&source=").append(Constants.ISOURCE)
				.append("&serviceCode=").append(Constants.SERVICE_CODE)
				.append("&hwId=")
				.append(Constants.HWID)
				.append("&isLogined=").append(Constants.IS_LOGIN)
				.toString();
		return queryStr;
	}

}
