/*
 * Supplies the /User/UserRegister.json URL with no query and leaves sending the request to
 * RequestMessage.
 */
package com.belletra.android.protocol;

public class RegisterRequestMessage extends RequestMessage{
	

	@Override
	public String getRequsetString() {
		return new StringBuilder(BASE_REQUEST_URL).append("/User/UserRegister.json").toString();
	}
	

}
