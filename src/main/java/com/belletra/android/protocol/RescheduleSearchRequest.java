/*
 * Builds the /Flight/ChangeFlightSearch.json URL by appending the caller's query string unchanged
 * after '?'; it must already be encoded, and null becomes the text "null".
 */
package com.belletra.android.protocol;

import android.util.Log;

public class RescheduleSearchRequest extends RequestMessage {
	private String _params;

	public RescheduleSearchRequest(String params) {
		_params = params;
	}

	@Override
	public String getRequsetString() {

		String params = _params;
		Log.i("test", BASE_REQUEST_URL + "/Flight/ChangeFlightSearch.json?" + params);
		return new StringBuilder(BASE_REQUEST_URL).append("/Flight/ChangeFlightSearch.json?").append(params)
				.toString();
	}

}
