/*
 * Returns null as its request URL, so no endpoint is named.
 */
package com.belletra.android.protocol;

public class DebitPayRequestMessage extends RequestMessage {

	@Override
	public String getRequsetString() {
		return null;
	}

}
