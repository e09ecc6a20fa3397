/*
 * Supplies the password-reset endpoint URL, built on BASE_REQUEST_URL.
 */
package com.belletra.android.protocol;

public class ResetPwdRequestMessage extends RequestMessage {
	@Override
	public String getRequsetString() {
		return BASE_REQUEST_URL+"/Account/ResetPWD.json"; 
	}

}
