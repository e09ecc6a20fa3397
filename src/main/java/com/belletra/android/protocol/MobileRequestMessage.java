/*
 * Builds the GET URL that reports a phone number, device id and source to the server; the three
 * setters fill the fields that getRequsetString reads, so they must be called before it.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

/**
 * Reports the phone number and device id of this handset to the server.
 */
public class MobileRequestMessage extends RequestMessage {

	private static final String TAG = "MobileRequestMessage";
	private String mobile;
	private String deviceUID;
	private String source;

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setDeviceUID(String deviceUID) {
		this.deviceUID = deviceUID;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public String getRequsetString() {
		// Values are appended as they are, so a field never set is sent as the text null.
		String param = BASE_REQUEST_URL + "/Phone/SaveMobile.json?" + "mobile=" + mobile
				+ "&deviceUID=" + deviceUID + "&source=" + source
				+ "&isLogined=" + Constants.IS_LOGIN + "&serviceCode=" + Constants.SERVICE_CODE
				+ "&hwId=" + Constants.HWID;
		Log.d(TAG, param);
		return param;
	}

}
