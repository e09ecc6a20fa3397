package com.belletra.android.protocol;

/**
 * Member login endpoint; the form is POSTed through the inherited excute(HashMap).
 */
public class LoginRequestMessage extends RequestMessage {

	@Override
	public String getRequsetString() {
		// There is no query string, because the login fields go in the POST body.
		return new StringBuilder(BASE_REQUEST_URL).append("/User/UserLogin.json").toString();
	}

}
