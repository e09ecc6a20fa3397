/*
 * Builds the Announcement.json URL from the type, channel, source and login flag set through
 * setters, plus the hardware-id and service-code constants, and logs it under its tag before
 * returning it. Any unset field is written as the text null.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

public class NoticeRequestMessage extends RequestMessage {
	private static final String TAG = "NoticeRequestMessage";
	private String type;
	private String channel;
	private String source;
	private String isLogined;

	public NoticeRequestMessage() {
	}

	public void setLoginInfo(String loginInfo) {
		this.isLogined = loginInfo;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public String getRequsetString() {
		String str = BASE_REQUEST_URL + "/Common/Announcement.json?" + "type="
				+ type + "&channel=" + channel + "&source=" + source
				+ "&hwId=" + Constants.HWID + "&serviceCode="
				+ Constants.SERVICE_CODE + "&isLogined=" + isLogined;
		Log.d(TAG, str);
		return str;
	}
}
