/*
 * Holds the ticket, card and flight details for a mileage request and supplies its endpoint URL.
 * The fields are filled through setters and read back through getters. getRequsetString uses none
 * of them and returns only the bare endpoint path.
 */
package com.belletra.android.protocol;

import android.util.Log;

public class AddMailesRequestMessage extends RequestMessage {
	private static final String TAG = "AddMailesRequestMessage";
	
	private String tn;//票号
	/**卡号*/
	private String cardNum;
	private String flightSeg;//航程
	private String flightDate;//搭乘日期
	private String flightNo;//航班号
	private String cabin;//预定舱位
	private String newCabin;//实际舱位
	private String pnr;//订座编码
	private String pn;//姓名
	
	

	public String getCardNum() {
		return cardNum;
	}
	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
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
	public String getTn() {
		return tn;
	}
	public void setTn(String tn) {
		this.tn = tn;
	}
	public String getPnr() {
		return pnr;
	}
	public void setPnr(String pnr) {
		this.pnr = pnr;
	}
	public String getPn() {
		return pn;
	}
	public void setPn(String pn) {
		this.pn = pn;
	}
	
	@Override
	/**获取请求的url*/
	public String getRequsetString() {
		// The URL has no query string at all: no hwId, source, service code or login parameters,
		// unlike the other requests here.
		String url =  new StringBuilder(BASE_REQUEST_URL)
		.append("/User/MmacPoints.json")
		.toString();			
		Log.d(TAG, url);
		
		return url;
	}

}
