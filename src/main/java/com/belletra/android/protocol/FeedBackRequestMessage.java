/*
 * Points the request at the feedback endpoint, with no query string.
 */
package com.belletra.android.protocol;

public class FeedBackRequestMessage extends RequestMessage {

	@Override
	public String getRequsetString() {
		return BASE_REQUEST_URL + "/Common/Feedback.json";
	}

}
