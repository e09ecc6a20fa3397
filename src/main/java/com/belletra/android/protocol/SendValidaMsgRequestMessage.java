/*
 * Builds the URL that asks the server to send a validation code to a mobile number; the caller
 * sets mobile, isNewVer, source and deviceUID, then calls getRequsetString.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

public class SendValidaMsgRequestMessage extends RequestMessage {

	private String deviceUID;

	public void setDeviceUID(String deviceUID) {
		this.deviceUID = deviceUID;
	}

	private String isNewVer;

	private String source;

	public String getIsNewVer() {
		return isNewVer;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setIsNewVer(String isNewVer) {
		this.isNewVer = isNewVer;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	private String mobile;

	@Override
	public String getRequsetString() {
		// No value is URL encoded, and a field left unset is appended as the text "null"; the
		// service code, hardware id and login flag are read from Constants on each call.
		String queryStr = new StringBuilder(String.valueOf(BASE_REQUEST_URL))
				.append("/Phone/GetValidaCode.json?mobile=").append(mobile)
				.append("&isNewVer=").append(isNewVer).append("&source=")
				.append(source).append("&deviceUID=").append(deviceUID)
				.append("&serviceCode=").append(Constants.SERVICE_CODE)
				.append("&hwId=").append(Constants.HWID).append("&isLogined=")
				.append(Constants.IS_LOGIN).toString();

		return queryStr;
	}

}
