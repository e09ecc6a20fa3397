/*
 * Builds the GET URL that asks for one flight order's detail. The order id, member id, login flag
 * and flight origin come from the setters, and the fixed service, hardware and source values come
 * from Constants. The fields start as empty strings, so any value left unset becomes an empty
 * query parameter rather than the text "null".
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

public class OrderDetailRequestMessage extends RequestMessage {

	private String orderId = "";
	private String source = "";
	private String flightOrgin = "";
	private String memberId = "";
	/**
	 * Stays "0" until setIsLogined is called.
	 */
	private String isLogined = "0";
	
	
	public String getIsLogined() {
		return isLogined;
	}

	public void setIsLogined(String isLogined) {
		this.isLogined = isLogined;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public String getRequsetString() {
		String param = BASE_REQUEST_URL + "/Order/OrderFlightDetail.json?orderId="+ orderId + "&source=" + Constants.ISOURCE  + "&memberId=" +  memberId + "&serviceCode="+Constants.SERVICE_CODE+"&hwId="+Constants.HWID+"&isLogined="+isLogined + "&flightOrgin=" + flightOrgin;
		Log.d("OrderDetailRequestMessage", param);
		return param;
	}

	public void setOrderId(String codeId) {
		this.orderId = codeId;
	}

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
    
    public void setFlightOrgin(String flightOrgin) {
		this.flightOrgin = flightOrgin;
	}

}
