/*
 * Names the member-info edit endpoint as the request URL, with no query string.
 */
package com.belletra.android.protocol;

public class EditAccountRequestMessage extends RequestMessage {

	@Override
	public String getRequsetString() {
		return BASE_REQUEST_URL + "/Account/MemberInfoEdit.json";
	}

	
}
