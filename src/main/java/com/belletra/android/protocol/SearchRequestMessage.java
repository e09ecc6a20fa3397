/*
 * Builds the flight-search query URL from the fields set through its setters plus fixed source,
 * service, hardware and login values from Constants. The URL is computed again on each
 * getRequsetString call, so the setters must run before it.
 */
package com.belletra.android.protocol;

import com.belletra.android.common.Constants;

public class SearchRequestMessage extends RequestMessage {
	String	ftype;
    String	date;
    String	backDate;
    String	dpt;
    String	arr;
    String	cabin;
    String	carrier;
    String	dptTime;
    /**
     * Defaults to flight and has no setter, so every query sends qryFlag=flight.
     */
    String	qryFlag = "flight";
    String	dateType;
    String	source;

    @Override
	public String getRequsetString() {
    	// Each field is concatenated as it stands, and a field never set is written as the text
    	// null; isource and source both carry Constants.ISOURCE.
    	String queryStr = BASE_REQUEST_URL+"/Flight/SearchFlight.json?"
    			+  "dpt=" + dpt
    			+  "&arr=" + arr
    			+  "&date=" + date
    			+  "&ftype=" + ftype
    			+  "&cabin=" + cabin
    			+  "&carrier=" + carrier
    			+  "&dptTime=" + dptTime
    			+  "&isource=" + Constants.ISOURCE
    			+  "&qryFlag=" + qryFlag
    			+  "&source=" + Constants.ISOURCE
    			+ "&serviceCode="+Constants.SERVICE_CODE
    			+ "&hwId="+Constants.HWID+"&isLogined="+Constants.IS_LOGIN;
    	
    	// Only ftype 2 adds backDate; with any other ftype or none, a stored backDate is left out.
    	if("2".equals(ftype)) {
    		queryStr += ("&backDate=" + backDate);
    	}
    	
		return queryStr;
	}
    
	public void setDpt(String dpt) {
		this.dpt = dpt;
	}

	public void setArr(String arr) {
		this.arr = arr;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setFtype(String ftype) {
		this.ftype = ftype;
	}

	public void setCabin(String cabin) {
		this.cabin = cabin;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public void setDptTime(String dptTime) {
		this.dptTime = dptTime;
	}
	
	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public void setBackDate(String backDate) {
		this.backDate = backDate;
	}
}
