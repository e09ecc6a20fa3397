/*
 * Keeps the raw AirportPush JSON array from the response without converting its entries.
 * getNoticeList returns null before parsing or when the key is absent, and a non-array value
 * throws ClassCastException.
 */
package com.belletra.android.protocol;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

public class PushNoticeResponseMessage extends ResponseMessage {

    JSONArray noticeList;
    
    public PushNoticeResponseMessage(){}
    
	public JSONArray getNoticeList() {
		return noticeList;
	}
	public void setNoticeList(JSONArray noticeList) {
		this.noticeList = noticeList;
	}
	
	@Override
    protected void parseBody(JSONObject obj) throws ParseException {
        noticeList = (JSONArray) obj.get("AirportPush");
    }
	
}
