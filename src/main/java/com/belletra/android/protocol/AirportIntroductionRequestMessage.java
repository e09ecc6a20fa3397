/*
 * Builds the GET URL that asks /Web/AirportGuide.json for an airport introduction. It sends the
 * request type first, then the code stored by setArilineCode, then the shared Constants
 * parameters. Each call rebuilds the URL from the current field values and writes it to the log
 * before returning it.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

/**
 * 机场介绍消息请求request
 * 
 * 
 */
public class AirportIntroductionRequestMessage extends RequestMessage {
	private static final String TAG = "AirportIntroductionRequestMessage";
	private String ArilineCode;
	private String RequestType;

	public void setRequestType(String RequestType) {
			this.RequestType = RequestType;
	}

	public void setArilineCode(String ArilineCode) {
			this.ArilineCode = ArilineCode;
	}

	@Override
	public String getRequsetString() {
		StringBuilder paramerts = new StringBuilder();
		// /Web/AirportGuide.json?RequestType=1&ArilineCode=PEK
		paramerts.append(BASE_REQUEST_URL).append("/Web/AirportGuide.json?");
		paramerts.append("RequestType=").append(RequestType);
		paramerts.append("&ArilineCode=").append(ArilineCode);
		paramerts.append("&source=").append(Constants.ISOURCE);
		paramerts.append("&serviceCode=").append(Constants.SERVICE_CODE);
		paramerts.append("&hwId=").append(Constants.HWID);
		paramerts.append("&isLogined=").append(Constants.IS_LOGIN);
		// Logged at error level, so the URL appears in logcat even when lower levels are filtered
		// out.
		Log.e(TAG, paramerts.toString());
		return paramerts.toString();
	}

}
