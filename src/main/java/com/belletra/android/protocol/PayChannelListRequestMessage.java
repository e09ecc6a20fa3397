/*
 * Builds the GET URL for the payment channel list, carrying the source plus the shared login flag,
 * service code and hardware id from Constants.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

/**
 * Lists the payment channels currently offered; read by PayChannelListResponseMessage.
 */
public class PayChannelListRequestMessage extends RequestMessage {

	private static final String TAG = "PayChannelListRequestMessage";
	private String source;

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public String getRequsetString() {
		// setSource must be called first; an unset source is sent as the text null.
		String param = BASE_REQUEST_URL + "/Pay/PayChannelList.json?" + "source=" + source
				+ "&isLogined=" + Constants.IS_LOGIN + "&serviceCode=" + Constants.SERVICE_CODE
				+ "&hwId=" + Constants.HWID;
		Log.d(TAG, param);
		return param;
	}

}
