/*
 * Holds nine query inputs set through plain accessors and turns them into a GET URL for the
 * exchange-points query. The fixed source, login, service and hardware-id values from Constants
 * come first. Nothing is checked or encoded; getRequsetString reads the fields at call time, so
 * the setters must run before it.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

public class ExchangePointsRequestMessage extends RequestMessage {
	private static final String TAG = "ExchangePointsRequestMessage";

	private String cardNo;
	private String flightDate;
	private String flightSeg;
	private String flightNo;
	private String cabin;
	private String newCabin;
	private String segType;
	private String passengerType;
	/**
	 * ExchangePointsResponseMessage takes queryType from the reply itself, not from this field.
	 */
	private String queryType;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getFlightDate() {
		return flightDate;
	}

	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}

	public String getFlightSeg() {
		return flightSeg;
	}

	public void setFlightSeg(String flightSeg) {
		this.flightSeg = flightSeg;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getCabin() {
		return cabin;
	}

	public void setCabin(String cabin) {
		this.cabin = cabin;
	}

	public String getNewCabin() {
		return newCabin;
	}

	public void setNewCabin(String newCabin) {
		this.newCabin = newCabin;
	}

	public String getSegType() {
		return segType;
	}

	public void setSegType(String segType) {
		this.segType = segType;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	@Override
	public String getRequsetString() {
		// Parameters appear in a fixed order, and any field never set appears as the text "null",
		// for example "&cabin=null". The result is logged at debug level before it is returned.
		String url = BASE_REQUEST_URL + "/User/QueryExchangePoints.json?" + "source=" + Constants.ISOURCE + "&isLogined=" + Constants.IS_LOGIN + "&serviceCode="
				+ Constants.SERVICE_CODE + "&hwId=" + Constants.HWID + "&cardNo=" + cardNo + "&flightDate=" + flightDate + "&flightSeg=" + flightSeg + "&flightNo=" + flightNo
				+ "&cabin=" + cabin + "&newCabin=" + newCabin + "&segType=" + segType + "&passengerType=" + passengerType + "&queryType=" + queryType;
		Log.d(TAG, url);
		return url;
	}

}
