/*
 * Builds the GET URL for the About endpoint from the stored source and session plus app-wide
 * Constants.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

/**
 * Request message for About
 *
 */
public class AboutRequestMessage extends RequestMessage {
	private static final String TAG = "AboutRequestMessage";
	private String source;
	private String session;
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	
	public void setSession(String session){
		this.session = session;
	}

	/**
	 * source comes from setSource. The session value goes into a second isLogined parameter after
	 * the one from Constants.IS_LOGIN. A field never set is appended as the text "null".
	 */
	public String getRequsetString(){		
		String paramerts = new StringBuilder(BASE_REQUEST_URL)
		.append("/Common/About.json?")
		.append("currentVersion=").append(Constants.CLIENT_VERSION)
		.append("&isLogined=").append(Constants.IS_LOGIN)
		.append("&source=").append(source)
		.append("&hwId=").append(Constants.HWID)
		.append("&currentVersion=").append(Constants.CLIENT_VERSION)
		.append("&isLogined=").append(session)
		.append("&serviceCode=")
		.append(Constants.SERVICE_CODE)
		.toString();
		Log.e(TAG, paramerts);
		return paramerts;
	}
		
}
