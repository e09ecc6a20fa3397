/*
 * Supplies the flight booking endpoint, with no query string, as the request URL.
 */
package com.belletra.android.protocol;

public class FlightBookingRequest extends RequestMessage {

	String urlResquest;
	@Override
	public String getRequsetString() {
		return BASE_REQUEST_URL + "/Flight/FlightBooking.json";
	}

	public void setUrlResquest(String url) {
		this.urlResquest = url;
	}

}
