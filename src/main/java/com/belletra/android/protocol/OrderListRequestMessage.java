package com.belletra.android.protocol;

public class OrderListRequestMessage extends RequestMessage {

	@Override
	public String getRequsetString() {
		String param = BASE_REQUEST_URL + "/Order/OrderFlightList.json";
		return param;
	}

}
