/*
 * Turns the "airportDelayFlightList" array of a reply into AirPortDelayInfo objects, one per entry
 * and in array order, kept in a list that getAirPortDelayInfoList returns. parseBody, the
 * ResponseMessage override, copies each entry's four string fields across unchanged.
 */
package com.belletra.android.protocol;

import com.belletra.android.model.AirPortDelayInfo;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

/**
 * 航班延时信息请求response
 * 
 */
public class AirPortDelayResponseMessage extends ResponseMessage {
	/**
	 * Created with the object and only appended to, so parsing twice on one instance adds the
	 * second reply's entries after the first.
	 */
	ArrayList<AirPortDelayInfo> airPortDelayInfoList = new ArrayList<AirPortDelayInfo>();

	@Override
	protected void parseBody(JSONObject obj) throws ParseException {
		//1.获得航班延误列表
		JSONArray AirportDelayFlightList = (JSONArray) obj.get("airportDelayFlightList");
		for (int i=0;i<AirportDelayFlightList.size();i++){
			JSONObject AirportDelayFlight = (JSONObject)AirportDelayFlightList.get(i);
			AirPortDelayInfo airPortDelayInfo = new AirPortDelayInfo();
			// Each value is cast to String: a missing key is stored as null, and a non-string JSON
			// value throws ClassCastException.
			airPortDelayInfo.setAirport((String)AirportDelayFlight.get("airport"));
			airPortDelayInfo.setAirportName((String)AirportDelayFlight.get("airportName"));
			airPortDelayInfo.setDeplayOut((String) AirportDelayFlight.get("deplayOut"));
			airPortDelayInfo.setDeplayIn((String) AirportDelayFlight.get("deplayIn"));
			airPortDelayInfoList.add(airPortDelayInfo);
		}

	}

	public ArrayList<AirPortDelayInfo> getAirPortDelayInfoList() {
		return airPortDelayInfoList;
	}


	

}
