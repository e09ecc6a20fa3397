/*
 * Builds a member-point lookup request by putting the percent-encoded card number into the
 * GetMemberPoint URL's query string, while excute sends the password separately as a "psw"
 * parameter.
 */
package com.belletra.android.protocol;

import android.net.Uri;
import android.util.Log;

import com.belletra.android.common.Constants;

import java.util.HashMap;

public class SearchMailesRequestMessage extends RequestMessage {
	private static final String TAG = "SearchMailesRequestMessage";
	private String cardNum;
	private String password;
	
	
	
	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String getRequsetString() {
		// Only cardNo goes through Uri.encode; the Constants values are appended as they stand, so
		// set the card number before calling this.
		String url = BASE_REQUEST_URL+"/User/GetMemberPoint.json?"
				+    "source="+Constants.ISOURCE
				+	 "&isLogined="+Constants.IS_LOGIN
				+    "&serviceCode="+Constants.SERVICE_CODE
				+	 "&hwId="+Constants.HWID
				+    "&cardNo="+Uri.encode(cardNum);
		Log.d(TAG,url);
		return url;
	}

	/** The password goes in the POST body, not in the url. */
	@Override
	public String excute() throws Exception {
		// Delegates to the inherited excute(params), so set the password before calling.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("psw", password);
		return excute(params);
	}

}
