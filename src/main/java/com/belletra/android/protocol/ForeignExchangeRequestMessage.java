/*
 * Builds the exchange-rate request URL from the base address and the app-wide source, service,
 * hardware and login constants, with no per-request input.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

public class ForeignExchangeRequestMessage extends RequestMessage {

	@Override
	public String getRequsetString() {
		String param = BASE_REQUEST_URL +"/rateInterface/action.json?"
 				+ "&source="+Constants.ISOURCE+"&serviceCode="+Constants.SERVICE_CODE+"&hwId="+Constants.HWID+"&isLogined="+Constants.IS_LOGIN;
		return param;
	}
}
