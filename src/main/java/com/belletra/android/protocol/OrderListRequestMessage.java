/*
 * Supplies the fixed URL for listing flight orders, with no query parameters.
 */
package com.belletra.android.protocol;

public class OrderListRequestMessage extends RequestMessage {

	@Override
	public String getRequsetString() {
		return BASE_REQUEST_URL + "/Order/OrderFlightList.json";
	}

}
