/*
 * Builds a frequent-flyer member lookup request from a card number and password: getRequsetString
 * supplies the URL with the card number, and excute sends the password separately through the
 * inherited excute(params).
 */
package com.belletra.android.protocol;

import android.net.Uri;
import android.util.Log;

import com.belletra.android.common.Constants;

import java.util.HashMap;

public class FrequentFlyerLoginRequestMessage extends RequestMessage {
    
    private static final String TAG="FrequentFlyerLoginRequestMessage";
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
		// Uri.encode percent-escapes the card number, so characters such as & or spaces cannot
		// break the query string; the constant values are appended unencoded.
		String urlWithoutPassword = BASE_REQUEST_URL +"/User/SearchFfpMember.json?"
				+ "source="+Constants.ISOURCE+"&isLogined="+Constants.IS_LOGIN+"&serviceCode="+Constants.SERVICE_CODE+"&hwId="+Constants.HWID
				+ "&cardNo=" + Uri.encode(cardNum);
		// the password is kept out of the log
		Log.d(TAG, urlWithoutPassword);

		return urlWithoutPassword;
	}

	/** The password goes in the POST body, not in the url. */
	@Override
	public String excute() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		// The password travels under the key psw in the body map.
		params.put("psw", password);
		return excute(params);
	}
}
