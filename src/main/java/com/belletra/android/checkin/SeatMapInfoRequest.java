/*
 * A request message whose URL is the inherited BASE_REQUEST_URL followed by the seat-map action
 * path; it adds no parameters of its own.
 */
package com.belletra.android.checkin;

import com.belletra.android.protocol.RequestMessage;

public class SeatMapInfoRequest extends RequestMessage {
	private static final String ACTION = "/Checkin/GetSeatMapHandler.json";
	
	public SeatMapInfoRequest() {
	}
	
	
	@Override
	public String getRequsetString() {
		StringBuilder ret = new StringBuilder(BASE_REQUEST_URL).append(ACTION);
		return ret.toString();
		
	}

}
