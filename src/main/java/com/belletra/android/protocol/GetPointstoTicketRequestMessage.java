/*
 * Holds card and flight details set through setters and renders them into a GetPointstoTicket.json
 * GET URL, together with fixed source, login, service-code and hardware-id values from Constants.
 * The setters should be called before getRequsetString, because Java string concatenation writes
 * any unset field as the text null.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.common.Constants;

public class GetPointstoTicketRequestMessage extends RequestMessage {
	private static final String TAG = "GetPointstoTicketRequestMessage";
	private String cardNo;
	private String flightDate;
	private String flightSeg;
	private String flightNo;
	private String cabin;
	private String segType;
	private String dataSource;
	
	public GetPointstoTicketRequestMessage() {
	}
	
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

	public String getSegType() {
		return segType;
	}

	public void setSegType(String segType) {
		this.segType = segType;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public String getRequsetString() {

		// Values are appended as given, with no encoding, so they must already be query-safe: for
		// example, a flightSeg containing & would begin a new parameter.
		String str = BASE_REQUEST_URL+"/User/GetPointstoTicket.json?"+
					"source="+Constants.ISOURCE+"&isLogined="+Constants.IS_LOGIN+"&serviceCode="+Constants.SERVICE_CODE+"&hwId="+Constants.HWID+"&"
				    +"cardNo="+cardNo+"&flightDate="+flightDate+"&flightSeg="+flightSeg+"&flightNo="+flightNo+"&cabin="+cabin
				    +"&segType="+segType+"&dataSource="+dataSource;
		Log.d(TAG, str);	
		return str;
	}
}
