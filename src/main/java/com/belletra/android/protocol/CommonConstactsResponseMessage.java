/*
 * Turns the reply's "passenger" array into FlightPassagerInfo objects with name, type, certificate
 * type, certificate number and id. It then logs how many were read.
 */
package com.belletra.android.protocol;

import android.util.Log;

import com.belletra.android.model.FlightPassagerInfo;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 获取常用乘机人列表response
 * 
 * 
 */
public class CommonConstactsResponseMessage extends ResponseMessage {

	/**
	 * Stays null when the reply lacks "passenger" or holds an empty array, so callers must check
	 * for null rather than for an empty list. A parse that finds passengers replaces any earlier
	 * list.
	 */
	private ArrayList<FlightPassagerInfo> commonConstactsList;



	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		if (obj.containsKey("passenger")) {
			JSONArray commonConstacts = (JSONArray) obj.get("passenger");
			// Both a null value and a zero-length array skip creating the list.
			if (commonConstacts != null && commonConstacts.size()>0) {
				commonConstactsList = new ArrayList<FlightPassagerInfo>();
				for (int i=0;i<commonConstacts.size();i++){
					// Values are cast to String, so a non-string type or certificate code throws
					// ClassCastException.
					JSONObject commonConstact = (JSONObject)commonConstacts.get(i);
					FlightPassagerInfo passager = new FlightPassagerInfo();
					passager.setName((String) commonConstact.get("name"));
					passager.setType((String) (commonConstact.get("type")));
					passager.setCertType((String) (commonConstact.get("certType")));
					passager.setCertNo((String) commonConstact.get("certNo"));
					passager.setId((String) commonConstact.get("id"));
					commonConstactsList.add(passager);
				}
				Log.i("commonconstacts","size:"+commonConstactsList.size());
			}
		}
	}

	public ArrayList<FlightPassagerInfo> getCommonConstactsList() {
		return commonConstactsList;
	}

}
