/*
 * Sends params as a POST body to the fixed segment handler endpoint and returns the server's raw
 * reply text, which is also logged.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.utils.HttpUtils;

import java.net.URL;

public class CussRequestMessage extends RequestMessage {
	private static final String TAG = "CussRequestMessage";
	/**
	 * Handed to HttpUtils exactly as set; it stays null until setParams is called.
	 */
	private String params;

	@Override
	public String getRequsetString() {
		String param = BASE_REQUEST_URL + "/Checkin/GetCussSegHandler.json";
		Log.d(TAG, param);
		return param;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
	
	@Override
	public String excute() throws Exception {
		try {
			URL url = new URL(getRequsetString());
			String parseResult = HttpUtils.getPostJosnFromServer(url, params);
			Log.i("getCussSegHandler-url", parseResult);
			return parseResult;
		} catch (Exception e) {
			throw new Exception("request error!!!");
		}
	}
}
